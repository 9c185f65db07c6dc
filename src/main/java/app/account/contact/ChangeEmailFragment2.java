/*
 * Collects a new email address, posts it to the email-change endpoint and, when the server accepts
 * it, opens an email verification screen. A separate skip link saves a session from the held OTP
 * result, makes sure a country list is available, fetches the profile and starts the signup flow.
 * Submit runs validation and then sendRequest(101), whose EmailOtpCallback stores the OTP resend
 * timing and picks one of two verification branches by whether otpResult is set. Skip runs a
 * background task that leads to request 118 or 117; CountryListCallback then chains to 117, and
 * ProfileCallback builds the login object and opens the signup pages. The setters must be called
 * before the view is created, because setupViews and onViewCreated read the values they store.
 */
package app.account.contact;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.forgotpassword.ForgotPassword;
import com.obnomex.slide.userapp.model.newuserlogin.Access;
import com.obnomex.slide.userapp.model.newuserlogin.HostAddress;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.newuserlogin.Result;
import com.obnomex.slide.userapp.model.newuserlogin.User;
import com.obnomex.slide.userapp.model.otp.OTP;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.squareup.okhttp.OkHttpClient;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.Calendar;

import app.address.HomeTabFragment;
import app.address.OneMoreStepFragment;
import app.base.PasswordVerifyFragment;
import app.base.EmailVerificationFragment;
import app.base.UserLoginFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.R;
import app.res.MenuIds;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.HttpClientProvider;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.helper.PanEditText;
import pasca.common.lib.objects.ApiResponse;

/**
 * Extends PasswordVerifyFragment, whose cancelOtpTimer is called before a new OTP resend period is
 * stored. It shares otpResult, countryList, host and callback with its inner request callbacks.
 */
public class ChangeEmailFragment2 extends PasswordVerifyFragment {
    private View rootView;
    private LoadingCompound loadingView;
    private Toolbar toolbar;

    private ActionMenuView menuView;
    private RelativeLayout rootLayout;
    private PanEditText emailInput;
    private AppCompatButton submitButton;
    /**
     * Defaults to true and is read only in setupViews. A setVerifyMode call after the view exists
     * has no visible effect.
     */
    private boolean verifyMode = true;
    private TextView titleText;
    private TextView skipText;
    /**
     * When non-null, the skip link is shown, the email request carries auth headers built from its
     * token, and a successful response takes the branch that passes the token and OTP on.
     */
    private OTP otpResult;
    private String presetEmail;
    /**
     * Filled either from preferences in the skip task or from CountryListCallback. ProfileCallback
     * iterates it to match the profile's dialing code.
     */
    private CountryList countryList;
    /**
     * Passed to the verification screen only in the branch where otpResult is set.
     */
    private HomeTabFragment callback;
    /**
     * Used as the push target in the branch without otpResult, and as the remit listener in
     * openSignupPage.
     */
    private MeTabFragment host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.changeemailfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();

        AppUtils.trackScreen(getActivity(), "Screen: Email Verify");

        // Returning false leaves the touch unconsumed, so the field keeps its normal focus and
        // typing behaviour.
        emailInput.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // This has to run after setupViews, because emailInput is bound there.
        if (presetEmail != null)
            emailInput.setText(presetEmail);

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Saving the session and reading the cached country list happen off the main
                // thread. If either throws, the stack trace is printed, countryList can stay null,
                // and the post step then asks for the list with request 118.
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    @Override protected Void doInBackground(Void... voids) {
                        try {
                            UserSession.getInstance(getActivity())
                                    .saveUserSession(otpResult.getResult().getToken().toString(),
                                            otpResult.getResult().getUser().getId(),
                                            otpResult.getResult().getUser().getName(), null);
                            countryList =
                                    AppPreferences.getInstance(getActivity()).getCountryList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }

                    @Override protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        loadingView.hideLoading();
                        // With no cached list, request 118 fetches and stores it and then sends
                        // 117 itself. With a cached list, the profile request 117 is sent
                        // directly.
                        if (countryList == null) {
                            sendRequest(118);
                        }else {
                            sendRequest(117);
                        }
                    }
                });
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The only validator attached is NotEmptyValidator, so any non-empty text passes.
                Validate email = new Validate(emailInput);
                email.addValidator(new NotEmptyValidator(getActivity()));
                Form vg = new Form();
                vg.addValidates(email);
                // The request is sent, and the event tracked, only when vg.validate() returns true.
                if (vg.validate()) {
                    sendRequest(101);
                    AppUtils.trackEvent(getActivity(), "Users", "Change Email", "");
                }
            }
        });
    }

    /**
     * Dispatches on the request code: 101 posts the new email, 117 gets the profile, and 118 gets
     * the country list. Any other code does nothing. Each branch builds a fresh ApiRequest whose
     * callback class handles the response.
     */
    public void sendRequest(int requestCode) {
        if (requestCode == 101) {
            ApiRequest request = new EmailOtpCallback();
            request.setUrl(getApiConfig().getEmailChangeUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            // With an OTP result, the default headers are followed by auth headers built from the
            // OTP token. Both branches send the address in new_email.
            if (otpResult != null) {
                try {
                    request.setHeaders(AppUtils.getAuthHeaders(getActivity(),
                            otpResult.getResult().getToken().toString()));
                    request.addParam("new_email", emailInput.getText().toString());
                } catch (Exception e) {

                }
            } else {
                request.addParam("new_email", emailInput.getText().toString());
            }
            request.execute();
        } else if (requestCode == 117) {
            ApiRequest request = new ProfileCallback();
            // Unlike the other two requests, this one gets its URL from ServiceUrls and its HTTP
            // client from an inline provider rather than from the host activity.
            request.setUrl(ServiceUrls.getInstance(getActivity()).getProfileUrl(),
                    new HttpClientProvider() {
                        @Override public OkHttpClient getHttpClient() {
                            return AppUtils.getHttpClient(getActivity());
                        }
                    });
            request.setMethod("get");
            request.setContext(getActivity());
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.execute();
        } else if (requestCode == 118) {
            ApiRequest request = new CountryListCallback();
            request.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            // Asks for page 1 with a limit of 100, so at most one page of countries is requested.
            request.addParam("page", 1);
            request.addParam("limit", 100);
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.execute();
        }
    }

    /**
     * Binds the views and configures them. It must run before any listener or request touches
     * loadingView, emailInput, submitButton or skipText.
     */
    public void setupViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);

        LinearLayout llResend = (LinearLayout) rootView.findViewById(R.id.llResend);

        // The email field is the view with id etOTP; its hint is replaced with the email string.
        emailInput = (PanEditText) rootView.findViewById(R.id.etOTP);
        emailInput.setHint(getResources().getString(R.string.email));
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        // In verify mode, both the button and the title read "verify" and the resend row is shown.
        // Otherwise both read "update" and the row is hidden.
        if (verifyMode) {
            submitButton.setText(getResources().getString(R.string.verify));
            titleText.setText(getResources().getString(R.string.verify));
            llResend.setVisibility(View.VISIBLE);
        } else {
            submitButton.setText(getResources().getString(R.string.update));
            titleText.setText(getResources().getString(R.string.update));
            llResend.setVisibility(View.GONE);
        }

        menuView = (ActionMenuView) rootView.findViewById(R.id.ivInfo);

        // Inflates the share menu into the toolbar's ActionMenuView, tints it, then swaps the
        // first item's icon. getItem(0) needs menu_share to hold at least one item.
        MenuBuilder menuTemp = (MenuBuilder) menuView.getMenu();
        getActivity().getMenuInflater().inflate(MenuIds.menu_share, menuTemp);
        AppUtils.tintMenuIcons(menuTemp, getActivity());
        menuView.getMenu().getItem(0).setIcon(R.drawable.icn_info);
        skipText = (TextView) rootView.findViewById(R.id.tvSkip);
        // The skip link is only made visible here. Without an OTP result it keeps the layout's own
        // visibility.
        if (otpResult != null) {
            skipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the reply to request 101 by parsing it as ForgotPassword and routing to a
     * verification screen.
     */
    public class EmailOtpCallback extends ApiRequest {
        @Override protected void onRequestStart() {
            // Registers sendRequest(101) as the loading view's start-loading listener, so when
            // that listener fires the same email request is sent again.
            loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                @Override public void onStartLoading() {
                    sendRequest(101);
                }
            });
            loadingView.showLoading();
        }

        @Override protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);
            // The body is only handled when AppUtils.checkResponse accepts the response.
            if (AppUtils.checkResponse(response, getActivity(), ChangeEmailFragment2.this)) {
                // The error message is read before parsing so the catch block can show it if
                // parsing or any later step throws.
                String message = AppUtils.getErrorMessage(getActivity(), response);
                try {
                    Gson gson = new GsonBuilder().create();
                    ForgotPassword fp = gson.fromJson(response.body, ForgotPassword.class);
                    // Only these two status codes lead on to verification. Any other code just
                    // shows the server's message in a dialog.
                    if (fp.getStatusCode() == 3049 || fp.getStatusCode() == 3003) {
                        AppHelper.showMessageDialog(getActivity(), fp.getMessage());
                        // The running OTP timer is cancelled first, so the new period replaces it.
                        cancelOtpTimer();
                        // The resend period arrives as a string of minutes. For example, "2" gives
                        // 2 * 60 * 1000 = 120000 ms.
                        long otpExpiryMills = Integer.parseInt(fp.getResult().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(otpExpiryMills);

                        // The expiry is the current time plus the same number of minutes. With
                        // "2", it is two minutes from now in epoch milliseconds.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, Integer.parseInt(fp.getResult().getResendPeriod()));
                        long otpExpiryStamp = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(otpExpiryStamp);

                        // With an OTP result, the screen gets flow mode 116, the token, the OTP
                        // and the home-tab callback, and is pushed on the host activity.
                        if (otpResult != null) {
                            EmailVerificationFragment emailVerificationFragment =
                                    new EmailVerificationFragment();
                            emailVerificationFragment.setHomeTab(callback);
                            emailVerificationFragment.setForgotPassword(fp);
                            // setFlowMode is static, so it applies class-wide and the latest call
                            // wins. It is set right before the fragment is added.
                            EmailVerificationFragment.setFlowMode(116);
                            emailVerificationFragment.setAuthToken(
                                    otpResult.getResult().getToken().toString());
                            emailVerificationFragment.setEmail(emailInput.getText().toString());
                            emailVerificationFragment.setOtp(otpResult);
                            getHostActivity().pushFragment(emailVerificationFragment);
                        } else {
                            EmailVerificationFragment emailVerificationFragment =
                                    new EmailVerificationFragment();
                            emailVerificationFragment.setMeTab(host);
                            emailVerificationFragment.setForgotPassword(fp);
                            EmailVerificationFragment.setFlowMode(115);
                            emailVerificationFragment.setEmail(emailInput.getText().toString());
                            host.pushFragment(emailVerificationFragment);
                        }
                    } else {
                        AppHelper.showMessageDialog(getActivity(), fp.getMessage());
                    }
                } catch (Exception e) {
                    if (!AppHelper.isEmptyString(message)) {
                        loadingView.showError("", message);
                    } else {
                        loadingView.showError("", "");
                    }
                }
            }
        }
    }

    /**
     * Handles the reply to request 117. In a background task it turns the profile into a
     * NewUserLogin and starts the signup activity; then, on the main thread, it opens the signup
     * pages or falls back to the login screen.
     */
    public class ProfileCallback extends ApiRequest {
        private ProfileItem profile;

        @Override protected void onRequestStart() {
            loadingView.showLoading();
        }



        @Override protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                // Parsing, the country search and starting the signup activity all run off the
                // main thread through AppUtils.executeTask.
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    // Set on the background thread when any step throws, and read in onPostExecute
                    // on the main thread to choose the fallback.
                    private boolean failed;
                    @Override protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }

                    @Override protected Void doInBackground(Void... voids) {
                        try {
                            Gson gson = new GsonBuilder().create();
                            profile = gson.fromJson(response.body, ProfileItem.class);

                            NewUserLogin newUserLogin = new NewUserLogin();
                            Result result = new Result();
                            Access access = new Access();
                            // The access token comes from the OTP result, not from the profile
                            // response.
                            access.setToken(otpResult.getResult().getToken().toString());
                            result.setAccess(access);
                            User user = new User();
                            user.setName(profile.getResult().getName());
                            user.setAccountID(profile.getResult().getAccountID());
                            user.setId(profile.getResult().getId());
                            user.setUserType(profile.getResult().getUserType());
                            user.setUserStatus(profile.getResult().getUserStatus());

                            //checking country id from list
                            com.obnomex.slide.userapp.model.countrylist.Result
                                    loginCountryDefault = null;
                            // Takes the first country whose dialing code equals the profile's
                            // mobile dialing code, ignoring case. If none matches,
                            // loginCountryDefault stays null.
                            for (com.obnomex.slide.userapp.model.countrylist.Result
                                    countryFmList : countryList.getResult()) {
                                if (countryFmList.getDialingCode()
                                        .equalsIgnoreCase(profile.getResult()
                                                .getMobileNo()
                                                .getDialingCode())) {
                                    loginCountryDefault = countryFmList;
                                    break;
                                }
                            }

                            // A host address is only set when a country matched. Otherwise both
                            // country arguments to the signup call are null.
                            if (loginCountryDefault != null) {
                                HostAddress hostAddress = new HostAddress();
                                hostAddress.setCountry(loginCountryDefault.getCode());
                                user.setHostAddress(hostAddress);
                            }
                            result.setUser(user);
                            newUserLogin.setResult(result);
                            AppUtils.startSignupActivity(getHostActivity(), newUserLogin,
                                    (loginCountryDefault != null
                                            ? loginCountryDefault.getDialingCode() : null),
                                    (loginCountryDefault != null ? loginCountryDefault.getCode()
                                            : null), null,
                                    otpResult.getResult().getUser().getMobileNo().getMobileNumber(),
                                    otpResult.getResult().getUser().getAccountID(), false);
                        } catch (Exception e) {
                            failed =true;
                        }
                        return null;
                    }

                    @Override protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        loadingView.hideLoading();
                        // Both flags are reset whatever the outcome, before the next screen is
                        // chosen.
                        UserSession.getInstance(getActivity()).setSignupPending(false);
                        AppPreferences.getInstance(getActivity()).setShownFingerprintPopup(false);
                        // Both a background failure and a failure in openSignupPage end the same
                        // way: the login fragment replaces the current one and the signup-success
                        // message is shown.
                        if (failed) {
                            getHostActivity().replaceWithFragment(new UserLoginFragment());
                            AppHelper.showMessageDialog(getActivity(),
                                    getString(R.string.signupsuccess));
                        } else {
                            try {
                                openSignupPage();
                            }catch (Exception e) {
                                getHostActivity().replaceWithFragment(new UserLoginFragment());
                                AppHelper.showMessageDialog(getActivity(),
                                        getString(R.string.signupsuccess));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (getActivity() != null)
                    AppHelper.showMessageDialog(getActivity(), message);
            }
        }
    }

    /**
     * Handles the reply to request 118. It parses the list into the shared countryList field and
     * chains to the profile request once the list is stored.
     */
    private class CountryListCallback extends ApiRequest {
        @Override protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String message = AppUtils.getErrorMessage(getActivity(), response);
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(response.body, CountryList.class);
                // Only this status code counts as success. The list is persisted in the
                // background, and request 117 is sent from onPostExecute, so it follows the save.
                if (countryList.getStatusCode() == 1002) {
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override protected Void doInBackground(Void... voids) {
                            AppPreferences.getInstance(getActivity())
                                    .setCountryList(countryList);
                            return null;
                        }

                        @Override protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            sendRequest(117);
                        }
                    });
                } else {
                    // Sends any other status code to the catch block. The dialog there shows the
                    // message from getErrorMessage, not this exception's text.
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    AppHelper.showMessageDialog(getActivity(), message);
                }
            }
        }
    }

    /**
     * These setters only store values. presetEmail is read in onViewCreated, and verifyMode and
     * otpResult are read in setupViews, so all of them must be called before the fragment's view
     * is created.
     */
    public void setPresetEmail(String presetEmail) {
        this.presetEmail = presetEmail;
    }

    public void setVerifyMode(boolean verifyMode) {
        this.verifyMode = verifyMode;
    }

    public void setOtpResult(OTP otpResult) {
        this.otpResult = otpResult;
    }

    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    public void setHost(MeTabFragment host) {
        this.host = host;
    }

    public static void setMode(int mode) {}

    /**
     * Reads the stored login from preferences and hands it to a new OneMoreStepFragment, together
     * with host as remit listener, a welcome text, remit allowed, user type 109 and service type
     * 1. It then pushes that fragment on the host activity.
     */
    private void openSignupPage() {
        NewUserLogin newUserLogin =
                AppPreferences.getInstance(getActivity()).getUserLogin();

        OneMoreStepFragment addressFragment = new OneMoreStepFragment();
        addressFragment.setRemitListener(host);
        addressFragment.onLoginLoaded(newUserLogin);
        try {
            // Variant 1 uses the dedicated services string. Every other variant formats
            // services_kyc with remittance_small. If building the text throws, the trace is
            // printed and the fragment is still pushed without a welcome text.
            if (AppConfig.appVariant != 1) {
                String welcomeString =
                        getString(R.string.complete_the_following_form_to_signup_for) + " " + String.format(getString(R.string.services_kyc),
                                getString(R.string.remittance_small));
                addressFragment.onPaymentStatus(welcomeString);
            } else {
                String welcomeString =
                        getString(R.string.complete_the_following_form_to_signup_for) + " " + getString(R.string.slidesg_services_);
                addressFragment.onPaymentStatus(welcomeString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        addressFragment.setRemitAllowed(true);
        addressFragment.setUserType(109);
        addressFragment.setServiceType(1);
        getHostActivity().pushFragment(addressFragment);
    }
}
