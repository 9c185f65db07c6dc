/*
 * Drives the OTP verification screen: the user types a code, it is sent to one of several verify
 * endpoints, or a resend is requested, and each server status code moves the app to its next
 * screen. The static flowMode chooses both the request code that a submit or resend tap sends to
 * performRequest and how VerifyOtpTask and ResendOtpTask read the reply. In some flows a
 * successful verify calls saveUserSession, which stores the session in the background and then
 * fetches the profile; ProfileFetchTask saves the login and then opens the one-more-step form. The
 * setters must be called before the view is shown, because the requests and replies read those
 * fields.
 */
package app.base;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.address.OneMoreStepFragment;
import app.address.VerifyIdCardFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.SimpleListener;
import app.R;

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
import com.obnomex.slide.userapp.model.otpforgotpass.OTPForgotPass;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.registration.Registration;
import com.obnomex.slide.userapp.model.resendotp.ResendOTP;
import com.obnomex.slide.userapp.model.resendotps.ResendOtps;
import com.squareup.okhttp.OkHttpClient;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.Calendar;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.HttpClientProvider;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Builds on PasswordVerifyFragment, which supplies startOtpCountdown, cancelOtpTimer, requestOtp,
 * getApiConfig and getHostActivity as they are used here.
 */
public class EmailVerificationFragment extends PasswordVerifyFragment {


    /**
     * Static, so one value is shared by every instance and stays in place until setFlowMode
     * changes it; 0x68 is the default. Each tap handler and each response handler below compares
     * against these hex values.
     */
    private static int flowMode = 0x68;

    /**
     * Navigation target for flow 0x68 after a 3012 reply, the fallback listener for the
     * one-more-step form, and the reset target in other flows; it must be set for those paths.
     */
    private HomeTabFragment homeTab;
    /**
     * Used when a 3718 or 3073 reply calls setupRootFragment, so it must be set for any flow that
     * can get those replies.
     */
    private MeTabFragment meTab;
    private AppCompatButton submitButton;
    private LoadingCompound loadingView;
    private RelativeLayout rootLayout;
    private TextView noEmailText, termsText, resendText;
    private EditText otpInput;
    private View rootView;
    private Toolbar toolbar;
    private final int layoutRes = R.layout.emailverificationfragment_layout;
    /**
     * Only the guest paths (codes 0x65 and the non-forgot 0x66) read this; they call getResult on
     * it without a null check, so it must be set before those requests run.
     */
    private Registration registration;
    /**
     * Supplied from outside through setOtp, not parsed here. saveUserSession and ProfileFetchTask
     * read its token, user id, name, mobile number and account id.
     */
    private OTP otp;

    /**
     * When set in flow 0x6b, its result's destination and otp type are used in place of userId and
     * otpType for the forgot-password verify.
     */
    private ForgotPassword forgotPassword;
    /**
     * userId and otpType are the fallback parameters for the forgot-password verify; authToken,
     * when non-null, switches the email verify and email resend requests to auth headers.
     */
    private String userId, otpType, authToken;
    /**
     * Static, so a value set through setEmail on one instance is seen by every instance. The
     * forgot-password resend sends it as userID, and initViews shows it in the terms text.
     */
    private static String email;


    /**
     * Reads the login that ProfileFetchTask has just saved to preferences and passes it to a new
     * OneMoreStepFragment before pushing that fragment on the host activity.
     */
    private void navigateToOneMoreStep() {
        NewUserLogin nl = AppPreferences.getInstance(getActivity()).getUserLogin();
        OneMoreStepFragment oneMoreStepFragment = new OneMoreStepFragment();
        oneMoreStepFragment.setFallbackListener(homeTab);
        oneMoreStepFragment.onLoginLoaded(nl);


        // The heading text depends on AppConfig.appVariant: variant 1 uses a fixed services
        // string, and any other value formats the kyc string with the remittance word. If building
        // it fails, the trace is printed and the fragment is still pushed without a heading.
        try {
            if (AppConfig.appVariant == 1) {
                oneMoreStepFragment.onPaymentStatus(getString(R.string.complete_the_following_form_to_signup_for) + " "  + getString((R.string.slidesg_services_)));
            } else {
                oneMoreStepFragment.onPaymentStatus(getString(R.string.complete_the_following_form_to_signup_for) + " " + String.format((getString(R.string.services_kyc)), getString(R.string.remittance_small)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fixed settings passed to the next form; the numbers are used as they stand.
        oneMoreStepFragment.setRemitAllowed(true);
        oneMoreStepFragment.setUserType(109);
        oneMoreStepFragment.setServiceType(1);
        getHostActivity().pushFragment(oneMoreStepFragment);
    }

    /**
     * Must be called before the fragment's view is created, because initViews and every tap and
     * response handler read the static value it writes.
     */
    public static void setFlowMode(int flowMode) {
        EmailVerificationFragment.flowMode = flowMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in rootView, because initViews finds every child through it.
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: OTP Email Verification");
        // Views must be bound first, since the listeners below reference resendText, otpInput and
        // submitButton. The inherited countdown is started at once for the email channel.
        initViews();
        startOtpCountdown("EMAIL");


        // The resend tap goes through the inherited requestOtp, and the resend request is only
        // sent when that helper calls the listener's onAction.
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp("Email", new SimpleListener() {
                    @Override
                    public void onAction() {
                        // Resend codes by flow: 0x69 resends the mobile verification OTP (111);
                        // 0x6a, 0x73 and 0x74 resend the email verification OTP (112); every other
                        // flow, 0x6b included, sends 102, which performRequest maps to the
                        // forgot-password or guest resend.
                        if (flowMode == 0x69) {
                            performRequest(0x6f);

                        } else if (flowMode == 0x6a || flowMode == 0x73 || flowMode == 0x74) {
                            performRequest(0x70);
                        } else {
                            performRequest(0x66);
                        }
                    }
                });
            }
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At six characters the keyboard is hidden but nothing is submitted; the user
                // still has to tap submit or press done.
                if (s.length() == 6) {
                    ImageUtils.hideKeyboard(getActivity());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routes the keyboard done action through the submit button so that the same
                // empty-field check runs; other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only check is that the field is not empty. Length and digits are not checked
                // here, so the server decides whether the code is valid.
                Validate otpValidator = new Validate(otpInput);
                otpValidator.addValidator(new NotEmptyValidator(getActivity()));

                Form validator = new Form();
                validator.addValidates(otpValidator);
                if (validator.validate()) {
                    // Verify codes by flow: 0x6b sends 103 (forgot-password), 0x69 sends 113
                    // (mobile), 0x6a, 0x73 and 0x74 send 114 (email), and every other flow sends
                    // 101 (guest).
                    if (flowMode == 0x6b) {
                        performRequest(0x67);
                    } else if (flowMode == 0x69) {
                        performRequest(0x71);
                    } else if (flowMode == 0x6a || flowMode == 0x73 || flowMode == 0x74) {
                        performRequest(0x72);
                    } else {
                        performRequest(0x65);
                    }
                }
            }
        });
    }


    // Request codes: 101 verify guest OTP, 102 resend OTP, 103 verify forgot-password OTP,
    // 111/112 resend mobile/email verification OTP, 113/114 verify mobile/email OTP, 117 fetch profile.
    public void performRequest(int code) {

        // In flow 0x6b only codes 0x67 and 0x66 do anything; any other code sent in that flow
        // falls through without a request. All other flows go through the code checks in the
        // else-if chain below.
        if (flowMode == 0x6b) {
            if (code == 0x67) {
                ApiRequest otpRequest = new VerifyOtpTask();
                otpRequest.setUrl(getApiConfig().getOtpVerifyUrl(), getHostActivity());
                otpRequest.setContext(getActivity());
                otpRequest.setMethod("POST");
                otpRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                // A stored ForgotPassword reply takes priority; the separately set userId and
                // otpType are used only when it is null.
                if (forgotPassword != null) {
                    otpRequest.addParam("userID", forgotPassword.getResult().getDestination());
                    otpRequest.addParam("otp_type", forgotPassword.getResult().getOtpType());
                } else {
                    otpRequest.addParam("userID", userId);
                    otpRequest.addParam("otp_type", otpType);
                }
                otpRequest.addParam("otp_code", otpInput.getText().toString());
                otpRequest.execute();
            } else if (code == 0x66) {
                ApiRequest resendOtpRenquest = new ResendOtpTask();
                resendOtpRenquest.setUrl(getApiConfig().getPasswordForgetUrl(), getHostActivity());
                resendOtpRenquest.setContext(getActivity());
                resendOtpRenquest.setMethod("POST");
                resendOtpRenquest.setHeaders(AppUtils.getHeaders(getActivity()));
                resendOtpRenquest.addParam("userID", (email.toString()));
                resendOtpRenquest.execute();
            }


        } else if (code == 0x65) {
            // Guest verification takes the guest id and otp type from the stored registration
            // reply, and the typed code is sent as "otp" rather than "otp_code".
            ApiRequest otpRequest = new VerifyOtpTask();
            otpRequest.setUrl(getApiConfig().getGuestRegisterOtpVerifyUrl(), getHostActivity());
            otpRequest.setContext(getActivity());
            otpRequest.setMethod("POST");
            otpRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            otpRequest.addParam("guest_id", registration.getResult().getGuest().getId());
            otpRequest.addParam("otp", otpInput.getText().toString());
            otpRequest.addParam("otp_type", registration.getResult().getOtpType().getOtpType());
            otpRequest.execute();
        } else if (code == 0x72) {
            // The email verify sends only the code; the user is identified by the headers.
            ApiRequest otpRequest = new VerifyOtpTask();
            otpRequest.setUrl(getApiConfig().getEmailVerifyUrl(), getHostActivity());
            otpRequest.setContext(getActivity());
            otpRequest.setMethod("POST");
            // A non-null authToken selects auth headers. If building them throws, the exception is
            // swallowed and the request still runs.
            if (authToken != null) {
                try {
                    otpRequest.setHeaders(AppUtils.getAuthHeaders(getActivity(), authToken));
                } catch (Exception e) {

                }


            } else
                otpRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            otpRequest.addParam("otp_code", otpInput.getText().toString());
            otpRequest.execute();
        } else if (code == 0x71) {
            // The mobile verify always uses the default headers and sends only the code.
            ApiRequest otpRequest = new VerifyOtpTask();
            otpRequest.setUrl(getApiConfig().getMobileVerifyUrl(), getHostActivity());
            otpRequest.setContext(getActivity());
            otpRequest.setMethod("POST");
            otpRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            otpRequest.addParam("otp_code", otpInput.getText().toString());
            otpRequest.execute();
        } else if (code == 0x66) {
            // The guest resend needs only the guest id from the stored registration.
            ApiRequest resendOtpRenquest = new ResendOtpTask();
            resendOtpRenquest.setUrl(getApiConfig().getGuestRegisterOtpResendUrl(), getHostActivity());
            resendOtpRenquest.setContext(getActivity());
            resendOtpRenquest.setMethod("POST");
            resendOtpRenquest.setHeaders(AppUtils.getHeaders(getActivity()));
            resendOtpRenquest.addParam("guest_id", registration.getResult().getGuest().getId());
            resendOtpRenquest.execute();
        } else if (code == 0x6f) {
            // Asks the server to send a new mobile verification OTP; there are no parameters, and
            // the reply goes to ResendOtpTask.
            ApiRequest resendOtpRenquest = new ResendOtpTask();
            resendOtpRenquest.setUrl(getApiConfig().getMobileVerifyOtpSendUrl(), getHostActivity());
            resendOtpRenquest.setContext(getActivity());
            resendOtpRenquest.setMethod("get");
            resendOtpRenquest.setHeaders(AppUtils.getHeaders(getActivity()));
            resendOtpRenquest.execute();
        } else if (code == 0x70) {
            // Same header choice as the email verify: auth headers when authToken is non-null,
            // default headers otherwise.
            ApiRequest resendOtpRenquest = new ResendOtpTask();
            resendOtpRenquest.setUrl(getApiConfig().getEmailVerifyOtpSendUrl(), getHostActivity());
            resendOtpRenquest.setContext(getActivity());
            resendOtpRenquest.setMethod("get");
            if (authToken != null) {
                try {
                    resendOtpRenquest.setHeaders(AppUtils.getAuthHeaders(getActivity(), authToken));
                } catch (Exception e) {

                }


            } else
                resendOtpRenquest.setHeaders(AppUtils.getHeaders(getActivity()));
            resendOtpRenquest.execute();
        } else if (code == 0x75) {
            // Reached from saveUserSession once the session has been stored. The URL comes from
            // ServiceUrls instead of getApiConfig, and the HTTP client comes from
            // AppUtils.getHttpClient.
            ApiRequest profile = new ProfileFetchTask();
            // The provider is asked for its client through this anonymous class, so the profile
            // call uses whatever client AppUtils builds for the activity.
            profile.setUrl(ServiceUrls.getInstance(getActivity()).getProfileUrl(), new HttpClientProvider() {
                @Override
                public OkHttpClient getHttpClient() {

                    return AppUtils.getHttpClient(getActivity());
                }
            });

            profile.setMethod("get");
            profile.setContext(getActivity());
            profile.setHeaders(AppUtils.getHeaders(getActivity()));
            profile.execute();
        }
    }


    /**
     * Binds every view from rootView, so it must run after onCreateView. It sets up a transparent
     * toolbar whose back arrow goes to the host activity's back handling, and applies the shared
     * root-layout setup.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        AppUtils.trackScreen(getActivity(), "Screen: OTP Email Verification");
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        resendText = (TextView) rootView.findViewById(R.id.tvResend);


        noEmailText = (TextView) rootView.findViewById(R.id.no_email_address);

        termsText = (TextView) rootView.findViewById(R.id.tvTerm);

        otpInput = (EditText) rootView.findViewById(R.id.etOTP);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        // The email-otp string and the email are joined with no separator; when email is null the
        // layout's default text stays.
        if (email != null) {
            termsText.setText(getString(R.string.emailotp) + email);

        }
        // Only flows 0x6b, 0x74 and 0x6a replace this label; the others keep the layout text.
        if (flowMode == 0x6b || flowMode == 0x74 || flowMode == 0x6a)
            noEmailText.setText("Didn't receive OTP?");


    }


    /**
     * Handles the reply for every verify code (0x65, 0x67, 0x71, 0x72). In flow 0x6b the body is
     * read as OTPForgotPass; in all other flows it is read as OTP, and the status code picks the
     * next screen. Every failure path ends in the catch block, which shows a message dialog.
     */
    private class VerifyOtpTask extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse resp) {
            loadingView.hideLoading(true);
            // The default message comes from the response's error, so a body that fails to parse,
            // or a null field, still ends with a dialog.
            String message = AppUtils.getErrorMessage(getActivity(), resp);

            try {

                // Forgot-password flow: status 3718 opens ResetPasswordFragment with the parsed
                // reply and homeTab as its callback.
                if (flowMode == 0x6b) {
                    Gson gsonForgotPass = new GsonBuilder().create();

                    OTPForgotPass opt2 = gsonForgotPass.fromJson(resp.body, OTPForgotPass.class);


                    if (opt2.getStatusCode() == 3718) {

                        ResetPasswordFragment fragment = new ResetPasswordFragment();
                        fragment.setResetPasswordCallback(homeTab);
                        fragment.setOtpForgotPass(opt2);
                        getHostActivity().pushFragment(fragment);
                    } else {
                        // A non-empty server message replaces the default one. The exception is
                        // thrown only to reach the catch block; its own text is never shown.
                        if (!AppHelper.isEmptyString(opt2.getMessage().toString())) {
                            message = opt2.getMessage().toString();
                        }
                        throw new Exception(getResources().getString(R.string.show_error));
                    }

                } else {


                    Gson gson = new GsonBuilder().create();

                    OTP opt = gson.fromJson(resp.body, OTP.class);

                    // Status 3012: the server message is shown first, then the next step depends
                    // on flowMode.
                    if (opt.getStatusCode() == 3012) {
                        AppHelper.showMessageDialog(getActivity(), opt.getMessage().toString());
                        // Default flow: the user status, compared without regard to case, picks
                        // the next screen. "unverified" leads to KYC, "verified" leads to ID-card
                        // verification, and any other status stays on this screen after the
                        // dialog.
                        if (flowMode == 0x68) {
                            if (opt.getResult().getUser().getUserStatus().compareToIgnoreCase("unverified") == 0) {
                                KycVerificationFragment fragment = new KycVerificationFragment();
                                // Builds a minimal login from the OTP user. Each field is copied
                                // in its own try, so one missing field leaves only that field
                                // unset and the others are still copied.
                                NewUserLogin nl = new NewUserLogin();
                                Result rs = new Result();
                                User user = new User();
                                try {
                                    user.setId(opt.getResult().getUser().getId());
                                } catch (Exception e) {
                                }
                                try {
                                    user.setUserStatus(opt.getResult().getUser().getUserStatus());
                                } catch (Exception e) {
                                }
                                try {
                                    user.setUserType(opt.getResult().getUser().getUserType());
                                } catch (Exception e) {
                                }
                                try {
                                    user.setAccountID(opt.getResult().getUser().getAccountID());
                                } catch (Exception e) {
                                }
                                rs.setUser(user);
                                nl.setResult(rs);

                                fragment.setUserLogin(nl);
                                homeTab.navigateToChild(fragment);


                            } else if (opt.getResult().getUser().getUserStatus().compareToIgnoreCase("verified") == 0) {

                                // The ID-card screen gets homeTab as its navigator and is opened
                                // as a child of homeTab.
                                VerifyIdCardFragment fragment = new VerifyIdCardFragment();


                                fragment.setNavigator(homeTab);
                                homeTab.navigateToChild(fragment);

                            }

                        } else if (flowMode == 0x6d || flowMode == 0x6e) {
                            // Flows 0x6d and 0x6e check the externally set otp field, not the
                            // reply just parsed. When it is set, the session is saved and the
                            // profile fetched; when it is null, a success dialog is shown and the
                            // screen is replaced by login.
                            if (otp != null) {
                                saveUserSession();
                            } else {
                                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.accountcreatesuccess));
                                getHostActivity().replaceWithFragment(new UserLoginFragment());
                            }
                        } else if (flowMode == 0x74) {

                            // Flow 0x74 always saves the session from the stored otp field and
                            // then fetches the profile.
                            saveUserSession();
                        } else {

                            // Any remaining flow, 0x69 for example, only resets homeTab's
                            // navigation stack.
                            homeTab.resetNavigationStack();
                        }
                    } else if (opt.getStatusCode() == 3718) {
                        // Status 3718 (verify paths): after the dialog, flow 0x74 goes to login
                        // and every other flow rebuilds meTab's root fragment.
                        AppHelper.showMessageDialog(getActivity(), opt.getMessage().toString());

                        if (flowMode == 0x6c || flowMode == 0x69 || flowMode == 0x6a || flowMode == 0x73) {
                            meTab.setupRootFragment();
                        } else if (flowMode == 0x74) {
                            getHostActivity().replaceWithFragment(new UserLoginFragment());
                        } else {
                            meTab.setupRootFragment();

                        }
                    } else if (opt.getStatusCode() == 3073) {
                        // Status 3073: flow 0x74 saves the session as after a 3012 reply, and
                        // every other flow rebuilds meTab's root fragment.
                        AppHelper.showMessageDialog(getActivity(), opt.getMessage().toString());


                        if (flowMode == 0x6c || flowMode == 0x6a || flowMode == 0x73) {
                            meTab.setupRootFragment();
                        } else if (flowMode == 0x74) {
                            saveUserSession();
                        } else {
                            meTab.setupRootFragment();

                        }

                    } else {
                        // Any other status is treated as an error, using the server message when
                        // it has one.
                        if (!AppHelper.isEmptyString(opt.getMessage().toString())) {
                            message = opt.getMessage().toString();
                        }
                        throw new Exception(getResources().getString(R.string.show_error));
                    }
                }
            } catch (Exception e) {
                // Single place where both the server-status errors and the parsing or navigation
                // exceptions are shown.
                AppHelper.showMessageDialog(getActivity(), message);

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }


    /**
     * Handles the reply for every resend code. Flows 0x69, 0x6a, 0x73, 0x74 and 0x6b read the body
     * as ResendOtps, and the rest read it as ResendOTP; both branches then do the same work.
     */
    private class ResendOtpTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading(true);
            String message = AppUtils.getErrorMessage(getActivity(), apiResponse);
            try {
                if (flowMode == 0x69 || flowMode == 0x6a || flowMode == 0x73 || flowMode == 0x74 || flowMode == 0x6b) {
                    Gson gson = new GsonBuilder().create();
                    ResendOtps opt = gson.fromJson(apiResponse.body, ResendOtps.class);
                    // Status 3049 means the resend was accepted; the running countdown is
                    // cancelled before the new period is stored.
                    if (opt.getStatusCode() == 3049) {
                        cancelOtpTimer();
                        // The period arrives in minutes as a string; for example "2" gives 2 × 60
                        // × 1000 = 120000 ms. A non-numeric value throws, and the catch then shows
                        // the default error message.
                        long millis = Integer.parseInt(opt.getResult().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(millis);
                        // Resend is allowed again after the returned number of minutes
                        Calendar calendar = Calendar.getInstance();

                        // The expiry is the current time plus the same number of minutes, saved as
                        // epoch millis so the countdown can work out the time remaining.
                        calendar.add(Calendar.MINUTE, Integer.parseInt(opt.getResult().getResendPeriod()));
                        long endTimeInMillis = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(endTimeInMillis);
                        // Restarted only after both preference values are written, so the new
                        // countdown reads the fresh period and expiry.
                        startOtpCountdown("EMAIL");

                        // Even on success, the message is set and an exception is thrown, so the
                        // server's confirmation text is shown through the catch dialog.
                        if (!AppHelper.isEmptyString(opt.getMessage().toString())) {
                            message = opt.getMessage().toString();
                        }


                        throw new Exception(getResources().getString(R.string.show_error));


                    } else {


                        // On any other status the countdown is left running and only the server
                        // message is shown.
                        if (!AppHelper.isEmptyString(opt.getMessage().toString())) {
                            message = opt.getMessage().toString();
                        }

                        throw new Exception(getResources().getString(R.string.show_error));
                    }


                } else {
                    Gson gson = new GsonBuilder().create();
                    ResendOTP opt = gson.fromJson(apiResponse.body, ResendOTP.class);
                    // Same 3049 handling as the branch above, applied to the ResendOTP model used
                    // by the guest flows.
                    if (opt.getStatusCode() == 3049) {


                        cancelOtpTimer();

                        long millis = Integer.parseInt(opt.getResult().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(millis);

                        // Resend is allowed again after the returned number of minutes
                        Calendar calendar = Calendar.getInstance();

                        calendar.add(Calendar.MINUTE, Integer.parseInt(opt.getResult().getResendPeriod()));
                        long endTimeInMillis = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(endTimeInMillis);
                        startOtpCountdown("EMAIL");


                        if (!AppHelper.isEmptyString(opt.getMessage().toString())) {
                            message = opt.getMessage().toString();
                        }


                        throw new Exception(getResources().getString(R.string.show_error));

                    } else {


                        if (!AppHelper.isEmptyString(opt.getMessage().toString())) {
                            message = opt.getMessage().toString();
                        }

                        throw new Exception(getResources().getString(R.string.show_error));
                    }

                }
            } catch (Exception e) {
                // Every resend reply, success or failure, ends with this dialog.
                AppHelper.showMessageDialog(getActivity(), message);

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }


    }


    /**
     * Runs the session save off the main thread, showing loading before and hiding it after. The
     * profile fetch is started on the main thread in onPostExecute, so it begins only after the
     * save has finished or failed.
     */
    public void saveUserSession() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    // Needs the otp field; if it or any part of it is null, the exception is
                    // printed and the profile fetch still runs.
                    UserSession.getInstance(getActivity()).saveUserSession(otp.getResult().getToken().toString(), otp.getResult().getUser().getId(), otp.getResult().getUser().getName(), null);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void params) {
                super.onPostExecute(params);

                loadingView.hideLoading();

                // Request code 117 is the profile fetch, and its reply is handled by
                // ProfileFetchTask.
                performRequest(0x75);
            }
        });

    }


    /**
     * Writes the static email, so the value is shared by all instances, not kept for this one
     * only.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setForgotPassword(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    /**
     * Must be set in flows that save a session (0x6d, 0x6e with a session, 0x74), because the
     * session save and the profile handling both read its token and user.
     */
    public void setOtp(OTP otp) {
        this.otp = otp;
    }

    public void setHomeTab(HomeTabFragment homeTab) {
        this.homeTab = homeTab;
    }

    public void setMeTab(MeTabFragment meTab) {
        this.meTab = meTab;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Turns the profile reply into a stored NewUserLogin on a background thread, then goes to the
     * one-more-step form. Any failure while building or saving sends the user to the login screen.
     */
    public class ProfileFetchTask extends ApiRequest {


        /**
         * Written by the background thread and then read only inside that same thread.
         */
        private ProfileItem profile;

        @Override
        protected void onResponse(final ApiResponse resp) {
            loadingView.hideLoading();
            // Stays null if getErrorMessage throws, in which case the outer catch shows a null
            // message.
            String message = null;

            try {
                message = AppUtils.getErrorMessage(getActivity(), resp);
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {


                    // Set by doInBackground and read in onPostExecute, where it picks between the
                    // login screen and the next form.
                    private boolean failed = false;

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // The stored country list is used to find the user's country code from
                            // the profile's dialing code.
                            CountryList countryList = AppPreferences.getInstance(getActivity()).getCountryList();


                            Gson gson = new GsonBuilder().create();
                            profile = gson.fromJson(resp.body, ProfileItem.class);

                            NewUserLogin user = new NewUserLogin();
                            Result r = new Result();
                            Access access = new Access();
                            // The access token comes from the stored otp field, not from the
                            // profile reply.
                            access.setToken(otp.getResult().getToken().toString());
                            r.setAccess(access);
                            User u = new User();
                            u.setName(profile.getResult().getName());
                            u.setAccountID(profile.getResult().getAccountID());
                            u.setId(profile.getResult().getId());

                            u.setUserType(profile.getResult().getUserType());

                            u.setUserStatus(profile.getResult().getUserStatus());

                            com.obnomex.slide.userapp.model.countrylist.Result cr = null;

                            // The first country whose dialing code equals the profile's, ignoring
                            // case, wins. If none matches, cr stays null and no host address is
                            // set.
                            for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                                if (result.getDialingCode().equalsIgnoreCase(profile.getResult().getMobileNo().getDialingCode())) {
                                    cr = result;
                                    break;
                                }
                            }


                            if (cr != null) {

                                HostAddress address = new HostAddress();
                                address.setCountry(cr.getCode());


                                u.setHostAddress(address);
                            }


                            r.setUser(u);

                            user.setResult(r);

                            // The dialing code and country code are passed only when a country
                            // matched and are null otherwise. The mobile number and account id
                            // come from the otp user, not the profile.
                            AppUtils.saveUserLogin(getHostActivity(), user, cr != null ? cr.getDialingCode() : null, cr != null ? cr.getCode() : null, null,
                                    otp.getResult().getUser().getMobileNo().getMobileNumber(), otp.getResult().getUser().getAccountID(), false);


                            return null;
                        } catch (Exception e) {
                            failed = true;

                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(Void params) {
                        super.onPostExecute(params);

                        loadingView.hideLoading();

                        // A failure in the background step goes straight to login. On success the
                        // next form is opened, and if that throws, the app also falls back to
                        // login.
                        if (failed) {
                            getHostActivity().replaceWithFragment(new UserLoginFragment());
                        } else {
                            try {
                                navigateToOneMoreStep();
                            } catch (Exception e) {
                                getHostActivity().replaceWithFragment(new UserLoginFragment());
                            }


                        }

                    }


                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        loadingView.showLoading();
                    }
                });

            } catch (Exception e) {
                // Reached only if setting up the background task throws. The dialog is skipped
                // when the fragment is no longer attached to an activity.
                if (getActivity() != null)
                    AppHelper.showMessageDialog(getActivity(), message);

            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }


}
