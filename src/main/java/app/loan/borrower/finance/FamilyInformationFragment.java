/*
 * Loads the family section of a loan borrower's personal information as dynamic field fragments
 * built from a server response and hosts them in a container layout. On view creation, a
 * DataLoader on a single-thread executor reads the user login from AppPreferences and then posts
 * the page request with the borrower id. FamilyInformationLoadTask handles the reply, records the
 * section's fully-filled flag on the parent fragment and adds as children the fragments that
 * AppUtils.createDynamicFragments builds from it. All of this lives in FamilyInformationState,
 * which an owner can read and hand back through setFamilyState; when that state already holds
 * fragments, a new load removes them, builds new ones and restores the values collected from the
 * old ones. configureRequest copies the displayed fields into a request's form parameters, and
 * validate checks all current fields.
 */
package app.loan.borrower.finance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.loan.personalinfo.LoanPersonalInfoFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.loan.header.Header;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class FamilyInformationFragment extends PasswordVerifyFragment {

    private int layoutResId = R.layout.myloanpersonalinformationfragment_layout;

    /**
     * Receives the fully-filled flag and is asked to refresh its section status after each parsed
     * response.
     */
    private LoanPersonalInfoFragment parentFragment;
    private LinearLayout containerLayout;
    private boolean showAddButton;
    private HomeTabFragment pageNavigator;
    private FamilyInformationState familyState;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private View rootView;

    public FamilyInformationFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(this.layoutResId, container, false);
        rootView = v;
        return v;
    }

    /**
     * As a non-static inner class it can only be created through a FamilyInformationFragment
     * instance. familyFragments holds every field fragment added, displayedFragments the ones sent
     * by configureRequest, and familyData the values captured just before a rebuild.
     */
    public class FamilyInformationState {

        private NewUserLogin user;
        private ArrayList<Fragment> familyFragments;
        private ArrayList<Object> familyData;
        private ArrayList<Fragment> displayedFragments;
    }


    /**
     * Only works after the first response has created displayedFragments.
     */
    public ApiRequest configureRequest(ApiRequest request) {
        AppUtils.addFormParams(getActivity(), request, familyState.displayedFragments);
        return request;
    }

    private class FamilyInformationLoadTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // Obtained before checkResponse so that the catch block can show it with a retry
            // option.
            String errorMessage = null;

            try {

                errorMessage = AppUtils.getErrorMessage(FamilyInformationFragment.this.getActivity(), response);
                // A rejected response ends handling here, and no fields are built.
                if (!AppUtils.checkResponse(response, FamilyInformationFragment.this.getActivity(), FamilyInformationFragment.this)) {
                    return;
                }
                try {
                    // Reads result.fully_filled from the body; a JSONException here is handled and
                    // the fields are still built below.
                    JSONObject jsonObject = new JSONObject(response.body).getJSONObject("result");
                    parentFragment.familyFilled = jsonObject.getBoolean("fully_filled");
                    parentFragment.refreshSectionStatus();
                } catch (JSONException e) {
                    AppUtils.handleException(FamilyInformationFragment.this.getActivity(), e);
                }
                int count = 0;

                // The container gets a fixed id so every transaction below can add fragments to it
                // by that id.
                containerLayout.setId(R.id.dynamicIdFamily);

                // A null list marks the first load, and both lists then receive the same new
                // fragments.
                if (familyState.familyFragments == null) {
                    familyState.familyFragments = new ArrayList<>();
                    familyState.displayedFragments = new ArrayList<>();
                    ArrayList<Fragment> fragments = AppUtils.createDynamicFragments(FamilyInformationFragment.this.getActivity(), response.body, pageNavigator, FamilyInformationFragment.this, loadingView, editable);
                    for (final Fragment fragment : fragments)
                        familyState.familyFragments.add(fragment);
                    for (final Fragment fragment : fragments)
                        familyState.displayedFragments.add(fragment);

                    for (final Fragment fragment : familyState.familyFragments) {

                        // One transaction per fragment, tagged in order: three fragments become
                        // Family0, Family1 and Family2, since count starts at zero for each
                        // response.
                        final FragmentTransaction transaction = getHostActivity().getSupportFragmentManager().beginTransaction();

                        transaction.add(containerLayout.getId(), fragment, "Family" + count);

                        transaction.commit();
                        count++;
                    }
                } else {
                    // Rebuild the fields and put back the values entered before
                    familyState.familyData = AppUtils.collectFieldValues(familyState.familyFragments);

                    // The old fragments are removed in one transaction, and the same list object
                    // is then refilled.
                    if (familyState.familyFragments.size() > 0) {
                        FragmentTransaction transaction = getHostActivity().getSupportFragmentManager().beginTransaction();

                        for (final Fragment fragment : familyState.familyFragments) {
                            transaction.remove(fragment);
                        }
                        familyState.familyFragments.clear();
                        transaction.commit();
                    }

                    ArrayList<Fragment> curFragments = AppUtils.createDynamicFragments(FamilyInformationFragment.this.getActivity(), response.body, pageNavigator, FamilyInformationFragment.this, loadingView, editable);
                    for (final Fragment fragment : curFragments)
                        familyState.familyFragments.add(fragment);

                    // displayedFragments is refilled only if it already had entries, so an empty
                    // displayed list stays empty and configureRequest then adds nothing.
                    if (familyState.displayedFragments.size() > 0) {
                        familyState.displayedFragments.clear();
                        for (final Fragment fragment : curFragments)
                            familyState.displayedFragments.add(fragment);
                    }

                    // The values collected from the old fragments are handed back to
                    // AppUtils.restoreFieldValues with the new ones.
                    AppUtils.restoreFieldValues(familyState.familyFragments, familyState.familyData);

                    for (final Fragment fragment : familyState.familyFragments) {
                        FragmentTransaction transaction = getHostActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(containerLayout.getId(), fragment, "Family" + count);
                        transaction.commit();
                        count++;
                    }
                }


                loadingView.hideLoading();


            } catch (final Exception e) {
                // When getActivity() returns null, the loading view is only hidden. Nothing is logged and no
                // retry is offered.
                if (FamilyInformationFragment.this.getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                AppUtils.logError(FamilyInformationFragment.this.getActivity(),
                        "E.PostViewBorrowerInformationTask",
                        AppUtils.getStackTraceString(e));
                // With a known error message, the loading view shows it and re-posts the same
                // request when the user starts loading again; otherwise the loading view is simply
                // hidden.
                if (!AppHelper.isEmptyString(errorMessage)) {

                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                        @Override
                        public void onStartLoading() {
                            postFamilyInfoRequest(requestCode);
                        }

                    });
                    loadingView.showError("", errorMessage);
                } else {
                    loadingView.hideLoading();
                }
            }
        }




        @Override
        protected void onRequestStart() {

            loadingView.showLoading();
        }

    }


    private FamilyInformationLoadTask loadTask;
    private LoadingCompound loadingView;
    /**
     * postFamilyInfoRequest only sends when given this value, and both of its callers in this
     * class pass it.
     */
    private int requestCode = 100;
    /**
     * Passed to createDynamicFragments, so it must be set before the response arrives to affect
     * the fields.
     */
    private boolean editable;

    private AppUtils.DataLoader loadCallbackTask;
    private String borrowerId;

    /**
     * Each call builds a new task and replaces loadTask, so onDestroy cancels only the latest
     * request.
     */
    private void postFamilyInfoRequest(int customTag) {
        if (customTag == requestCode) {
            loadTask = new FamilyInformationLoadTask();
            loadTask.setContext(getActivity());
            loadTask.setUrl(getApiConfig().getBorrowerInformationViewUrl(),
                    getHostActivity());
            loadTask.setMethod("POST");
            loadTask.addParam("page_code",
                    "personal_information_family");
            loadTask.addParam("loan_borrower_id", borrowerId);
            // The headers carry the language code stored in AppPreferences.
            loadTask.setHeaders(
                    AppUtils.getHeaders(getActivity(),
                            AppPreferences.getInstance(getActivity()).getLanguageCode()));
            loadTask.execute();
        }
    }

    private void bindViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);


    }

    /**
     * Cancels the loader and the latest request and shuts the executor down so its worker thread
     * can end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadCallbackTask != null) {
            loadCallbackTask.cancel();
        }
        if (loadTask != null) {
            loadTask.cancelRequest();
        }
        executor.shutdown();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews();

        // A new state is made only when none was set, so a state handed in through setFamilyState
        // is kept and leads the response down the rebuild path.
        if (familyState == null)
            familyState = new FamilyInformationState();

        loadCallbackTask = new AppUtils.DataLoader(getActivity());
        loadCallbackTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {

            @Override
            public void onPreExecute() {

                loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {

                loadingView.hideLoading();
                // The page request is sent only after the background step has read the user.
                postFamilyInfoRequest(requestCode);

            }

            @Override
            public void doInBackground() {
                familyState.user = AppPreferences.getInstance(getActivity()).getUserLogin();
            }
        });
        AppUtils.executeTask(loadCallbackTask, executor);

        if (showAddButton) {

        } else {

        }
    }

    public FamilyInformationState getFamilyState() {
        return familyState;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setHeader(Header header) {

    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public void setBorrowerId(String id) {
        this.borrowerId = id;
    }

    public void setPageNavigator(HomeTabFragment fragment) {
        this.pageNavigator = fragment;
    }

    public void setParentFragment(LoanPersonalInfoFragment fragment) {
        this.parentFragment = fragment;
    }

    /**
     * Handing back a state taken from an earlier instance makes the next response rebuild its
     * fields and restore their values.
     */
    public void setFamilyState(FamilyInformationState state)
    {
        this.familyState = state;
    }

    /**
     * Delegates to AppUtils.validateFragments over every field fragment; an exception, such as
     * when no response has built the list yet, is logged and counts as a failure.
     */
    public boolean validate() {
        try {
            if (AppUtils.validateFragments(familyState.familyFragments, loadingView)) {
                return true;
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(),
                    "E.MePersonalInformationFragment.validateThis",
                    AppUtils.getStackTraceString(e));
        }
        return false;
    }

}
