/*
 * Lets the user request a change of mobile number. onViewCreated first loads the country list with
 * requestData(101) and fills the country spinner from it. The two country listener callbacks store
 * the chosen dialing code in dialingCode and adjust the number field's length filter to match.
 * Submit validates the number against that code, then requestData(102) posts the code and number
 * through UpdateMobileRequest. The response either stores resend timing and pushes an e-mail or
 * SMS verification fragment onto the MeTabFragment given by setCallback, or shows the server's
 * message in a dialog.
 */
package app.account.contact;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.amberfog.countryflagsdemo.CountryItemListener;
import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MaxLengthValidator;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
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
import app.dialog.EmptyMarker;
import app.dialog.StringFlagListener;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ChangeMobileFragment extends PasswordVerifyFragment implements CountryDialogListener, CountryItemListener{

    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private EditText mobileField;
    private LoadingCompound loadingCompound;
    private Spinner countrySpinner;
    private AppCompatButton submitButton;

    /**
     * Taken from the spinner on each valid submit. The request itself sends dialingCode, not this
     * item.
     */
    private CountryItem selectedCountry;
    /**
     * The last parsed list is kept in a field so that the background save task and the catch
     * fallback in CountryListRequest can both reach it.
     */
    private CountryList countryList;
    private MeTabFragment callback; //Root Callback

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.changemobilenofragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        AppUtils.trackScreen(getContext(), "Screen: Change Mobile No");
        // The country list is requested right away so that the spinner can be filled while the
        // user types.
        requestData(101);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validate nvMobile = new Validate(mobileField);
                nvMobile.addValidator(new NotEmptyValidator(getContext()));
                // Under dialing code 65 the number must be exactly 8 characters long: the minimum
                // and maximum length validators both use 8 and show the same message.
                if (dialingCode.equalsIgnoreCase("65")) {
                    MinLengthValidator lengthValidator = new MinLengthValidator(getContext(), getString(R.string.min_length_mobile_number_msg), 8);
                    nvMobile.addValidator(lengthValidator);

                    MaxLengthValidator maxValidator = new MaxLengthValidator(getContext(), getString(R.string.min_length_mobile_number_msg), 8);
                    nvMobile.addValidator(maxValidator);
                }
                Form baseValidators = new Form();
                baseValidators.addValidates(nvMobile);
                if (baseValidators.validate()) {
                    // After validation, a number under dialing code 65 must also start with 8 or
                    // 9. For example, 91234567 passes, while 61234567 gets the error and nothing
                    // is sent.
                    if (dialingCode.equalsIgnoreCase("65") && (!mobileField.getText().toString().startsWith("8") && !mobileField.getText().toString().startsWith("9"))) {
                        mobileField.setError("Invalid mobile no.");
                        return;
                    }
                    selectedCountry = (CountryItem) countrySpinner.getSelectedItem();
                    requestData(102);
                    AppUtils.trackEvent(getContext(), "Users", "Update Mobile No.", "");
                }
            }
        });
    }

    /**
     * Dispatches on the request code: 101 loads countries, 102 submits the number, and any other
     * code does nothing.
     */
    public void requestData(int requestCode){
        if(requestCode == 101){
            CountryListRequest countryListRequest = new CountryListRequest();
            countryListRequest.init(getApiConfig().getCountryListUrl(), getHostActivity());
            countryListRequest.setMethod("get");
            countryListRequest.setContext(getContext());
            // The reply is cached under the key getCountryList, and only page 1 with limit 100 is
            // requested, so at most 100 countries are asked for.
            countryListRequest.setCache(getContext(), true, "getCountryList", 604800);
            countryListRequest.addQueryParam("page", 1);
            countryListRequest.addQueryParam("limit", 100);
            countryListRequest.setHeaders(AppUtils.getAuthHeaders(getContext()));
            countryListRequest.execute();

        }else if(requestCode == 102){
            UpdateMobileRequest oldActs = new UpdateMobileRequest();
            oldActs.init(getApiConfig().getMobileChangeUrl(), getHostActivity());
            oldActs.setMethod("POST");
            oldActs.setHeaders(AppUtils.getAuthHeaders(getContext()));
            // The dialing code is sent in the form the country callbacks stored, with its first
            // character removed, and the number is trimmed.
            oldActs.addParam("new_dialing_code", dialingCode);
            oldActs.addParam("new_mobile_number", mobileField.getText().toString().trim());
            oldActs.execute();
        }
    }

    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileField.setHint("");
                getHostActivity().onBackPressed();
            }
        });
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getContext(), rootLayout);
        loadingCompound = (LoadingCompound) rootView.findViewById(R.id.ld);
        mobileField = (EditText) rootView.findViewById(R.id.etMobileNo);
        // This spinner is filled by populateCountryFlags or populateCountryFlagsWithDefault when
        // the country list response arrives.
        countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
    }

    /**
     * Handles the reply to the number change; its onRequestStart only shows loading and sets no
     * retry hook.
     */
    public class UpdateMobileRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse result) {
            // The loading view is hidden first, so it is also cleared when checkResponse ends
            // handling early.
            loadingCompound.hideLoading(true);
            if (!AppUtils.checkResponse(result, getContext(), ChangeMobileFragment.this)) {
                return;
            }

            String defaultMsg = AppUtils.getErrorMessage(getContext(), result);

            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                final ForgotPassword forgotPassword = gson.fromJson(result.body, ForgotPassword.class);

                // Only 3048 and 3003 lead to verification; other codes go to the dialog branch.
                // The toast comes before the otpType check, so it appears for any otpType. The
                // timers are stored inside each branch, so an otpType other than EMAIL or SMS
                // leaves them unchanged.
                if (forgotPassword.getStatusCode() == 3048 ||forgotPassword.getStatusCode() == 3003) {
                    AppHelper.showToast(getContext(), forgotPassword.getMessage());
                    if(forgotPassword.getResult().getOtpType().compareToIgnoreCase("EMAIL") == 0) {
                        cancelOtpTimer();
                        // Worked example: a period of "5" stores 5 * 60 * 1000 = 300000 ms, and
                        // the resend time becomes now plus 5 minutes. A non-numeric period throws
                        // into the outer catch.
                        long timeMillis = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getContext()).setResendPeriod(timeMillis);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                        final long resendTimer = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getContext()).setResendTime(resendTimer);

                        EmailVerificationFragment fragment = new EmailVerificationFragment();
                        fragment.setMeTab(callback);
                        fragment.setForgotPassword(forgotPassword);
                        // The e-mail verification screen gets flow mode 105 and the untrimmed
                        // number as its user id.
                        fragment.setFlowMode(105); //Change Mobile Number
                        fragment.setUserId(mobileField.getText().toString());
                        callback.pushFragment(fragment);

                    } else if(forgotPassword.getResult().getOtpType().compareToIgnoreCase("SMS") == 0) {
                        cancelOtpTimer();
                        long timeMillis = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getContext()).setResendPeriod(timeMillis);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                        final long resendTimer = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getContext()).setResendTime(resendTimer);

                        // The same permission rule applies as on the e-mail screen: the OTP screen
                        // is pushed when the listener reports true, and onDone counts as granted.
                        getHostActivity().requestPermissions(Arrays.asList(new String[]{"android.permission.RECEIVE_SMS"}), new StringFlagListener() {
                            @Override
                            public void onStringFlag(String flagName, boolean value) {
                                if(value) {
                                    OtpVerificationFragment smsFragment = new OtpVerificationFragment();
                                    smsFragment.setSmsCallback(callback);
                                    smsFragment.setStepCode(105);
                                    smsFragment.setForgotPassword(forgotPassword);
                                    smsFragment.setUserId(mobileField.getText().toString());
                                    callback.pushFragment(smsFragment);
                                }
                            }

                            @Override
                            public void onDone() {
                                onStringFlag(null, true);
                            }
                        });
                    }

                } else{
                    // The placeholders [refID] and [EFF_DATE] are filled from the result. The date
                    // is reformatted from yyyy-MM-dd HH:mm:ss to day, short month, year and
                    // 12-hour time. Any failure stops the substitution; replacements already made
                    // are kept, and the message is shown anyway.
                    String message = forgotPassword.getMessage();
                    try{
                        message = message.replace("[refID]", forgotPassword.getResult().getRefID());
                        String effDate = AppHelper.convertDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a", forgotPassword.getResult().getEffective_at());
                        message = message.replace("[EFF_DATE]", effDate);
                    }catch (Exception e){}
                    AppHelper.showDialog(getContext(), "", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 4519 is the only status that opens the home screen when the dialog's
                            // button is pressed; any other code just closes the dialog.
                            if(forgotPassword.getStatusCode() == 4519){
                                getHostActivity().openHomeFragment();
                            }
                        }
                    });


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
            loadingCompound.showLoading();
        }
    }

    /**
     * Stores the code without its first character, so "+65" would become "65". For 65 a length
     * filter caps input at 8 characters; for any other code an empty filter array removes any cap.
     * A null item throws before dialingCode changes, and the exception is ignored.
     */
    @Override
    public void onCountryChanged(CountryItem selected) {
        try{
            dialingCode = selected.getDialingCode();
            dialingCode = dialingCode.substring(1);
            if(dialingCode.equalsIgnoreCase("65")){ //Handle for Singaporean
                int maxLength = 8;
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                mobileField.setFilters(FilterArray);
            }else{
                InputFilter[] FilterArray = new InputFilter[0];
                mobileField.setFilters(FilterArray);
            }
        }catch(Exception ignored){

        }
    }

    /**
     * Runs the same steps as onCountryChanged, so any change to one must be made in both.
     */
    @Override
    public void onCountrySelected(CountryItem selected) {
        try{
            dialingCode = selected.getDialingCode();
            dialingCode = dialingCode.substring(1);
            if(dialingCode.equalsIgnoreCase("65")){ //Handle for Singaporean
                int maxLength = 8;
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                mobileField.setFilters(FilterArray);
            }else{
                InputFilter[] FilterArray = new InputFilter[0];
                mobileField.setFilters(FilterArray);
            }
        }catch(Exception ignored){

        }
    }

    /**
     * Loads the country list and fills the spinner on both the success path and the failure path.
     */
    private class CountryListRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse result) {
            loadingCompound.hideLoading(true);
            if (!AppUtils.checkResponse(result, getContext(), ChangeMobileFragment.this)) {
                return;
            }
            AppUtils.getErrorMessage(getContext(), result);
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                countryList = gson.fromJson(result.body, CountryList.class);

                // 1002 is the only code handled as success. The list is saved to preferences on a
                // background task, and the spinner is filled with the default country from
                // AppUtils.getDefaultCountryCode. Any other code throws on purpose, so the catch
                // fills the spinner without a default.
                if (countryList.getStatusCode() == 1002) {
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            AppPreferences.getInstance(getContext()).saveCountryList(countryList);
                            return null;
                        }
                    });

                    populateCountryFlagsWithDefault(countryList, rootView, ChangeMobileFragment.this, ChangeMobileFragment.this, 2, AppUtils.getDefaultCountryCode(getContext(), new EmptyMarker() {}));
                } else {
                    throw(new Exception(getResources().getString(R.string.show_error)));
                }
            } catch (Exception e) {
                // The fallback uses whatever countryList holds. If fromJson itself threw, the
                // field still holds its earlier value, which may be null.
                populateCountryFlags(countryList, rootView, ChangeMobileFragment.this, ChangeMobileFragment.this, 2);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingCompound.showLoading();
        }
    }

    /**
     * Must be called before a successful response arrives, since both verification paths push onto
     * this callback.
     */
    public void setCallback(MeTabFragment callback) {
        this.callback = callback;
    }
}
