/*
 * Hosts a three-tab loan screen of applications, loans and profile in a pager that cannot be
 * swiped. onViewCreated builds the views and tabs, then runs a DataLoader that reads the saved
 * user login in the background. When that loader finishes, it sends the profile request only if a
 * login is known, and always sends the attributes request. Each response is parsed with Gson and
 * saved to AppPreferences only when its status code matches an expected value; attribute parsing
 * runs on a second DataLoader. onDestroy cancels whichever loaders and requests were created.
 */
package app.loan.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.loan.detail.MyLoanApplicationsFragment;
import app.loan.detail2.MyLoanFragment;
import app.loan.personalinfo.LoanProfileFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.model.loan.LoanProfile;
import com.obnomex.slide.userapp.model.loan.attributes.CommonAttributeAll;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LoanMainFragment extends PasswordVerifyFragment {

    private View rootView;
    private LoadingCompound loadingView;
    private SmartTabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems pagerItems;
    private LinearLayout noDataLayout;
    private DataLoader loader;
    private DataLoader attributesLoader;
    private GetProfileTask profileTask;
    private GetAttributesTask attributesTask;
    /**
     * These codes only select a branch in requestData; they are never sent with a request.
     */
    private int profileRequestCode = 100;
    private int attributesRequestCode = 101;
    private final int layoutId = R.layout.fragment_loan_main;
    public Parcelable listState;
    public Parcelable detailState;
    /**
     * Handed to all three child pages in setupTabs' posted runnable, so setLoanModel must be
     * called before that runs or the pages receive null.
     */
    public HomeTabFragment loanModel;
    /**
     * If set through setUserLogin before the view is created, the background read from preferences
     * is skipped.
     */
    private NewUserLogin userLogin;

    /**
     * requestCode picks the request to send; any other value sends nothing. Each call creates a
     * new task and replaces the field, so onDestroy can only cancel the latest one.
     */
    private void requestData(int requestCode) {
        if (requestCode == profileRequestCode) {
            profileTask = new GetProfileTask();
            profileTask.setUrl(getApiConfig().getMyProfileUrl(),
                    getHostActivity());
            profileTask.setContext(getActivity());
            profileTask.setMethod("get");
            profileTask.setHeaders(AppUtils.getHeaders(getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Needs a login with a result and user; the caller only guards against a null login.
            profileTask.addParam("user_profile_id", userLogin.getResult().getUser().getId());

            profileTask.execute();
        } else if (requestCode == attributesRequestCode) {
            attributesTask = new GetAttributesTask();
            attributesTask.setUrl(getApiConfig().getCommonAttributeValueAllUrl(),
                    getHostActivity());
            attributesTask.setContext(getActivity());
            attributesTask.setMethod("get");
            attributesTask.setHeaders(AppUtils.getHeaders(getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));

            attributesTask.execute();
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);

        // Hides the soft keyboard one second after the views are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideKeyboard(getActivity());
            }
        }, 1000);
    }

    private void setupTabs() {
        try {
            // An exception while building the items is logged, and setup then continues with
            // whatever pagerItems holds.
            pagerItems = new FragmentPagerItems(getActivity());
            pagerItems.add(FragmentPagerItem.of(capitalize(getString(R.string.my_application)),
                    MyLoanApplicationsFragment.class));
            pagerItems.add(FragmentPagerItem.of(capitalize(getString(R.string.my_loan)),
                    MyLoanFragment.class));
            pagerItems.add(FragmentPagerItem.of(capitalize(getString(R.string.my_profile_loan)),
                    LoanProfileFragment.class));

            // Every callback of this listener is empty, so it has no effect on paging.
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception ex) {
            AppUtils.logError(getActivity(), ex);
        }

        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive while switching tabs, so the page instances
        // wired up below stay in use.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        // Pages are instantiated by the pager's first layout, so the hosts are set after it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The casts depend on the order in which the items were added: applications at 0,
                // loans at 1, profile at 2.
                MyLoanApplicationsFragment listFrag =
                        (MyLoanApplicationsFragment) pagerAdapter.getPage(0);
                listFrag.setHost(loanModel);
                listFrag.setListState(LoanMainFragment.this);

                MyLoanFragment detailFrag =
                        (MyLoanFragment) pagerAdapter.getPage(1);
                detailFrag.setNavigator(loanModel);
                detailFrag.setHostActivity(LoanMainFragment.this);

                LoanProfileFragment optionFrag =
                        (LoanProfileFragment) pagerAdapter.getPage(2);
                optionFrag.setNavigator(loanModel);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle sis) {
        // Kept so that initViews, which runs later in onViewCreated, can look up the child views.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each loader and request is created only once loading reaches it, so any of them may
        // still be null here.
        if (loader != null)
            loader.cancel();

        if (attributesLoader != null)
            attributesLoader.cancel();


        if (profileTask != null)
            profileTask.cancelRequest();

        if (attributesTask != null)
            attributesTask.cancelRequest();

    }

    @Override
    public void onViewCreated(View view, Bundle sis) {
        super.onViewCreated(view, sis);

        // initViews must run first because setupTabs uses the pager and tab layout it finds.
        initViews();
        setupTabs();

        loader = new DataLoader(getActivity());
        loader.setCallback(new DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                // The profile needs a user id, so it is requested only with a login; the
                // attributes are requested either way.
                if (userLogin != null)
                    requestData(profileRequestCode);
                requestData(attributesRequestCode);
            }

            @Override
            public void doInBackground() {
                try {
                    // The login is read from preferences only when none was supplied earlier.
                    if (userLogin == null)
                        userLogin = AppPreferences
                                .getInstance(getActivity()).getUserLogin();
                } catch (Exception ex) {
                    AppUtils.logError(getActivity(), ex);
                }
            }
        });
        AppUtils.executeTask(loader);
    }

    private class GetProfileTask extends ApiRequest {
        @Override
        protected void onRequestFailure() {

        }

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                LoanProfile loanProfile =
                        gson.fromJson(response.body,
                                LoanProfile.class);
                // The profile is saved only when status_code is 16134; any other code, or a parse
                // failure, saves nothing.
                if (loanProfile.getStatus_code() == 16134) {
                    AppPreferences.getInstance(LoanMainFragment.this.getActivity())
                            .setLoanProfile(loanProfile);
                    AppUtils.logDebug(LoanMainFragment.this.getActivity(),
                            "GetMyProfileTask successfule");
                }
            } catch (Exception ex) {
                AppUtils.logError(LoanMainFragment.this.getActivity(), ex);
            }
        }
    }

    private class GetAttributesTask extends ApiRequest {
        @Override
        protected void onRequestFailure() {

        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Parsing and saving run on a background loader; the field keeps the newest loader so
            // onDestroy can cancel it.
            attributesLoader = new DataLoader(LoanMainFragment.this.getActivity());
            attributesLoader.setCallback(new DataLoader.DataLoadCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute() {

                }

                @Override
                public void doInBackground() {
                    try {
                        Gson gson = new Gson();
                        CommonAttributeAll attributeAll =
                                gson.fromJson(response.body,
                                        CommonAttributeAll.class);
                        // Saved only when the status code is 16034, a different value from the one
                        // the profile check uses.
                        if (attributeAll.getStatusCode() == 16034)
                            AppPreferences.getInstance(LoanMainFragment.this.getActivity())
                                    .setLoanCommonAttributeAll(attributeAll);
                    } catch (Exception ex) {
                        AppUtils.logError(LoanMainFragment.this.getActivity(), ex);
                    }
                }
            });
            AppUtils.executeTask(attributesLoader);
        }
    }

    /**
     * Upper-cases only the first character, so "my loan" becomes "My loan". An empty string
     * throws, which the try in setupTabs catches and logs.
     */
    public String capitalize(String s) {
        return s.substring(0, 1).toUpperCase()
                + s.substring(1);
    }

    public void setLoanModel(HomeTabFragment loanModel) {
        this.loanModel = loanModel;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }
}
