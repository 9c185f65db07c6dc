/*
 * Lets the user request a change of e-mail address. The submit button checks the typed address,
 * then sendOtp(101) posts it as new_email to the e-mail change endpoint through the inner
 * ChangeEmailOtpRequest. That request's onResponse parses the reply as a ForgotPassword and stores
 * the resend period and resend deadline in AppPreferences. It then pushes an e-mail or SMS
 * verification fragment onto the MeTabFragment given by setCallback. bindViews runs from
 * onViewCreated before any listener is attached, and every handler relies on the fields it fills.
 */
package app.account.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.forgotpassword.ForgotPassword;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.Arrays;
import java.util.Calendar;

import app.R;
import app.base.EmailVerificationFragment;
import app.base.OtpVerificationFragment;
import app.base.PasswordVerifyFragment;
import app.dialog.StringFlagListener;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ChangeEmailFragment extends PasswordVerifyFragment {

    private View rootView;
    private RelativeLayout rootLayout;
    private EditText emailField;
    private Toolbar toolbar;
    private TextInputLayout emailLayout;
    private LoadingCompound loadingCompound;
    private AppCompatButton submitButton;
    private LinearLayout resendLayout;

    /**
     * Tab that receives the pushed verification fragment; it is set only through setCallback and
     * is null until then.
     */
    private MeTabFragment callback; //Root Callback

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept so that bindViews can look up its children after onCreateView
        // returns.
        rootView = inflater.inflate(R.layout.changeemailfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        AppUtils.trackScreen(getContext(), "Screen: Change Email");

        // Touching the field moves the label from the EditText hint to the TextInputLayout's
        // floating hint. Returning false leaves the touch unconsumed, so the field still gets
        // focus and the cursor as usual.
        emailField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getResources throws if the fragment is no longer attached; the catch drops that
                // case silently.
                try {
                    emailField.setHint("");
                    emailLayout.setHint(getResources().getString(R.string.email));
                } catch (Exception e) {
                }
                return false;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The not-empty check from the validator library runs first, so an empty field
                // stops here with the library's own error and the format check below only sees
                // non-empty text.
                Validate nvEmail = new Validate(emailField);
                nvEmail.addValidator(new NotEmptyValidator(getContext()));
                Form baseValidators = new Form();
                baseValidators.addValidates(nvEmail);

                if (baseValidators.validate()) {
                    if (emailField.getText().length() != 0) {
                        // An address that fails AppUtils.isValidEmail sets the erroremail message
                        // and returns before any request is sent. A valid address clears any error
                        // left from an earlier attempt.
                        if (!AppUtils.isValidEmail(emailField.getText().toString())) {
                            try {
                                emailField.setError(getResources().getString(R.string.erroremail));
                            } catch (Exception e) {
                            }
                            return;
                        }else{
                            emailField.setError(null);
                        }
                    }

                    // 101 is the only code that sendOtp acts on; the tracking event is logged
                    // after the request has been started.
                    sendOtp(101);
                    AppUtils.trackEvent(getContext(), "Users", "Change Email", "");
                }
            }
        });
    }

    /**
     * Any code other than 101 does nothing. The address is trimmed before it is sent, so leading
     * or trailing spaces never reach the server.
     */
    public void sendOtp(int requestCode){
        if(requestCode == 101){
            ChangeEmailOtpRequest oldActs = new ChangeEmailOtpRequest();
            oldActs.init(getApiConfig().getEmailChangeUrl(), getHostActivity());
            oldActs.setMethod("POST");
            oldActs.setHeaders(AppUtils.getAuthHeaders(getContext()));
            oldActs.addParam("new_email", emailField.getText().toString().trim());
            oldActs.execute();
        }
    }

    /**
     * The e-mail input reuses the widgets with ids tiOTP and etOTP, and the resend row starts
     * hidden on this screen.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is handed to the host activity.
                getHostActivity().onBackPressed();
            }
        });
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        resendLayout = (LinearLayout) rootView.findViewById(R.id.llResend);
        resendLayout.setVisibility(View.GONE);
        AppUtils.setupRootLayout(getContext(), rootLayout);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.tiOTP);
        loadingCompound = (LoadingCompound) rootView.findViewById(R.id.ld);
        emailField = (EditText) rootView.findViewById(R.id.etOTP);
        emailField.setHint(getResources().getString(R.string.email));
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
    }

    /**
     * An inner, non-static class, so its callbacks can reach loadingCompound, emailField and
     * callback of the enclosing fragment.
     */
    public class ChangeEmailOtpRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse result) {
            // The loading view is hidden first, so it is also cleared when checkResponse ends
            // handling early.
            loadingCompound.hideLoading(true);
            if (!AppUtils.checkResponse(result, getContext(), ChangeEmailFragment.this)) {
                return;
            }

            // This fallback text is worked out before parsing and is used only by the catch block,
            // when parsing or any later step throws.
            String defaultMsg = AppUtils.getErrorMessage(getContext(), result);

            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                final ForgotPassword forgotPassword = gson.fromJson(result.body, ForgotPassword.class);

                // Only status codes 3049 and 3003 continue to verification; any other code only
                // shows the server's message as a toast.
                if (forgotPassword.getStatusCode() == 3049 ||forgotPassword.getStatusCode() == 3003) {
                    // Any running OTP timer is cancelled before the new resend values are stored.
                    cancelOtpTimer();
                    // Worked example: a resend period of "2" stores 2 * 60 * 1000 = 120000 ms as
                    // the period, and the stored resend time is now plus 2 minutes in epoch
                    // millis. A non-numeric period throws NumberFormatException, which lands in
                    // the catch and shows the error view.
                    long timeMillis = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60 * 1000;
                    AppPreferences.getInstance(getContext()).setResendPeriod(timeMillis);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                    final long resendTimer = calendar.getTimeInMillis();
                    AppPreferences.getInstance(getContext()).setResendTime(resendTimer);

                    // otpType is compared ignoring case. A value that is neither EMAIL nor SMS
                    // pushes nothing once the timers are stored, and a null value throws into the
                    // catch.
                    if(forgotPassword.getResult().getOtpType().compareToIgnoreCase("EMAIL") == 0) {
                        AppHelper.showToast(getContext(), forgotPassword.getMessage());
                        EmailVerificationFragment fragment = new EmailVerificationFragment();
                        fragment.setMeTab(callback);
                        fragment.setForgotPassword(forgotPassword);
                        // setFlowMode is static, so 106 applies to every
                        // EmailVerificationFragment, not just this instance.
                        EmailVerificationFragment.setFlowMode(106); //Change Email
                        // The user id passed on is the raw field text, not the trimmed value that
                        // was sent in the request.
                        fragment.setUserId(emailField.getText().toString());
                        callback.pushFragment(fragment);

                    } else if(forgotPassword.getResult().getOtpType().compareToIgnoreCase("SMS") == 0) {
                        AppHelper.showToast(getContext(), forgotPassword.getMessage());
                        // The SMS path asks for RECEIVE_SMS and pushes the OTP screen only when
                        // the listener reports true. onDone counts completion as granted and
                        // pushes it too.
                        getHostActivity().requestPermissions(Arrays.asList(new String[]{"android.permission.RECEIVE_SMS"}), new StringFlagListener() {
                            @Override
                            public void onStringFlag(String flagName, boolean value) {
                                if(value){
                                    OtpVerificationFragment smsFragment = new OtpVerificationFragment();
                                    smsFragment.setSmsCallback(callback);
                                    // setStepCode is called through the class name, so 106 is
                                    // stored statically, as the flow mode is above.
                                    OtpVerificationFragment.setStepCode(106); //Change Email
                                    smsFragment.setForgotPassword(forgotPassword);
                                    smsFragment.setUserId(emailField.getText().toString());
                                    callback.pushFragment(smsFragment);
                                }
                            }

                            @Override
                            public void onDone() {
                                onStringFlag(null, true);
                            }
                        });
                    }

                }else{
                    AppHelper.showToast(getContext(), forgotPassword.getMessage());
                }

            } catch (Exception e) {
                // Shows the fallback message when there is one, and otherwise an error view with
                // empty title and text.
                if (!AppHelper.isEmpty(defaultMsg)) {
                    loadingCompound.showError("", defaultMsg);
                } else {
                    loadingCompound.showError("", "");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            // Retry hook: when the loading view starts loading again it calls sendOtp(101), which
            // builds a fresh request from the current field text.
            loadingCompound.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                @Override
                public void onStartLoading() {
                    sendOtp(101);
                }
            });
            loadingCompound.showLoading();
        }
    }

    /**
     * Must be called before a successful response arrives, since both verification paths push onto
     * this callback without a null check.
     */
    public void setCallback(MeTabFragment callback) {
        this.callback = callback;
    }
}
