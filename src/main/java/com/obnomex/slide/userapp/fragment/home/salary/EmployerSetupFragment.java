/*
 * Drives a salary setup screen where the user picks an individual or company employer setup, or
 * switches to an employee path. The host sets `state` and the other inputs through the setters,
 * and onViewCreated reads `state` to pick one branch: show the selection panel, fetch
 * notifications, fetch the profile, or go back. The start card and the switch button each set one
 * pending-flow flag and request the profile. ProfileCallback then opens KYC, opens
 * EmployerProfileFragment, or requests the employer list, and EmployerListCallback can chain into
 * the notification request. The `state` field is shared by all callbacks and is rewritten before
 * navigating away, so the next onViewCreated on this instance takes a different branch.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.base.PasswordVerifyFragment;
import app.base.WebFragment2;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.employee.NotificationsFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.profile.UserAttribute;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;
import com.obnomex.slide.userapp.model.salary.employer.Notification.Notification;

import me.grantland.widget.AutofitTextView;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class EmployerSetupFragment extends PasswordVerifyFragment {

    /**
     * Inflated in onCreateView, and initViews looks up every child through it, so initViews must
     * run only after onCreateView has returned.
     */
    private View rootView;

    /**
     * Every forward navigation in this fragment goes through this host, so setNavigator must be
     * called before any click or callback can navigate.
     */
    private HomeTabFragment navigator;
    private NewUserLogin userLogin;
    private SalaryFragment parentFragment;
    /**
     * Supplied only through setEmployerList and never replaced by the list response. A non-null
     * list with results hides the switch button, and an "individual" entry in it forces the
     * employer choice.
     */
    private MainListEmployer employerList;

    private RelativeLayout rootLayout;
    private RelativeLayout backgroundLayout;
    private LinearLayout noDataLayout;
    private LinearLayout contentLayout;
    private LoadingCompound loadingView;
    private CardView startCard;
    private ImageView infoIcon;
    private ImageView individualIcon;
    private ImageView employerIcon;
    private Button switchButton;
    private AutofitTextView statusView;
    private TextView titleView;
    private AutofitTextView termsView;

    /**
     * 33301 is the value the individual icon selects and 33302 the value the employer icon
     * selects. It becomes the EmployerProfileFragment mode or the KYC flow type in
     * ProfileCallback.
     */
    private int selectedType = 33301;
    /**
     * Set true by EmployerListCallback only when the response has no result and no list was
     * supplied. While true, the selection panel gives the switch button the switch-to-employee
     * text and the primary color.
     */
    private boolean hasEmployerRecord = false;
    private Notification notification;
    /**
     * Reset to 0 by each start or switch click. ProfileCallback opens KYC only while it is 0 and
     * then increments it, so a second unverified profile response in the same flow goes back
     * instead of reopening KYC.
     */
    private int retryCount;
    /**
     * Set by NotificationCallback when the employee path finds no pending notification.
     */
    private boolean pendingNotice;
    /**
     * True only after the employee path moves `state` from 1101 to 1102. It decides whether
     * opening NotificationsFragment leaves `state` at 1101 or 1104.
     */
    private boolean isEmployee = false;

    /**
     * The currency entry whose code matches the wallet currency code. While it is null,
     * NotificationsFragment is opened only after loadCountryCurrency resolves it.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryResult = null;

    /**
     * Values 1101 to 1104 select the onViewCreated branch, and 33301 to 33303 select the
     * proceedByState branch. Other values make both do nothing.
     */
    private int state = 0;

    /**
     * The start card sets this flag and the switch button sets the flag below, each clearing the
     * other, so at most one of them is true when ProfileCallback reads them.
     */
    private boolean pendingEmployerFlow = false;
    private boolean pendingEmployeeFlow = false;

    public EmployerSetupFragment() {
        // Required empty public constructor
    }

    private final int employerSetupTitle = R.string.employer_setup;
    private final int switchToEmployeeText = R.string.switchtoemployee;
    private final int employeeRequestText = R.string.employee_request;
    private final int tncText = R.string.tnc;
    private final int individualText = R.string.slide_individual;
    private final int employerText = R.string.company_employer;
    private final int layoutId = R.layout.salary_employersetup_layout;


    /**
     * The toolbar back arrow goes through onRefresh, which pops the host back stack rather than
     * reloading.
     */
    private View.OnClickListener backClickListener26 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Each mode sends one GET request whose result arrives later in its own callback class, so
     * code that follows a showStep call runs before the response. A mode other than 100, 101 or
     * 102 does nothing.
     */
    private void showStep(int mode)
    {
        if (mode == 100) { // Load the employer notifications
            // Shows the request title and hides the selection panel and switch button before the
            // fetch, so only the loading view shows while it runs.
            titleView.setText(employeeRequestText);
            titleView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);

            NotificationCallback request = new NotificationCallback();
            request.setUrl(getApiConfig().getNotificationRequestListUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (mode == 101) {
            EmployerListCallback request = new EmployerListCallback();
            request.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Asks the company list endpoint for the employee view of the list.
            request.addParam("is_employee",1);
            request.execute();
        } else if (mode == 102) {
            ProfileCallback request = new ProfileCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }

    /**
     * Handles the profile response and chooses where a verified or unverified user goes next,
     * based on the pending-flow flags, `selectedType` and `state`.
     */
    private class ProfileCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            // When the shared check rejects the response, the handler stops here with loading
            // hidden and nothing else changed.
            if (!AppUtils.checkResponse(response, getActivity(), EmployerSetupFragment.this)) {
                return;
            }

            // Read before parsing so the catch block can still show the server's error text if
            // parsing or a later step throws.
            String error = null;
            try {
                error = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson=new  GsonBuilder().create();
                ProfileItem itemData = gson.fromJson(response.body, ProfileItem.class);

                // A status other than 3024 shows the server message, then throws. The catch then
                // replaces that message with the `error` text, or with an empty message if there
                // is none.
                if (itemData.getStatusCode() != 3024) {
                    loadingView.showError("", itemData.getMessage());
                    throw new Exception(error);
                }

                if (itemData.getResult().getUserAttributes().size() > 0) {
                    for (UserAttribute userAttribute : itemData.getResult().getUserAttributes()) {
                        if (userAttribute.getAttributeCode().equalsIgnoreCase("id_type")) {
                            String idType = userAttribute.getValue();
                        }
                    }
                }

                String idNumber = "";
                if (itemData.getResult().getHostIdentity() != null) {
                    idNumber = itemData.getResult().getHostIdentity().getNumber();
                }

                // An unverified user gets KYC once per start or switch click. The registration
                // message is built in its own try so a string lookup failure does not stop the
                // navigation.
                if (itemData.getResult().getUserStatus().equalsIgnoreCase("unverified")) {
                    if (retryCount == 0) {
                        retryCount++;
                        KycVerificationFragment kycVerificationFragment = new KycVerificationFragment();
                        kycVerificationFragment.setNavigator(navigator);
                        kycVerificationFragment.setUserLogin(userLogin);

                        try {
                            kycVerificationFragment.setRegistrationMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + getString(R.string.salary) + " " + getString(R.string.services_));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        kycVerificationFragment.setOriginScreen(109);
                        kycVerificationFragment.setRegistrationMode(3);
                        kycVerificationFragment.setSalaryFragment(EmployerSetupFragment.this);

                        // The employer path passes the chosen type (33301 or 33302) and clears its
                        // flag, and every other path passes 33303. These are the same values
                        // proceedByState branches on.
                        if (pendingEmployerFlow) {
                            if (selectedType == 33301) {
                                kycVerificationFragment.setFlowType(33301);
                                pendingEmployerFlow = false;
                            } else {
                                kycVerificationFragment.setFlowType(33302);
                                pendingEmployerFlow = false;
                            }
                        } else {
                            kycVerificationFragment.setFlowType(33303);
                        }

                        navigator.navigateToChild(kycVerificationFragment);
                    } else {
                        // A second unverified response in the same flow leaves this screen instead
                        // of opening KYC again.
                        getHostActivity().onBackPressed();
                    }
                } else {
                    // A verified user on the employer path opens the profile form in the mode
                    // taken from `selectedType`. The pending flag is not cleared on this path.
                    if (pendingEmployerFlow) {
                        if (selectedType == 33301 ) {
                            EmployerProfileFragment fragment = new EmployerProfileFragment();
                            fragment.setNewUserLogin(userLogin);
                            fragment.setNavigator(navigator);
                            fragment.setMode(33301);
                            fragment.onTimeUpdate(9, 4);
                            navigator.navigateToChild(fragment);
                        } else {
                            EmployerProfileFragment fragment = new EmployerProfileFragment();
                            fragment.setNewUserLogin(userLogin);
                            fragment.setNavigator(navigator);
                            fragment.setMode(33302);
                            fragment.onTimeUpdate(9, 4);
                            navigator.navigateToChild(fragment);
                        }
                    }
                    else if (pendingEmployeeFlow)
                    {
                        // get employer list
                        showStep(101);

                        if (state == 1101) {
                            state = 1102;
                            titleView.setVisibility(View.GONE);
                            backgroundLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            switchButton.setVisibility(View.GONE);
                            isEmployee = true;
                        }

                        else {
                            state = 1101;

                            titleView.setText(employerSetupTitle);
                            contentLayout.setVisibility(View.VISIBLE);
                            backgroundLayout.setVisibility(View.VISIBLE);
                            rootLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            isEmployee = false;

                            if (hasEmployerRecord) {
                                switchButton.setText(switchToEmployeeText);
                                switchButton.setBackgroundColor(getResources().getColor(R.color.slide_primary_color));
                            }

                            // An "individual" company in the supplied list disables the individual
                            // icon and forces the employer choice (33302), matching the same rule
                            // in onViewCreated.
                            if (employerList != null) {
                                switchButton.setVisibility(View.GONE);
                                if ((employerList.getResult() != null)) {
                                    for (com.obnomex.slide.userapp.model.salary.employer.ListEmployer.Result e : employerList.getResult()) {
                                        if (e.getCompanyType().equalsIgnoreCase("individual")) {
                                            individualIcon.setEnabled(false);
                                            statusView.setText(employerText);
                                            employerIcon.setImageResource(R.drawable.slide_icn_company);
                                            individualIcon.setImageResource(R.drawable.slide_icn_user2);
                                            selectedType = 33302;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // With neither flag set, the employer list is refreshed only in states
                        // 1101 and 1102.
                        if ((state == 1101) || (state == 1102)) {
                            showStep(101);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the steps above, including the deliberate throw for a wrong
                // status code, ends here and shows an error in the loading view.
                e.printStackTrace();

                if (!AppHelper.isEmptyString(error)) {
                    loadingView.showError("", error);
                } else {
                    loadingView.showError("", "");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Parses the employer list to decide whether the switch button shows, and in state 1102 chains
     * on to the notification request.
     */
    private class EmployerListCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            try {
                if (!AppUtils.checkResponse(response, getActivity(), EmployerSetupFragment.this)) {
                    return;
                }

                Gson gson=new  GsonBuilder().create();
                MainListEmployer data = gson.fromJson(response.body, MainListEmployer.class);

                // The button shows only when the response has no result and no list was supplied.
                // For example, a null body with a null employerList gives true and VISIBLE, and
                // any result present gives false and GONE.
                if (data == null && employerList == null) {
                    hasEmployerRecord = true;
                    switchButton.setVisibility(View.VISIBLE);
                } else if (data.getResult() == null && employerList == null) {
                    hasEmployerRecord = true;
                    switchButton.setVisibility(View.VISIBLE);
                } else {
                    hasEmployerRecord = false;
                    switchButton.setVisibility(View.GONE);
                }

                // Only state 1102, set by the employee path or by proceedByState(33303), continues
                // to the notification list.
                if (state == 1102) {
                    showStep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Parses notifications and opens NotificationsFragment when any item is pending. Otherwise it
     * shows the no-data layout.
     */
    private class NotificationCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            try {
                if (!AppUtils.checkResponse(response, getActivity(), EmployerSetupFragment.this)) {
                    return;
                }

                Gson gson=new  GsonBuilder().create();

                com.obnomex.slide.userapp.model.salary.employer.Notification.Notification notificationData = gson.fromJson(response.body, Notification.class);
                // Stored on the fragment so loadCountryCurrency can hand it to
                // NotificationsFragment after its background step.
                notification = notificationData;

                // A 14087 status with a null result changes nothing on screen. Any other status
                // shows the no-data layout.
                if (notificationData.getStatusCode() == 14087) {
                    if (notificationData.getResult() != null) {
                        int status = 0;
                        for (int i = 0; i < notificationData.getResult().size(); i++) {
                            com.obnomex.slide.userapp.model.salary.employer.Notification.Result noti = notificationData.getResult().get(i);
                            // String.valueOf turns a null status into the text "null", which never
                            // contains "pending". One pending item anywhere in the list is enough.
                            if (String.valueOf(noti.getStatus()).contains("pending")) {
                                status = 1;
                            }
                        }

                        if (status == 1) {
                            rootLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);

                            // Without a resolved currency, loadCountryCurrency does the same state
                            // change and navigation after its lookup.
                            if (countryResult == null) {
                                loadCountryCurrency();
                            } else {
                                // `state` is set before navigating so the next onViewCreated reads
                                // 1101 on the employee path and goes back on 1104 otherwise.
                                if (isEmployee)
                                    state = 1101;
                                else
                                    state = 1104;

                                NotificationsFragment fragment = new NotificationsFragment();
                                fragment.setUserLogin(userLogin);
                                fragment.setNavigator(navigator);
                                fragment.setEmployerList(employerList);
                                fragment.setNotification(notification);
                                fragment.onTimeUpdate(9, 4);
                                navigator.navigateToChild(fragment);
                            }
                        } else {
                            // No pending items: the selection panel is replaced by the no-data
                            // layout.
                            if (isEmployee)
                                pendingNotice = true;

                            noDataLayout.setVisibility(View.VISIBLE);
                            rootLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (isEmployee)
                        pendingNotice = true;
                    noDataLayout.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setEmployerList(MainListEmployer employerList) {
        this.employerList = employerList;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * Must be set before the view is created, because onViewCreated reads it exactly once to
     * choose its branch.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Passing a non-null entry here lets NotificationCallback skip the currency lookup and
     * navigate at once.
     */
    public void setCountryResult(com.obnomex.slide.userapp.model.countrycurrency.Result countryResult) {
        this.countryResult = countryResult;
    }

    /**
     * Used only in the 1103 branch of onViewCreated, so it must be set before that state is
     * reached.
     */
    public void setParentFragment(SalaryFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    /**
     * Reads the cached currency list and the wallet balance off the main thread. It then takes the
     * first entry whose code equals the wallet currency code, ignoring case. If none matches,
     * countryResult stays unchanged but navigation still happens. An exception before
     * navigateToChild is printed and leaves the user on this screen.
     */
    protected void loadCountryCurrency() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            CountryCurrency countryCurrency;
            com.obnomex.slide.userapp.model.ewalletbalance.Result ewallet;

            @Override
            protected Void doInBackground(Void... voids) {

                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                ewallet = AppUtils.getEwalletBalance(getActivity());

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result e : countryCurrency.getResult()) {
                        if (e.getCode().compareToIgnoreCase(ewallet.getCountryCurrencyCode()) == 0) {
                            countryResult = e;
                            break;
                        }
                    }

                    // Same state rule as in NotificationCallback, kept here because this path
                    // opens the same fragment.
                    if (isEmployee)
                        state = 1101;
                    else
                        state = 1104;

                    NotificationsFragment fragment = new NotificationsFragment();
                    fragment.setUserLogin(userLogin);
                    fragment.setNavigator(navigator);
                    fragment.setEmployerList(employerList);
                    fragment.setNotification(notification);
                    fragment.onTimeUpdate(9, 4);
                    navigator.navigateToChild(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        });
    }

    /**
     * Branches on 33303, 33301 or 33302, the same values ProfileCallback passes to KYC as the flow
     * type. 33303 requests the list and sets 1102 so the list response chains into notifications.
     * 33301 and 33302 set 1101 and open the profile form in that mode. Any other value does
     * nothing.
     */
    public void proceedByState() {
        if (state == 33303) {
            showStep(101);
            state = 1102;
            titleView.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);
        } else if (state == 33301) {
            state = 1101;
            EmployerProfileFragment fragment = new EmployerProfileFragment();
            fragment.setNewUserLogin(userLogin);
            fragment.setNavigator(navigator);
            fragment.setMode(33301);
            fragment.onTimeUpdate(9, 4);
            navigator.navigateToChild(fragment);
        } else if (state == 33302) {
            state = 1101;
            EmployerProfileFragment fragment = new EmployerProfileFragment();
            fragment.setNewUserLogin(userLogin);
            fragment.setNavigator(navigator);
            fragment.setMode(33302);
            fragment.onTimeUpdate(9, 4);
            navigator.navigateToChild(fragment);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first because every branch below uses the view fields it assigns.
        initViews();

        // Builds the selection panel. Example: a supplied list whose results include an
        // "individual" company disables the individual icon and selects 33302. A null list or a
        // null result selects 33301.
        if (state == 1101) {
            titleView.setText(employerSetupTitle);
            contentLayout.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);


            if (hasEmployerRecord) {
                switchButton.setText(switchToEmployeeText);
                switchButton.setBackgroundColor(getResources().getColor(R.color.slide_primary_color));
            }

            if (employerList != null) {
                if (employerList.getResult() != null) {
                    switchButton.setVisibility(View.GONE);
                    for (com.obnomex.slide.userapp.model.salary.employer.ListEmployer.Result e : employerList.getResult()) {
                        if (e.getCompanyType().equalsIgnoreCase("individual")) {
                            individualIcon.setEnabled(false);
                            statusView.setText(employerText);
                            employerIcon.setImageResource(R.drawable.slide_icn_company);
                            individualIcon.setImageResource(R.drawable.slide_icn_user2);
                            selectedType = 33302;
                        }
                    }
                }

                else {
                    statusView.setText(individualText);
                    individualIcon.setImageResource(R.drawable.slide_icn_user);
                    employerIcon.setImageResource(R.drawable.slide_icn_company2);
                    selectedType = 33301;
                }
            }
            else {
                statusView.setText(individualText);
                individualIcon.setImageResource(R.drawable.slide_icn_user);
                employerIcon.setImageResource(R.drawable.slide_icn_company2);
                selectedType = 33301;
            }
        } else if (state == 1103) {
            showStep(100);
            parentFragment.setPageType(1101);
        } else if (state == 1102) {
            titleView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);
            isEmployee = false;
            showStep(102);
        } else if (state == 1104) {
            // State 1104 leaves this screen as soon as its view is built.
            getHostActivity().onBackPressed();
        }

        // The terms link opens the help page in an in-app web view that does not close on back.
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebFragment2 fragment = new WebFragment2();
                fragment.setTitle(getString(tncText));
                fragment.setMode(2);
                fragment.setUrl(String.format("https://help.example/faq", "ID", "EN-GB"));
                fragment.setCloseOnBack(false);

                navigator.navigateToChild(fragment);
            }
        });

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                SalaryPagerFragment salaryPagerFragment = new SalaryPagerFragment();
                salaryPagerFragment.setUser(userLogin);
                salaryPagerFragment.setNavigationHost(navigator);
                salaryPagerFragment.setEmployerList(employerList);
                salaryPagerFragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(salaryPagerFragment);
            }
        });

        // Selects the individual option. Once setEnabled(false) has been applied above, Android no
        // longer delivers taps to this listener, so the employer choice stays.
        individualIcon.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                statusView.setText(individualText);
                individualIcon.setImageResource(R.drawable.slide_icn_user);
                employerIcon.setImageResource(R.drawable.slide_icn_company2);
                selectedType = 33301;
            }
        });

        // Selects the employer option. The value is used only when ProfileCallback later handles a
        // verified employer-path response.
        employerIcon.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                statusView.setText(employerText);
                employerIcon.setImageResource(R.drawable.slide_icn_company);
                individualIcon.setImageResource(R.drawable.slide_icn_user2);
                selectedType = 33302;
            }
        });

        // Starts the employee path: allows one KYC attempt again and asks for the profile first.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                retryCount = 0;
                pendingEmployerFlow = false;
                pendingEmployeeFlow = true;
                showStep(102);
            }
        });

        // Starts the employer path with the current `selectedType` and asks for the profile first.
        startCard.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                retryCount = 0;
                pendingEmployeeFlow = false;
                pendingEmployerFlow = true;
                showStep(102);
            }
        });
    }

    /**
     * Binds the toolbar and views from rootView, then sets the background panel to half the
     * display height. For example, a 1920 px display gives 960 px, with integer division dropping
     * any odd pixel.
     */
    private void initViews() {
        Toolbar toolbar26 = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar26, backClickListener26, this, false);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.LLBg);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.LLContent);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        infoIcon = (ImageView) rootView.findViewById(R.id.ivInfo);
        individualIcon = (ImageView) rootView.findViewById(R.id.ivIndividual);
        employerIcon = (ImageView) rootView.findViewById(R.id.ivEmployer);
        startCard = (CardView) rootView.findViewById(R.id.cardStart);
        switchButton = (Button) rootView.findViewById(R.id.btnSwitch);
        statusView = (AutofitTextView) rootView.findViewById(R.id.tvStatus);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        termsView = (AutofitTextView) rootView.findViewById(R.id.tvTerms);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int deviceHeight = display.getHeight();
        int layoutHeight = deviceHeight;

        // The background panel takes half of the screen height
        backgroundLayout.getLayoutParams().height = (layoutHeight / 2);
    }

    /**
     * Refresh and the toolbar back arrow both pop the host back stack.
     */
    @Override
    public void onRefresh() {
        getHostActivity().onBackPressed();
    }
}
