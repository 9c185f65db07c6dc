/*
 * Runs an OTP entry screen whose behaviour is picked by the static stepCode: 104 (the default) and
 * 113 verify against the guest-registration endpoints, 105 and 106 against the mobile and email
 * endpoints, and 108 against the OTP-verify and password-forget endpoints. The submit button and
 * the resend link each turn stepCode into a request id. sendRequest turns that id into an
 * ApiRequest whose parameters come from the registration, forgotPassword or login fields set by
 * the caller. VerifyRequest parses the reply and navigates or shows a dialog, while ResendRequest
 * stores a new resend window in AppPreferences and restarts the countdown. While the fragment is
 * resumed, an SMS receiver fills in the code and presses submit.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.account.contact.ChangeEmailFragment2;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.address.ReferralCodeFragment;
import app.dialog.SimpleListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.forgotpassword.ForgotPassword;
import com.obnomex.slide.userapp.model.otp.OTP;
import com.obnomex.slide.userapp.model.otpforgotpass.OTPForgotPass;
import com.obnomex.slide.userapp.model.registration.Registration;
import com.obnomex.slide.userapp.model.resendotps.ResendOtps;

import java.util.Calendar;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class OtpVerificationFragment extends app.base.PasswordVerifyFragment {

    // UI references
    private View rootView;
    private Toolbar toolbar;
    private android.widget.TextView titleText;
    private android.widget.TextView infoText;
    private android.support.design.widget.TextInputLayout otpInputLayout;
    private RelativeLayout rootLayout;
    private LoadingCompound loadingView;
    private android.widget.EditText otpEditText;
    private android.widget.TextView resendButton;
    private AppCompatButton submitButton;
    private android.widget.LinearLayout resendLayout;

    /**
     * Static, so the value given to setUserId is shared by every instance and outlives this
     * fragment; only the step-108 resend reads it, through getUserId.
     */
    private static String userId;
    /**
     * Holds the last parsed verify reply; it is a field rather than a local so the catch block in
     * VerifyRequest can fill [refID] and [date] from it.
     */
    private OTP otp;
    /**
     * Static and 104 by default; it selects the request ids in both click handlers, the parser in
     * both reply handlers and where the 3718 dialog navigates. A value set through setStepCode for
     * one flow stays in force for later instances until it is changed.
     */
    private static int stepCode = 104;
    private Registration registration;
    private ForgotPassword forgotPassword;

    /**
     * Sent as userID, together with otpType as otp_type, in step 108 only when forgotPassword has
     * no result.
     */
    private String loginUserId;
    private String otpType;

    /**
     * Receives the reset-password, change-email and referral screens and is reset after other
     * successful verifications, so it must be set before a successful verify reply arrives.
     */
    private HomeTabFragment otpCallback;
    /**
     * Used only when a 3718 reply's dialog is dismissed in a step other than 105, 106 or 107.
     */
    private MeTabFragment smsCallback;

    private final int layoutResId = R.layout.otpverificationfragment_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(layoutResId, container, false);

        return rootView;
    }

    /**
     * Turns each PDU in the SMS_RECEIVED broadcast into its message body and hands that body to
     * parseOtpFromSms; a broadcast without extras is ignored.
     */
    private class SmsReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle pudsBundle = intent.getExtras();
            if (pudsBundle != null) {
                Object[] pdus = (Object[]) pudsBundle.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    String message = SmsMessage.createFromPdu((byte[]) pdus[i]).getMessageBody().toString();
                    parseOtpFromSms(message);
                }
            }
        }
    }

    /**
     * One receiver instance is registered in onResume and unregistered in onPause and onDestroy.
     */
    private SmsReceiver smsReceiver = new SmsReceiver();

    /**
     * Accepts a message only when its first word equals R.string.slide_sms_sender, ignoring case.
     * For example, a body made of the sender word, five more words and then "483920." yields
     * "483920". That code is typed into the field and submitted at once through the submit button,
     * so the same validation and stepCode routing apply. A message with fewer than seven words, or
     * with an empty seventh word, throws inside the try and is only logged.
     */
    private void parseOtpFromSms(String message){
        try {
            String messageArray[] = message.split(" ");
            if(messageArray[0].equalsIgnoreCase(getString(R.string.slide_sms_sender))){
                // The code is the seventh word of the message, without its last character
                String otp = messageArray[6].substring(0, messageArray[6].length() - 1);
                otpEditText.setText(otp);
                submitButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onPause and onDestroy unregister; Android throws when the receiver is no longer
        // registered, and the catch only logs that, so the later call has no effect.
        try {
            if(smsReceiver != null){
                getActivity().unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(smsReceiver != null){
                getActivity().unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The SMS_RECEIVED broadcast reaches this receiver only if the app holds the
            // RECEIVE_SMS permission; registering here and unregistering in onPause limits
            // auto-fill to the time the screen is in the foreground.
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            getActivity().registerReceiver(smsReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: OTP Verification");

        // Starts the inherited countdown as soon as the view exists; ResendRequest cancels it and
        // starts it again after a successful resend.
        startOtpCountdown("SMS");


        resendButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Maps stepCode to a resend id: 105 gives 109, 106 gives 110, and any other step,
                // 113 included, gives 102. In step 108, id 102 resends through the password-forget
                // endpoint with getUserId(); in other steps it uses the guest-registration resend
                // endpoint.
                requestOtp("SMS", new SimpleListener() {
                    @Override
                    public void onAction() {
                        if(stepCode == 105){
                            sendRequest(109);

                        }else if(stepCode == 106){
                            sendRequest(110);

                        }else if(stepCode == 113){
                            sendRequest(102);

                        }else{
                            sendRequest(102);

                        }
                    }
                });
            }
        } );

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only hides the keyboard once the text is exactly six characters long; it does
                // not submit.
                if (s.length() == 6) {
                    ImageUtils.hideKeyboard(getActivity());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                // The keyboard's Done action submits the same way as the button, and returning
                // true consumes the action.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });

        submitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only check made here is that the field is not empty; no length or digit
                // check is applied before sending.
                com.throrinstudio.android.common.libs.validator.Validate otp = new com.throrinstudio.android.common.libs.validator.Validate(otpEditText);
                otp.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Form mTextValidator = new com.throrinstudio.android.common.libs.validator.Form();
                mTextValidator.addValidates(otp);

                if(mTextValidator.validate()){
                    // Maps stepCode to a verify id: 108 gives 103, 105 gives 111, 106 gives 112,
                    // and every other step gives 101.
                    if(stepCode == 108){
                        sendRequest(103);

                    }else if(stepCode == 105){
                        sendRequest(111);

                    }else if(stepCode == 106){
                        sendRequest(112);

                    }else{
                        sendRequest(101);

                    }
                }
            }
        });

    }


    /**
     * Builds and starts one request for the given id, read together with stepCode. With stepCode
     * 108 only ids 103 and 102 do anything; in any other step ids 101, 102, 109, 110, 111 and 112
     * are handled, and an unmatched id sends nothing. Verify ids use VerifyRequest and resend ids
     * use ResendRequest, so each reply reaches the matching parser.
     */
    public void sendRequest(int id){

        if(stepCode == 108){
            if ( id == 103 ){
                ApiRequest verifyRequest = new VerifyRequest();
                verifyRequest.setUrl(getApiConfig().getOtpVerifyUrl(), getHostActivity());
                verifyRequest.setContext(getActivity());
                verifyRequest.setMethod("POST");
                verifyRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                // The destination and OTP type in the forgotPassword result take precedence, and
                // loginUserId and otpType are used when that result is null; forgotPassword itself
                // must have been set, since it is dereferenced here.
                if(forgotPassword.getResult() != null){
                    verifyRequest.addParam("userID", forgotPassword.getResult().getDestination());
                    verifyRequest.addParam("otp_type", forgotPassword.getResult().getOtpType());
                }else{
                    verifyRequest.addParam("userID", loginUserId);
                    verifyRequest.addParam("otp_type", otpType);
                }
                verifyRequest.addParam("otp_code", otpEditText.getText().toString());
                verifyRequest.execute();

            } else if( id == 102 ){
                ApiRequest resendRequest = new ResendRequest();
                resendRequest.setUrl(getApiConfig().getPasswordForgetUrl(), getHostActivity());
                resendRequest.setContext(getActivity());
                resendRequest.setMethod("POST");
                resendRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                resendRequest.addParam("userID", getUserId());
                resendRequest.execute();

            }
        }else{
            if( id == 101 ){
                ApiRequest verifyRequest = new VerifyRequest();
                verifyRequest.setUrl(getApiConfig().getGuestRegisterOtpVerifyUrl(), getHostActivity());
                verifyRequest.setContext(getActivity());
                verifyRequest.setMethod("POST");
                verifyRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                // For ids 101 and 102 outside step 108, registration must be set, with a guest and
                // an OTP type in its result.
                verifyRequest.addParam("guest_id", registration.getResult().getGuest().getId());
                verifyRequest.addParam("otp", otpEditText.getText().toString());
                verifyRequest.addParam("otp_type", registration.getResult().getOtpType().getOtpType());
                verifyRequest.execute();

            } else if( id == 112){
                ApiRequest verifyRequest = new VerifyRequest();
                verifyRequest.setUrl(getApiConfig().getEmailVerifyUrl(), getHostActivity());
                verifyRequest.setContext(getActivity());
                verifyRequest.setMethod("POST");
                verifyRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                // Email and mobile verification send only the code, with no user id parameter.
                verifyRequest.addParam("otp", otpEditText.getText().toString());
                verifyRequest.execute();

            } else if( id == 111){
                ApiRequest verifyRequest = new VerifyRequest();
                verifyRequest.setUrl(getApiConfig().getMobileVerifyUrl(), getHostActivity());
                verifyRequest.setContext(getActivity());
                verifyRequest.setMethod("POST");
                verifyRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                verifyRequest.addParam("otp", otpEditText.getText().toString());
                verifyRequest.execute();

            } else if( id == 102){
                ApiRequest resendRequest = new ResendRequest();
                resendRequest.setUrl(getApiConfig().getGuestRegisterOtpResendUrl(), getHostActivity());
                resendRequest.setContext(getActivity());
                resendRequest.setMethod("POST");
                resendRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                resendRequest.addParam("guest_id", registration.getResult().getGuest().getId());
                resendRequest.execute();

            } else if( id == 109){
                ApiRequest resendRequest = new ResendRequest();
                resendRequest.setUrl(getApiConfig().getMobileVerifyOtpSendUrl(), getHostActivity());
                resendRequest.setContext(getActivity());
                // The mobile and email send endpoints are called with method "get" and no
                // parameters.
                resendRequest.setMethod("get");
                resendRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                resendRequest.execute();

            }else if( id == 110){
                ApiRequest resendRequest = new ResendRequest();
                resendRequest.setUrl(getApiConfig().getEmailVerifyOtpSendUrl(), getHostActivity());
                resendRequest.setContext(getActivity());
                resendRequest.setMethod("get");
                resendRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                resendRequest.execute();

            }
        }
    }


    /**
     * Shows the loading view while a verify call runs, then turns the reply into navigation or a
     * dialog.
     */
    private class VerifyRequest extends pasca.common.lib.helper.ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading(true);

            // When checkResponse rejects the reply, the method returns without showing a dialog of
            // its own.
            if( !AppUtils.checkResponse(apiResponse, OtpVerificationFragment.this.getActivity(), OtpVerificationFragment.this) ){
                return;
            }

            // statusMsg starts as the error text derived from the response and is replaced by the
            // server's message where one is present. Each throw below exists only to reach the
            // catch block, which shows statusMsg in a dialog, so the exception text itself is
            // never shown.
            String statusMsg = AppUtils.getErrorMessage(OtpVerificationFragment.this.getActivity(), apiResponse);

            try {
                String stringResponse;

                if( stepCode == 108 ){

                    stringResponse = apiResponse.body;
                    Gson gson = new GsonBuilder().create();

                    OTPForgotPass otpForgotPass = gson.fromJson(stringResponse, OTPForgotPass.class);

                    // In step 108 only status 3718 counts as success; it opens
                    // ResetPasswordFragment with the parsed reply and otpCallback, and any other
                    // status shows the server message.
                    if( otpForgotPass.getStatusCode() == 3718 ){

                        ResetPasswordFragment resetPwdFragment = new ResetPasswordFragment();
                        resetPwdFragment.setResetPasswordCallback(otpCallback);
                        resetPwdFragment.setOtpForgotPass(otpForgotPass);
                        getHostActivity().pushFragment(resetPwdFragment);

                    } else{
                        if( !AppHelper.isEmptyString(otpForgotPass.getMessage().toString()) ){
                            statusMsg = otpForgotPass.getMessage().toString();
                        }
                        throw new Exception( OtpVerificationFragment.this.getResources().getString( R.string.show_error ) );
                    }

                }else{

                    stringResponse = apiResponse.body;
                    Gson gson = new GsonBuilder().create();

                    // Stored in the field rather than a local so the catch block can substitute
                    // [refID] and [date] from it.
                    otp = gson.fromJson(stringResponse, OTP.class);

                    // Status 3012 is success, and the step then decides where to go.
                    if( otp.getStatusCode() == 3012 ){

                        if( stepCode == 104 ){

                            // A guest without an email is finished: the fragment stack is cleared,
                            // the login screen is pushed, and signupsuccess is shown through the
                            // catch block's dialog. A guest with an email goes on to
                            // ChangeEmailFragment2 in mode 102 with that email preset.
                            if( registration.getResult().getGuest().getEmail() == null ) {

                                getHostActivity().clearMainFragments();
                                getHostActivity().pushFragment(new UserLoginFragment());
                                statusMsg = OtpVerificationFragment.this.getResources().getString(R.string.signupsuccess);
                                throw new Exception(OtpVerificationFragment.this.getResources().getString(R.string.show_error));

                            } else {

                                ChangeEmailFragment2 changeEmailFragment2 = new ChangeEmailFragment2();
                                ChangeEmailFragment2.setMode(102);
                                changeEmailFragment2.setPresetEmail(registration.getResult().getGuest().getEmail());
                                changeEmailFragment2.setOtpResult(otp);
                                changeEmailFragment2.setCallback(otpCallback);
                                otpCallback.navigateToChild(changeEmailFragment2);

                            }
                        } else if( stepCode == 113 ){

                            ReferralCodeFragment referralCode = new ReferralCodeFragment();
                            referralCode.setNavigator(otpCallback);
                            referralCode.setRegistration(registration);
                            referralCode.setOtp(otp);
                            getHostActivity().pushFragment(referralCode);

                        }else{
                            // For any step other than 104 and 113, the server message is shown and
                            // otpCallback resets its navigation stack.
                            AppHelper.showMessageDialog(OtpVerificationFragment.this.getActivity(), otp.getMessage().toString());

                            otpCallback.resetNavigationStack();
                        }

                    } else{
                        // Status 3718 shows the server message with [refID] replaced by the
                        // result's refID and [date] by effective_at, reformatted from yyyy-MM-dd
                        // HH:mm:ss to dd MMM yyyy, h:mm a. A failed substitution is swallowed,
                        // which leaves the remaining placeholders in the text.
                        if (otp.getStatusCode() == 3718){

                            String message = otp.getMessage().toString();

                            try {
                                message = message.replace("[refID]", otp.getResult().getRefID());

                                message = message.replace("[date]", AppHelper.reformatUtcDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a", otp.getResult().getEffective_at()));
                            } catch (Exception e) { }

                            AppHelper.buildNeutralDialog(OtpVerificationFragment.this.getActivity(), "", message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Dismissing the dialog pops this fragment in steps 105, 106
                                    // and 107, and in any other step rebuilds smsCallback's root
                                    // fragment.
                                    if( stepCode == 107 || stepCode == 105 || stepCode == 106 ){
                                        getHostActivity().popFragment();
                                    }else {
                                        smsCallback.setupRootFragment();
                                    }
                                }
                            });

                            // Returns so the catch block does not show a second dialog.
                            return;

                        } else {
                            if( !AppHelper.isEmptyString(otp.getMessage().toString()) ){
                                statusMsg = otp.getMessage().toString();
                            }
                        }
                        throw new Exception( OtpVerificationFragment.this.getResources().getString( R.string.show_error ) );
                    }

                }

            } catch (Exception e) {

                // Applies the same placeholder substitution using the otp field, which may be null
                // or lack a result, as in step 108; any failure leaves the message unchanged.
                String message = statusMsg;

                try {
                    message = message.replace("[refID]", otp.getResult().getRefID());
                    message = message.replace("[date]", AppHelper.reformatUtcDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a", otp.getResult().getEffective_at()));
                } catch (Exception ee) { }

                // The button only dismisses the dialog, so no navigation follows an error.
                AppHelper.buildNeutralDialog(OtpVerificationFragment.this.getActivity(), "", message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

            }
        }

    }


    /**
     * Handles resend replies: on status 3048 it stores the new resend window and restarts the
     * countdown, and every outcome ends in a message dialog.
     */
    private class ResendRequest extends pasca.common.lib.helper.ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();

            // Starts as null and is filled only once checkResponse has passed.
            String statusMsg = null;

            try {

                if( !AppUtils.checkResponse(apiResponse, OtpVerificationFragment.this.getActivity(), OtpVerificationFragment.this) ){
                    return;
                }

                statusMsg = AppUtils.getErrorMessage(OtpVerificationFragment.this.getActivity(), apiResponse);

                String stringResponse;
                Gson gson = new GsonBuilder().create();

                int storedDuration = 0;
                long endTimestamp = 0;

                // Step 113 replies are parsed as a Registration, with the period under
                // result.otpType, and other steps as ResendOtps, with the period under result; the
                // handling is otherwise the same.
                if(stepCode == 113){
                    stringResponse = apiResponse.body;
                    Registration resendOTP = gson.fromJson(stringResponse, Registration.class);

                    if( resendOTP.getStatusCode() == 3048 ) {
                        cancelOtpTimer();
                        // resendPeriod is in minutes. For "2", the stored duration is 2 * 60 *
                        // 1000 = 120000 ms and the end time is now plus 2 minutes in epoch
                        // milliseconds; both are written to AppPreferences before the countdown
                        // restarts.
                        storedDuration = Integer.parseInt(resendOTP.getResult().getOtpType().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(OtpVerificationFragment.this.getActivity()).setResendDuration(storedDuration);
                        final Calendar endTime = Calendar.getInstance();
                        endTime.add(Calendar.MINUTE, Integer.parseInt(resendOTP.getResult().getOtpType().getResendPeriod()));
                        endTimestamp = endTime.getTimeInMillis();
                        AppPreferences.getInstance(OtpVerificationFragment.this.getActivity()).setResendEndTime(endTimestamp);
                        startOtpCountdown("SMS");
                        if( !AppHelper.isEmptyString(resendOTP.getMessage().toString()) ){
                            statusMsg = resendOTP.getMessage().toString();
                        }
                        // Success also throws, so the server's message is shown through the same
                        // dialog as a failure.
                        throw new Exception( OtpVerificationFragment.this.getResources().getString( R.string.show_error ) );
                    } else{
                        if( !AppHelper.isEmptyString(resendOTP.getMessage().toString()) ){
                            statusMsg = resendOTP.getMessage().toString();
                        }
                        throw new Exception( OtpVerificationFragment.this.getResources().getString( R.string.show_error ) );
                    }

                }else{
                    stringResponse = apiResponse.body;
                    ResendOtps resendOTP = gson.fromJson(stringResponse, ResendOtps.class);

                    if( resendOTP.getStatusCode() == 3048 ){
                        cancelOtpTimer();
                        storedDuration = Integer.parseInt(resendOTP.getResult().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(OtpVerificationFragment.this.getActivity()).setResendDuration(storedDuration);
                        final Calendar endTime = Calendar.getInstance();
                        endTime.add(Calendar.MINUTE, Integer.parseInt(resendOTP.getResult().getResendPeriod()));
                        endTimestamp = endTime.getTimeInMillis();
                        AppPreferences.getInstance(OtpVerificationFragment.this.getActivity()).setResendEndTime(endTimestamp);
                        startOtpCountdown("SMS");
                        if( !AppHelper.isEmptyString(resendOTP.getMessage().toString()) ){
                            statusMsg = resendOTP.getMessage().toString();
                        }
                        throw new Exception( OtpVerificationFragment.this.getResources().getString( R.string.show_error ) );
                    } else{
                        if( !AppHelper.isEmptyString(resendOTP.getMessage().toString()) ){
                            statusMsg = resendOTP.getMessage().toString();
                        }
                        throw new Exception( OtpVerificationFragment.this.getResources().getString( R.string.show_error ) );
                    }

                }

            } catch (Exception e) {

                // The reply can arrive after the fragment has left its activity, so the dialog is
                // skipped when getActivity() is null.
                if( OtpVerificationFragment.this.getActivity() != null ){
                    AppHelper.showMessageDialog(OtpVerificationFragment.this.getActivity(), statusMsg);
                }

            }
        }

    }

    /**
     * Static, so it returns the last id set through any instance.
     */
    public static String getUserId(){
        return userId;
    }

    /**
     * Looks up every view from rootView, so it must run after onCreateView; it also logs its own
     * screen name in addition to the one logged in onViewCreated.
     */
    public void initViews(){
        AppUtils.trackScreen(getActivity(), "Screen: OTP SMS Verification");

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        titleText = (android.widget.TextView) rootView.findViewById(R.id.tbTitle);
        infoText = (android.widget.TextView) rootView.findViewById(R.id.tvInfo);
        otpInputLayout = (android.support.design.widget.TextInputLayout) rootView.findViewById(R.id.tiOTP);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        resendButton = (android.widget.TextView) rootView.findViewById(R.id.tvResend);
        resendLayout = (android.widget.LinearLayout) rootView.findViewById(R.id.llResend);
        otpEditText = (android.widget.EditText) rootView.findViewById(R.id.etOTP);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);

        String language = AppPreferences.getInstance(getActivity()).getLanguage();
        boolean isMyanmar3 = AppPreferences.getInstance(getActivity()).isUnicode();

        // The hint is translated only when the language preference is "my" and isUnicode() is
        // false; otherwise the layout's hint stays.
        if( language.compareToIgnoreCase("my") == 0 && !isMyanmar3 ){
            String hintTranslated = TextTranslator.getInstance(getActivity()).translate(otpInputLayout.getHint().toString());
            otpInputLayout.setHint(hintTranslated);
        }
    }


    /**
     * Writes the static field through this, so the value is shared by all instances.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setForgotPassword(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public void setOtpCallback(HomeTabFragment otpCallback) {
        this.otpCallback = otpCallback;
    }

    public void setSmsCallback(MeTabFragment smsCallback) {
        this.smsCallback = smsCallback;
    }

    /**
     * Call before the user submits or resends, since both handlers and both reply parsers read
     * stepCode at that moment.
     */
    public static void setStepCode(int stepCode) {
        OtpVerificationFragment.stepCode = stepCode;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }
}
