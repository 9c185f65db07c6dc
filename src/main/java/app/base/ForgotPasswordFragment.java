/*
 * Runs the forgot-password screen. On view creation it binds the views, fetches the country list
 * (request 102) to fill the dialing-code spinner, and watches the user-ID field so the
 * dialing-code row appears only for numeric input. Submitting validates the ID and then sends
 * request 101, with countryCode prefixed when that row is visible. The reply's status code picks
 * the next step: 3048 asks for SMS permission and then opens OTP verification, 3049 opens email
 * verification, and 3003 shows a dialog whose button chooses between the two. Any other code shows
 * an error. The 3048, 3049 and 3003 paths each store an OTP resend period and expiry time in
 * preferences.
 */
package app.base;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.dialog.EmptyMarker;
import app.dialog.StringFlagListener;
import app.R;

import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MaxLengthValidator;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.forgotpassword.ForgotPassword;
import com.throrinstudio.android.common.libs.validator.Form;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.commons.validator.routines.LongValidator;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The two request tasks are inner classes that read this fragment's views and countryCode when
 * their responses arrive. The user ID passed to the next screen is therefore the text in the field
 * at response time, not at submit time.
 */
public class ForgotPasswordFragment extends PasswordVerifyFragment implements CountryItemListener, CountryDialogListener {
    private View rootView;
    private Toolbar toolbar;

    private RelativeLayout rootLayout;
    private EditText userIdField;
    private EditText phoneField;
    private AppCompatButton submitButton;
    private LoadingCompound loadingView;
    /**
     * Set through setCallback and handed to whichever verification screen is pushed next. It stays
     * null if setCallback is never called.
     */
    private HomeTabFragment callback;
    private TextView titleView;
    /**
     * Filled by CountryListTask from the response body. The same task's catch block reads it again
     * as the fallback source for the spinner.
     */
    private com.obnomex.slide.userapp.model.countrylist.CountryList countryList;
    private Spinner countrySpinner;

    /**
     * Its visibility doubles as state: requestData treats VISIBLE as phone mode and prefixes
     * countryCode. The text watcher that toggles it therefore decides how the ID is sent.
     */
    private LinearLayout phoneCodeContainer;
    private TextInputLayout userIdLayout;
    /**
     * Captured from the spinner on a valid submit. The request body itself is built from
     * countryCode, not from this item.
     */
    private CountryItem selectedCountry;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.forgotpasswordfragment_layout, viewGroup, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: Forgot Password");

        // Adjust-pan shifts the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Binding must come first because the listeners set below and the submit path all use the
        // bound fields. A null submitButton would crash at setOnClickListener.
        bindViews();
        // Code 102 starts the country-list fetch as soon as the screen opens, so the spinner can
        // be filled before the user submits.
        requestData(102);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // NotEmptyValidator applies to every input. The 8-character minimum and maximum
                // are added only for code 65 with an all-digit ID, so an email or another country
                // skips the length check. For example, '9123456' (7 digits) fails and '91234567'
                // passes.
                com.throrinstudio.android.common.libs.validator.Validate passwordValidator = new com.throrinstudio.android.common.libs.validator.Validate(
                        userIdField);
                passwordValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(
                        getActivity()));

                if (countryCode.equalsIgnoreCase("65") && userIdField.getText().toString().matches("[0-9]+")) {

                    passwordValidator.addValidator(new MinLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
                    passwordValidator.addValidator(new MaxLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
                }
                Form validatorChain = new Form();
                validatorChain.addValidates(passwordValidator);

                if (validatorChain.validate()) {
                    // Singapore mobile numbers must start with 8 or 9
                    if (countryCode.equalsIgnoreCase("65") && userIdField.getText().toString().matches("[0-9]+")) {
                        // This runs only after validation passed, so here the ID is exactly 8
                        // digits. For example, '61234567' sets an inline error and returns before
                        // any request is sent.
                        if (!userIdField.getText().toString().startsWith("8") && !userIdField.getText().toString().startsWith("9")) {
                            userIdField.setError("Invalid mobile no.");
                            return;
                        }
                    }
                    selectedCountry = (CountryItem) countrySpinner.getSelectedItem();
                    // This reuses the same dispatcher as the country fetch. Code 101 sends the
                    // reset request only while pendingRequestCode also equals 101.
                    requestData(101);
                }
            }
        });

        userIdField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String str = s.toString();

                LongValidator numberValidator = LongValidator.getInstance();
                if (numberValidator.isValid(str)) {
                    phoneCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    phoneCodeContainer.setVisibility(View.GONE);
                }

                EmailValidator emailValidator = EmailValidator.getInstance(true);
                if (emailValidator.isValid(str)) {
                    phoneCodeContainer.setVisibility(View.GONE);
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Drops the first character of the dialing code, so '+65' becomes '65', the form the submit
     * checks compare against. If cc is null the exception is swallowed and countryCode keeps its
     * previous value.
     */
    @Override
    public void onCountryChanged(CountryItem cc) {
        try {
            countryCode = cc.getDialingCode();
            countryCode = countryCode.substring(1);

        } catch (Exception e) {
        }
    }

    /**
     * Applies the same stripping as onCountryChanged, so either callback leaves countryCode in the
     * same form.
     */
    @Override
    public void onCountrySelected(CountryItem cc) {
        try {
            countryCode = cc.getDialingCode();
            countryCode = countryCode.substring(1);
        } catch (Exception e) {
        }
    }

    /**
     * Gate for request 101: requestData sends the forgot-password request only while this equals
     * 101.
     */
    private int pendingRequestCode = 101;

    /**
     * Dispatches on request code: 102 fetches the country list and 101 sends the forgot-password
     * request. Any other code does nothing.
     */
    public void requestData(int requestCode) {

        if (requestCode == 102) {
            CountryListTask countryListTask = new CountryListTask();
            countryListTask.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());

            countryListTask.setContext(getActivity());
            // The country list is cached under the key getCountryList with a lifetime of 60 * 60 *
            // 24 * 7 = 604800. A repeat visit can then be served from the cache.
            countryListTask.setCache(getActivity(), true, "getCountryList", 60 * 60 * 24 * 7);
            countryListTask.setMethod("get");
            countryListTask.addQueryParam("page", 1);
            countryListTask.addQueryParam("limit", 100);
            countryListTask.setHeaders(AppUtils.getHeaders(getActivity()));
            countryListTask.execute();
        } else if (requestCode == 101 && pendingRequestCode == 101) {
            ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask();
            forgotPasswordTask.setUrl(getApiConfig().getPasswordForgetUrl(), getHostActivity());
            forgotPasswordTask.setContext(getActivity());
            forgotPasswordTask.setMethod("POST");
            forgotPasswordTask.setHeaders(AppUtils.getHeaders(getActivity()));

            // The row's visibility, set by the text watcher, decides the ID format. A numeric ID
            // is sent as countryCode plus the digits, for example '65' + '91234567' =
            // '6591234567'. Any other input is sent as the trimmed text alone.
            if(phoneCodeContainer.getVisibility() == View.VISIBLE){
                forgotPasswordTask.addBodyParam("userID", countryCode + userIdField.getText().toString().trim());
                forgotPasswordTask.setSmsMode(true);
            }else{
                forgotPasswordTask.addBodyParam("userID", userIdField.getText().toString().trim());
            }

            forgotPasswordTask.execute();
        }
    }

    /**
     * Must run after onCreateView, since every lookup goes through rootView. It also hides the
     * dialing-code row, so the screen starts without it until the text watcher sees a number.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        titleView = (TextView) rootView.findViewById(R.id.tbTitle);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = ((LoadingCompound) rootView.findViewById(R.id.ld));
        userIdField = ((EditText) rootView.findViewById(R.id.etUserID));
        phoneField = ((EditText) rootView.findViewById(R.id.phone2));
        submitButton = ((AppCompatButton) rootView.findViewById(R.id.btnSubmit));
        countrySpinner = ((Spinner) rootView.findViewById(R.id.spinner2));
        userIdLayout = ((TextInputLayout) rootView.findViewById(R.id.tiUserId));

        phoneCodeContainer = (LinearLayout) rootView.findViewById(R.id.LLPhoneCodeContainer);
        phoneCodeContainer.setVisibility(View.GONE);

        // For language 'my' the title is always translated. The hint is translated only when the
        // preference says the text is not Unicode, and it is read back from the layout first so
        // the translation starts from the layout's own text.
        if (AppPreferences.getInstance(getActivity()).getLanguage().compareToIgnoreCase("my") == 0) {
            TextTranslator.getInstance(getActivity()).translateViews(titleView);

            if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
                String hint = userIdLayout.getHint().toString();

                hint = TextTranslator.getInstance(getActivity()).translate(hint);

                userIdLayout.setHint(hint);
            }
        }
    }

    /**
     * Must be called before a response can push a verification screen, because the stored fragment
     * is passed on as that screen's callback.
     */
    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    private class CountryListTask extends ApiRequest {
        @Override
        protected void onRequestStart() {

        }

        /**
         * A status other than 1002, or a parse failure, throws into the catch. The catch still
         * fills the spinner from whatever countryList holds, just without choosing a default
         * country.
         */
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            AppUtils.getErrorMessage(getActivity(), apiResponse);

            try {

                Gson gson = new GsonBuilder().create();

                countryList = gson.fromJson(apiResponse.body,
                        CountryList.class);

                if (countryList.getStatusCode() != 1002) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                // Saving the list to preferences runs in a background task. The spinner is
                // populated right away without waiting for the save.
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        AppPreferences.getInstance(getActivity()).setCountryList(countryList);
                        return null;
                    }
                });
                // This fragment is passed as both the item listener and the dialog listener. That
                // is how onCountryChanged and onCountrySelected receive the user's choice.
                populateCountryFlagsWithDefault(countryList, rootView,ForgotPasswordFragment.this, ForgotPasswordFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                }));

            } catch (Exception e) {
                populateCountryFlags(countryList, rootView,ForgotPasswordFragment.this, ForgotPasswordFragment.this, 2);
            }
        }


    }

    private class ForgotPasswordTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            // The loader is hidden before checkResponse, so an early return does not leave it
            // showing.
            loadingView.hideLoading(true);

            if(!AppUtils.checkResponse(apiResponse, getActivity(), ForgotPasswordFragment.this)){
                return;
            }

            // message starts as AppUtils' error text for this response and is replaced by the
            // server's own message for unrecognised codes. The catch at the end shows it only if
            // it is non-empty.
            String message = AppUtils.getErrorMessage(getActivity(), apiResponse);

            try {
                final Gson gson = new GsonBuilder().create();
                final ForgotPassword forgotPassword = gson.fromJson(apiResponse.body,
                        ForgotPassword.class);

                if (forgotPassword.getStatusCode() == 3048) {

                    try{
                        cancelOtpTimer();
                        // The resend period arrives as a string of minutes. For example, '2' gives
                        // 2 * 60 * 1000 = 120000 ms as the stored period, and the expiry timestamp
                        // is now plus 2 minutes. A missing or non-numeric period goes to the
                        // catch, which shows the exception text; the code then still goes on to
                        // the permission request.
                        long resendPeriodTimeMillis = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60*1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(resendPeriodTimeMillis);

                        Calendar cal = Calendar.getInstance();

                        cal.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                        long expiryTimestampMillis = cal.getTimeInMillis();

                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(expiryTimestampMillis);

                        AppHelper.showMessageDialog(getActivity(), forgotPassword.getMessage());
                    }catch(Exception e){
                        AppUtils.showError(getActivity(), e.getMessage().toString());
                    }

                    // The OTP screen is pushed only when the listener reports ok. onDone forwards
                    // as an ok result, so either callback leads to the same push.
                    getHostActivity().requestPermissions(Arrays.asList(new String[]{"android.permission.RECEIVE_SMS"}), new StringFlagListener() {
                        @Override
                        public void onDone() {
                            onStringFlag(null, true);
                        }

                        @Override
                        public void onStringFlag(String str, boolean ok) {
                            if (ok){
                                OtpVerificationFragment otpVerificationFragment = new OtpVerificationFragment();
                                otpVerificationFragment.setOtpCallback(callback);
                                // setStepCode and the later setFlowMode are called on the class,
                                // so 108 and 107 are set at class level rather than on this one
                                // instance.
                                OtpVerificationFragment.setStepCode(108);
                                otpVerificationFragment.setForgotPassword(forgotPassword);
                                //check if it is sms or email

                                try {
                                    // Input that parses as a long selects the SMS OTP type.
                                    // Anything else selects Email.
                                    Long.parseLong(userIdField.getText().toString());
                                    otpVerificationFragment.setOtpType("SMS");
                                }catch (NumberFormatException e1){
                                    e1.printStackTrace();
                                    otpVerificationFragment.setOtpType("Email");
                                }

                                // The ID handed on is countryCode followed by the typed text,
                                // whichever OTP type was chosen above.
                                otpVerificationFragment.setUserId(countryCode + userIdField.getText().toString());

                                getHostActivity().pushFragment(otpVerificationFragment);
                            }
                        }

                    });


                } else if (forgotPassword.getStatusCode() == 3049) {

                    try{
                        // Same timer reset as the 3048 branch, but a failure is only printed. The
                        // message dialog and the push to email verification happen either way.
                        cancelOtpTimer();
                        long resendPeriodTimeMillis = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60*1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(resendPeriodTimeMillis);

                        Calendar cal = Calendar.getInstance();

                        cal.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                        long expiryTimestampMillis = cal.getTimeInMillis();

                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(expiryTimestampMillis);

                    }catch(Exception e){

                        e.printStackTrace();
                    }

                    AppHelper.showMessageDialog(getActivity(), forgotPassword.getMessage());

                    final EmailVerificationFragment emailVerificationFragment = new EmailVerificationFragment();
                    emailVerificationFragment.setHomeTab(callback);
                    emailVerificationFragment.setForgotPassword(forgotPassword);
                    EmailVerificationFragment.setFlowMode(107);
                    emailVerificationFragment.setUserId(userIdField.getText().toString());

                    getHostActivity().pushFragment(emailVerificationFragment);

                    if (forgotPassword.getStatusCode() == 3003) {
                        if (!AppHelper.isEmptyString(forgotPassword.getMessage().toString())) {
                            message = forgotPassword.getMessage().toString();
                        }
                        throw new Exception(getResources().getString(R.string.show_error));
                    }
                } else if (forgotPassword.getStatusCode() == 3003) {
                    // Nothing moves on until the user presses the dialog's button. The timer reset
                    // and the choice of screen both run in its click handler.
                    AppHelper.buildNeutralDialog(getActivity(), "", forgotPassword.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                cancelOtpTimer();
                                long resendPeriodTimeMillis = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60*1000;
                                AppPreferences.getInstance(getActivity()).setOtpResendPeriod(resendPeriodTimeMillis);

                                Calendar cal = Calendar.getInstance();

                                cal.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                                long expiryTimestampMillis = cal.getTimeInMillis();

                                AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(expiryTimestampMillis);

                            }catch(Exception e){
                                AppUtils.showError(getActivity(), e.getMessage().toString());
                            }
                            try {
                                // A missing result, or an OTP type containing 'SMS', takes the SMS
                                // route through the permission request. Any other type goes
                                // straight to email verification with type 'Email'.
                                if (forgotPassword.getResult() == null || forgotPassword.getResult().getOtpType().contains("SMS")) {
                                    getHostActivity().requestPermissions(Arrays.asList(new String[]{"android.permission.RECEIVE_SMS"}), new StringFlagListener() {
                                        @Override

                                        public void onStringFlag(String str, boolean ok) {
                                            if (ok) {
                                                OtpVerificationFragment otpVerificationFragment = new OtpVerificationFragment();
                                                otpVerificationFragment.setOtpCallback(callback);
                                                OtpVerificationFragment.setStepCode(108);
                                                otpVerificationFragment.setForgotPassword(forgotPassword);

                                                // With no result from the server, the login ID is
                                                // set to countryCode plus the typed text. The OTP
                                                // type is derived from whether the text parses as a
                                                // long, as in the 3048 branch.
                                                if(forgotPassword.getResult() == null){
                                                    otpVerificationFragment.setLoginUserId(countryCode + userIdField.getText().toString());
                                                    try {
                                                        Long.parseLong(userIdField.getText().toString());
                                                        otpVerificationFragment.setOtpType("SMS");
                                                    }catch (NumberFormatException e1){
                                                        e1.printStackTrace();
                                                        otpVerificationFragment.setOtpType("Email");
                                                    }
                                                }


                                                otpVerificationFragment.setUserId(countryCode + userIdField.getText().toString());

                                                getHostActivity().pushFragment(otpVerificationFragment);
                                            }
                                        }

                                        @Override
                                        public void onDone() {
                                            onStringFlag(null, true);
                                        }
                                    });

                                } else {

                                    final EmailVerificationFragment emailVerificationFragment = new EmailVerificationFragment();
                                    emailVerificationFragment.setHomeTab(callback);
                                    EmailVerificationFragment.setFlowMode(107);
                                    emailVerificationFragment.setOtpType("Email");
                                    emailVerificationFragment.setUserId(userIdField.getText().toString());
                                    emailVerificationFragment.setUserId(userIdField.getText().toString());
                                    getHostActivity().pushFragment(emailVerificationFragment);
                                }
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                                // Falls back to the same email-verification setup as the branch
                                // above.
                                final EmailVerificationFragment emailVerificationFragment = new EmailVerificationFragment();
                                emailVerificationFragment.setHomeTab(callback);
                                EmailVerificationFragment.setFlowMode(107);
                                emailVerificationFragment.setOtpType("Email");
                                emailVerificationFragment.setUserId(userIdField.getText().toString());
                                emailVerificationFragment.setUserId(userIdField.getText().toString());
                                getHostActivity().pushFragment(emailVerificationFragment);
                            }
                        }
                    });

                } else {

                    // Any other status is treated as an error. A non-empty server message replaces
                    // message, and throwing hands it to the catch to display.
                    int statusCode = forgotPassword.getStatusCode();
                    if (statusCode != 3003) {
                        if (!AppHelper.isEmptyString(forgotPassword.getMessage().toString())) {
                            message = forgotPassword.getMessage().toString();
                        }
                        throw new Exception(getResources().getString(R.string.show_error));
                    }

                }
            } catch (Exception e) {
                // Parse failures, a null result in the 3048 path and unrecognised codes all end
                // here. Nothing is shown when message is empty.
                if (!AppHelper.isEmptyString(message)) {
                    AppHelper.showMessageDialog(getActivity(), message);
                }
            }

        }

        public void setSmsMode(boolean b) {
        }
    }
}
