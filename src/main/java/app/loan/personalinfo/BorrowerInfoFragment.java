/*
 * Shows and saves one borrower's household-finance form, whose fields are fragments built from the
 * server response. onViewCreated binds the views, creates the BorrowerData holder, reads the
 * stored user login and loan profile on a background task, then fills the header through
 * bindBorrower and sends the load request. LoadTask adds the built fragments to rootLayout; on a
 * later load it saves their states, removes them, builds new ones and hands the saved states to
 * those. The Save button validates the household fragments and sends SaveTask, whose form params
 * come from dataFragments. The setters must run before the view is created, because editable is
 * read in bindViews and borrowerId when each request is built.
 */
package app.loan.personalinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.ServiceUrls;
import app.R;

import com.google.gson.Gson;
import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleResult;
import com.obnomex.slide.userapp.model.loan.LoanProfile;
import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanBorrower;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class BorrowerInfoFragment extends PasswordVerifyFragment {

    /**
     * When false, the Save button is hidden and the dynamic fragments are created with editable
     * set to false.
     */
    private boolean editable;
    private boolean showIncomplete;
    /**
     * Sent as loan_borrower_id in both requests; it stays null when setBorrowerId is never called,
     * as on the household path from LoanProfileFragment.
     */
    private String borrowerId;
    private LoadingCompound loadingView;
    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private ImageView photoView;
    private TextView nameView;
    private RatingBar ratingView;
    private HomeTabFragment navigator;
    private ItemLoanBorrower borrower;
    private LoanProfile loanProfile;
    /**
     * Created only when null in onViewCreated, so the built fragments and saved states outlive a
     * recreated view as long as this fragment instance lives.
     */
    private BorrowerData formData;
    /**
     * The two request codes pick the task that sendRequest builds; any other value sends nothing.
     */
    private int loadRequestCode = 100;
    private int saveRequestCode = 101;
    private View rootView;
    private int layoutRes = R.layout.loan_fragment_householdfinance;

    public BorrowerInfoFragment() {
        super();
    }

    /**
     * After each load, householdFragments and dataFragments hold the same fragment objects: the
     * first list is attached and validated, the second supplies the save params. savedState
     * carries field states across a reload, and pendingFragments is only ever reset.
     */
    public class BorrowerData {
        private NewUserLogin user;
        private ArrayList<Fragment> householdFragments;
        private ArrayList<Fragment> dataFragments;
        private ArrayList<Fragment> pendingFragments;
        private ArrayList<Object> savedState;
    }

    private class LoadTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse r) {
            // Read before checkResponse so the catch block below can still show the server's error
            // text.
            String errMsg = null;
            try {
                errMsg = AppUtils.getErrorMessage(getActivity(), r);
                // On a rejected response it returns early, leaving the loading view as it is and
                // the content hidden.
                if (!AppUtils.checkResponse(r, getActivity(), BorrowerInfoFragment.this)) {
                    return;
                }
                // A fixed id lets every fragment transaction target this layout as its container.
                rootLayout.setId(R.id.dynamicIdHousehold);
                // A null list means this is the first load for the current BorrowerData.
                if (formData.householdFragments == null) {
                    formData.householdFragments = new ArrayList<>();
                    formData.dataFragments = new ArrayList<>();
                    formData.pendingFragments = new ArrayList<>();
                    FragmentTransaction transaction;
                    ArrayList<Fragment> al = AppUtils.createDynamicFragments(getActivity(),
                            r.body, navigator, BorrowerInfoFragment.this, loadingView, editable);
                    for (Fragment ui : al) {
                        formData.householdFragments.add(ui);
                    }
                    for (Fragment ui : al) {
                        formData.dataFragments.add(ui);
                    }
                    // Each fragment goes in its own transaction, tagged HouseHold0, HouseHold1 and
                    // so on in list order.
                    int index = 0;
                    for (Fragment ui : formData.householdFragments) {
                        transaction = getHostActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(rootLayout.getId(), ui, "HouseHold" + String.valueOf(index));
                        transaction.commit();
                        index++;
                    }
                } else {
                    //save state of data before it is refreshed
                    formData.savedState = AppUtils.saveFragmentStates(formData.householdFragments);
                    formData.pendingFragments = new ArrayList<>();
                    // With no fragments attached there is nothing to remove, so no empty
                    // transaction is committed.
                    if (formData.householdFragments.size() > 0) {
                        FragmentTransaction tls = getHostActivity().getSupportFragmentManager().beginTransaction();
                        for (Fragment f : formData.householdFragments) {
                            tls.remove(f);
                        }
                        formData.householdFragments.clear();
                        tls.commit();
                    }
                    int index = 0;
                    FragmentTransaction transaction;
                    ArrayList<Fragment> newHouseHoldFragments = AppUtils.createDynamicFragments(getActivity(), r.body, navigator, BorrowerInfoFragment.this, loadingView, editable);
                    for (Fragment ui : newHouseHoldFragments){
                        formData.householdFragments.add(ui);
                    }
                    // dataFragments is refilled only when it already had entries; if the first
                    // load built zero fragments it stays empty, and the save then sends no field
                    // params from it.
                    if (formData.dataFragments.size() > 0) {
                        formData.dataFragments.clear();
                        for (Fragment ui : newHouseHoldFragments) {
                            formData.dataFragments.add(ui);
                        }
                    }
                    // The states saved above are handed to the new fragments before they are added
                    // to the layout.
                    AppUtils.restoreFragmentStates(formData.householdFragments, formData.savedState);
                    for (Fragment ui : formData.householdFragments) {
                        transaction = getHostActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(rootLayout.getId(), ui, "HouseHold" + String.valueOf(index));
                        transaction.commit();
                        index++;
                    }

                }
                AppUtils.showContent(scrollView, loadingView);
            } catch (Exception ex) {
                // When getActivity() returns null, only the spinner is hidden. Nothing is logged or shown.
                if (getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                AppUtils.logError(getActivity(), "E.PostViewBorrowerInformationTask", AppUtils.getExceptionMessage(ex));
                // With a known error text the loading view shows it, and its start-loading
                // listener re-sends the load request as a retry; without one the spinner is just
                // hidden.
                if (!AppHelper.isEmptyString(errMsg)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            sendRequest(loadRequestCode);
                        }
                    });
                    loadingView.showError("", errMsg);
                    } else {
                    loadingView.hideLoading();
                }
            }
        }


    }

    /**
     * Posts the form and leaves the page when the server reports success.
     */
    private class SaveTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse r) {
            // Hidden first so the spinner is gone on every path, the exception path included.
            loadingView.hideLoading();
            String errMsg = "";

            try {
                SimpleResult sr;
                errMsg = AppUtils.getErrorMessage(getActivity(), r);
                sr = new Gson().fromJson(r.body, SimpleResult.class);
                // Only status code 16303 counts as success; any other code shows the server's
                // message and keeps the user on the form.
                boolean status = sr.getStatusCode() == 16303;
                if (status) {
                        getHostActivity().onBackPressed();
                } else {
                    AppHelper.showMessageDialog(getActivity(), sr.getMessage());
                }
            } catch (Exception ex) {
                // errMsg is still the empty string if getErrorMessage itself threw, so the dialog
                // can be blank.
                AppHelper.showMessageDialog(getActivity(), errMsg);
                AppUtils.logError(getActivity(), "E.PostSavePersonalInfoDynamicTask", AppUtils.getExceptionMessage(ex));
            }

        }
    }

    /**
     * Builds and runs the request for the given code: the load uses the API config's view URL with
     * POST, the save uses the ServiceUrls save URL and appends the form fields.
     */
    private void sendRequest(int requestCode){
        if (requestCode == loadRequestCode) {
            ApiRequest ar = new BorrowerInfoFragment.LoadTask();
            ar.setContext(getActivity());
            ar.setUrl(getApiConfig().getBorrowerInformationViewUrl(), getHostActivity());
            ar.setMethod("POST");
            ar.addParam("page_code", "household_finance");
            ar.addParam("loan_borrower_id", borrowerId);
            ar.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            ar.execute();
        } else if (requestCode == saveRequestCode) {
            ApiRequest ar = new BorrowerInfoFragment.SaveTask();
            ar.setContext(getActivity());
            ar.setUrl(ServiceUrls.getInstance(getActivity()).getBorrowerInformationSaveUrl(), getHostActivity());
            ar.addParam("loan_borrower_id", borrowerId);
            ar.addParam("page_code", "household_finance");
            // Appends one param set per fragment in dataFragments, as read by AppUtils.
            addCommonParams(ar);
            ar.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            ar.execute();
        }
    }

    /**
     * Must run before any request, since both tasks use loadingView, scrollView and rootLayout
     * found here.
     */
    private void bindViews(){
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, BorrowerInfoFragment.this, false);


        TextView tvSave = (TextView) rootView.findViewById(R.id.tvSave);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    sendRequest(saveRequestCode);
                }
            }
        });


        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);

        photoView= (ImageView)rootView.findViewById(R.id.img_photo);
        nameView = (TextView)rootView.findViewById(R.id.tv_user_name);
        ratingView = (RatingBar)rootView.findViewById(R.id.ratingbar);

        if(!editable){
            tvSave.setVisibility(View.GONE);
        }


    }

    /**
     * Fills the header: photo, name and rating from the loan borrower when one is set.
     */
    private void bindBorrower(){
        // Opened from the borrower's own profile there is no loan borrower: the profile's name shows.
        if (borrower == null) {
            if (loanProfile != null && loanProfile.getResult() != null) nameView.setText(loanProfile.getResult().getUser().getName());
            return;
        }
        // An image failure anywhere in the getter chain is ignored, so the name and rating below
        // are still set.
        try{
            ImageUtils.loadCircularImage(getActivity(),borrower.getResult().getBorrower().getUser()
                    .getProfile_image_url().getUrl().getO(),photoView);
        }catch (Exception ex){

        }
        nameView.setText(borrower.getResult().getBorrower().getUser().getName());
        ratingView.setStar(borrower.getResult().getBorrower().getRating());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(this.layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Kept across view recreation so an earlier load's fragments are reused, taking the
        // refresh branch of LoadTask.
        if (formData == null) {
            formData = new BorrowerInfoFragment.BorrowerData();
        }

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params) {
                // Preferences are read off the main thread; onPostExecute runs after this, so
                // bindBorrower sees loanProfile already set.
                formData.user = AppPreferences.getInstance(getActivity()).getUserLogin();
                loanProfile = AppPreferences.getInstance(getActivity()).getLoanProfile();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                bindBorrower();
                // Any failure while building the request is only printed; the loading view is not
                // touched.
                try{
                    sendRequest(loadRequestCode);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Returns the same request so the call can be chained.
     */
    public ApiRequest addCommonParams(ApiRequest ar) {
        AppUtils.addFragmentParams(getActivity(), ar, formData.dataFragments);
        return ar;
    }

    /**
     * Whether the caller asks for unfilled fields to be marked. It is only kept.
     */
    public void setShowIncomplete(boolean showIncomplete) {
        this.showIncomplete = showIncomplete;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }

    public void setBorrower(ItemLoanBorrower borrower) {
        this.borrower = borrower;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * The Save click sends the request only when this returns true; an exception during validation
     * is logged and counts as invalid.
     */
    public boolean validateForm() {
        boolean valid = false;
        try {
            valid = AppUtils.validateFragments(formData.householdFragments, loadingView);
        } catch (Exception ex) {
            valid = false;
            AppUtils.logError(getActivity(), "E.MePersonalInformationFragment.validateThis",
                    AppUtils.getExceptionMessage(ex));
        }
        return valid;
    }

}
