/*
 * Builds and drives the sign-up screen: it binds the form views, fetches the country list for the
 * dialing-code picker, validates the form and posts a registration request. onViewCreated calls
 * bindViews, which sets up terms text, links, translations and the date picker, then requests the
 * country list, whose response flows through processCountryList to the inherited populate methods
 * that fill the picker. Country selection callbacks keep the inherited dialingCode and countryCode
 * fields current; submit reads them, and they also switch the mobile-number length rule. A
 * successful registration reply hands the Registration object to an email or SMS verification
 * screen, storing OTP timing in AppPreferences first.
 */
package app.base;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.address.HomeTabFragment;
import app.config.AppConfig;
import app.dialog.EmptyMarker;
import app.dialog.StringFlagListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.helper.MaxLengthValidator;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.registration.Registration;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.Arrays;
import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Implements the country item and dialog listener callbacks so the picker can report choices back
 * here. dialingCode, countryCode, countryPicker and the populateCountryFlags methods are not
 * declared in this class and are used from the parent.
 */
public class SignUpFragment extends PasswordVerifyFragment implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {


    /*
   UI references.
   */
    private Toolbar toolbar;
    private AppCompatButton submitButton;
    private LoadingCompound loadingView;
    private EditText displayNameField;
    private EditText emailField;
    private ShowHidePasswordEditText passwordField;
    private EditText mobileNoField;
    private EditText dobField;
    private EditText promoCodeField;
    private EditText referralCodeField;
    private Spinner countrySpinner;
    private LinearLayout rootLayout;
    private TextView termsText;
    private TextView hiddenTermsText;
    private TextView agentLoginText;
    private TextInputLayout displayNameLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout mobileNoLayout;
    private TextInputLayout dobLayout;
    private TextInputLayout phoneLayout;
    private LinearLayout dummyFocusView;

    /**
     * Created at the end of bindViews; both dobField listeners call show() on it, so it must exist
     * before the user can touch or focus that field.
     */
    private net.simonvt.datepicker.DatePickerDialog datePicker;
    /**
     * Captured when the fragment is constructed and only used to seed the picker's first date, so
     * the picker opens on that day.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Server form of the birth date written by onDateSet, such as "1990-3-5 " with unpadded month
     * and day and a trailing space; it stays null until a date is picked.
     */
    private String dateOfBirth;
    private CountryList countryList;
    private SaveLogin savedLogin;
    private String termsUrl;
    private String privacyUrl;
    private HomeTabFragment callback;
    /**
     * Holds the country code chosen before the user opened a terms or privacy page, so a later
     * country-list load in this instance can preselect it instead of the saved-login country.
     */
    private String savedCountryCode = null;
    private LinearLayout phoneCodeLayout;
    /**
     * Layout inflated in onCreateView; every findViewById in bindViews depends on the ids in this
     * layout.
     */
    private final int layoutId = R.layout.newuserfragment_layout;
    private View rootView;

    public SignUpFragment() {

        // Default terms URL, kept for any app variant that the URL switch in bindViews does not
        // list.
        this.termsUrl = "https://wallet.example/terms";
    }

    /**
     * Toolbar back arrow runs the same confirmation as the system back button.
     */
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * While true, handlesBackPress claims the back press so onBackPressed can ask for
     * confirmation; it is cleared only after the user confirms leaving.
     */
    public boolean allowBack = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView because bindViews and the country-flag population look
        // views up on it later.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the screen view to analytics each time the view is created.
        AppUtils.trackScreen(getActivity(), "Screen: Sign Up");
        // Pans the window instead of resizing it when the keyboard opens, keeping the focused
        // field visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // Must run before the listeners below, since they are attached to fields that bindViews
        // assigns.
        bindViews();
        // Mode 101 starts the country list load; its answer arrives later in CountryListRequest.
        sendRequest(101);
        // dialingCode is an inherited field and may already hold a value here. The country list
        // requested above loads asynchronously. This test compares for equality, like the
        // selection callbacks and submit. With no code, the layout's own filters stay
        // in place.
        if (!AppHelper.isEmptyString(dialingCode)) {
            if (dialingCode.equalsIgnoreCase("65")) {
                // Length filter stops typing beyond 8 characters, matching the exact-8 validation
                // added at submit for the same code.
                this.mobileNoField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                // An empty filter array removes any earlier length cap.
                this.mobileNoField.setFilters(new InputFilter[0]);
            }
        }

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // A leading zero is rejected before any field validation runs, e.g. "0812345"
                // shows the dialog and nothing else is checked.
                if (!AppHelper.isEmptyText(mobileNoField) && mobileNoField.getText().toString().startsWith("0")) {
                    AppHelper.showMessageDialog(getActivity(), "Mobile No. cannot have leading zero");

                } else {
                    com.throrinstudio.android.common.libs.validator.Validate displayNameValidator = new com.throrinstudio.android.common.libs.validator.Validate(displayNameField);
                    displayNameValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate passwordValidator = new com.throrinstudio.android.common.libs.validator.Validate(passwordField);
                    passwordValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate mobileNoValidator = new com.throrinstudio.android.common.libs.validator.Validate(mobileNoField);
                    mobileNoValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    // For dialing code 65 both a minimum and a maximum of 8 are added, so only
                    // exactly 8 characters pass, each rule with the same message.
                    if (dialingCode.equalsIgnoreCase("65")) {
                        mobileNoValidator.addValidator(new MinLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
                        mobileNoValidator.addValidator(new MaxLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
                    }


                    com.throrinstudio.android.common.libs.validator.Validate dobValidator = new com.throrinstudio.android.common.libs.validator.Validate(dobField);
                    dobValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate emailValidator = new com.throrinstudio.android.common.libs.validator.Validate(emailField);
                    com.throrinstudio.android.common.libs.validator.validator.EmailValidator emailRule = new com.throrinstudio.android.common.libs.validator.validator.EmailValidator(getActivity());

                    // Email is optional: an empty field passes, but a non-empty one must match the
                    // email rule.
                    emailRule.setAllowEmpty(true);
                    emailValidator.addValidator(emailRule);
                    com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
                    validator.addValidates(displayNameValidator);
                    validator.addValidates(passwordValidator);
                    validator.addValidates(dobValidator);
                    validator.addValidates(mobileNoValidator);
                    validator.addValidates(emailValidator);
                    // Only when every registered Validate passes do the stricter checks below run;
                    // each check sets an error on its own field and returns, so the first failing
                    // rule stops submission.
                    if (validator.validate()) {

                        // With dialing code 65 the number must start with 8 or 9, so "71234567"
                        // fails here even though its length is valid.
                        if (dialingCode.equalsIgnoreCase("65") && (!mobileNoField.getText().toString().startsWith("8") && !mobileNoField.getText().toString().startsWith("9"))) {
                            mobileNoField.setError("Invalid mobile no.");
                            return;
                        }


                        // Display names under three characters are rejected, e.g. "Al" with length
                        // 2.
                        if (displayNameField.getText().length() < 3) {
                            displayNameField.setError(getResources().getString(R.string.displayname));
                            return;
                        } else {
                            displayNameField.setError(null);
                        }

                        // display name format is not checked when the language is "my"

                        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") != 0 && !AppUtils.isValidDisplayName(displayNameField.getText().toString())) {

                            displayNameField.setError(AppUtils.getInvalidNameMessage(getActivity()));
                            return;
                        } else {
                            displayNameField.setError(null);
                        }

                        // password format is not checked when the language is "my"

                        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") != 0 && !AppUtils.isValidPassword(passwordField.getText().toString())) {
                            passwordField.setError(AppUtils.getInvalidPasswordMessage(getActivity()));
                            return;
                        } else {
                            passwordField.setError(null);
                        }


                        // An empty email skips this check; a non-empty one must also pass
                        // AppUtils.isValidEmail on top of the form's EmailValidator.
                        if (emailField.getText().length() != 0) {

                            if (!AppUtils.isValidEmail(emailField.getText().toString())) {
                                emailField.setError(getResources().getString(R.string.erroremail));
                                return;
                            } else {
                                emailField.setError(null);
                            }

                        }
                        // Mode 102 builds the registration POST from the current field values and
                        // the inherited country fields.
                        sendRequest(102);

                        // Logged once the request is sent, whatever the server later answers.
                        AppUtils.trackEvent(getActivity(), "Users", "Sign up", "");

                    }

                }
            }
        });

        // Moving focus to the dummy view at once keeps dobField from holding focus and raising the
        // keyboard, and the picker is shown instead.
        this.dobField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    datePicker.show();
                }
            }
        });

    }


    @Override
    public void onCountrySelected(com.amberfog.countryflagsdemo.CountryItem selected) {
        try {

            dialingCode = selected.getDialingCode();

            // Drops the first character of the dialing code, so "+65" becomes "65", the form
            // compared against "65" and sent as dialing_code.
            dialingCode = dialingCode.substring(1);


            // Country code is stored lower-cased, e.g. "AB" becomes "ab", and sent as country_code
            // at registration.
            countryCode = selected.getCountryCode().toLowerCase();

            String countryName = selected.getCountryCode().toLowerCase();
            // Reapplies the mobile-number length cap whenever the country changes, so a number
            // typed for one country is capped or freed for the next.
            if (this.dialingCode.equalsIgnoreCase("65")) {
                this.mobileNoField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                this.mobileNoField.setFilters(new InputFilter[0]);
            }

        } catch (Exception e) {

        }


    }

    @Override
    public void onCountryChanged(com.amberfog.countryflagsdemo.CountryItem selected) {


        try {

            // Same update as onCountrySelected. Both selection callbacks have to stay in step.
            dialingCode = selected.getDialingCode();

            dialingCode = dialingCode.substring(1);

            countryCode = selected.getCountryCode().toLowerCase();

            String countryName = selected.getCountryCode().toLowerCase();
            if (this.dialingCode.equalsIgnoreCase("65")) {
                this.mobileNoField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                this.mobileNoField.setFilters(new InputFilter[0]);
            }


        } catch (Exception e) {

        }


    }


    /**
     * Dispatches one of two requests by mode: 101 fetches the country list and 102 sends the
     * registration; any other mode does nothing.
     */
    public void sendRequest(int mode) {

        ApiRequest request = null;
        switch (mode) {
            case 101:

                request = new CountryListRequest();
                request.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
                request.setContext(getActivity());
                request.setMethod("get");

                // Asks for the first page of up to 100 countries in one call.
                request.addParam("page", 1);
                request.addParam("limit", 100);
                request.setHeaders(AppUtils.getHeaders(getActivity()));
                request.execute();
                break;

            case 102:


                request = new RegistrationRequest();
                request.setUrl(getApiConfig().getGuestRegisterInitUrl(), getHostActivity());
                request.setContext(getActivity());
                request.setMethod("POST");

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.addParam("display_name", displayNameField.getText().toString().trim());
                request.addParam("country_code", countryCode);
                request.addParam("dialing_code", dialingCode);
                request.addParam("mobile_number", mobileNoField.getText().toString().trim());
                // Sends the hyphenated date built in onDateSet, not the dd/mm/yyyy text shown in
                // dobField.
                request.addParam("dob", dateOfBirth);
                request.addParam("promo_code", promoCodeField.getText().toString().trim());
                // The email parameter is left out completely when the field is empty, rather than
                // sent blank.
                if (!AppHelper.isEmptyString(emailField.getText().toString())) {
                    request.addParam("email", emailField.getText().toString().trim());
                }

                try {
                    // The password is encrypted before sending and the same encrypted value is
                    // saved with a key of dialing code plus mobile number, e.g. "65" + "81234567"
                    // gives "6581234567".
                    String password = UserSession.getInstance(getActivity()).encryptPassword(getActivity(), passwordField.getText().toString().trim());
                    request.addParam("password", password);
                    // If encryption or saving throws, the catch leaves out the password parameter
                    // and the request is still executed below.
                    UserSession.getInstance(getActivity()).saveCredentials((dialingCode + mobileNoField.getText().toString()), password);
                } catch (Exception e) {

                }


                request.execute();

                break;
        }

    }


    /**
     * Looks up every view, builds the terms text with clickable links, applies translations and
     * creates the date picker; it must run after onCreateView has set rootView.
     */
    public void bindViews() {
        this.toolbar = (Toolbar) this.rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, onBackClickListener, this, false);

        this.dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        // Touches on the root layout are wired to hide the keyboard.
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout);
        this.loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        this.submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        this.displayNameField = (EditText) rootView.findViewById(R.id.etDisplayName);
        this.emailField = (EditText) rootView.findViewById(R.id.etEmail);
        this.mobileNoField = (EditText) rootView.findViewById(R.id.etMobileNo);

        ImageView slideLogo = (ImageView) rootView.findViewById(R.id.slide_logo);

        // App variant 7 shrinks the logo to a 100 dp square; other variants keep the layout size.
        if (AppConfig.appVariant == 7) {
            slideLogo.getLayoutParams().height = AppUtils.dpToPx(getActivity(), 100);
            slideLogo.getLayoutParams().width = AppUtils.dpToPx(getActivity(), 100);
        }

        // When the field gains focus, leading zeros are removed by parsing as an int, e.g. "0812"
        // becomes "812"; if parsing throws, the catch leaves the text as typed.
        mobileNoField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                try {

                    if (hasFocus && !AppHelper.isEmptyText(mobileNoField) && mobileNoField.getText().toString().startsWith("0")) {

                        int value = Integer.parseInt(mobileNoField.getText().toString());

                        mobileNoField.setText(String.valueOf(value));
                    }
                } catch (Exception e) {

                }
            }
        });

        this.referralCodeField = (EditText) rootView.findViewById(R.id.etRefferalCode);
        this.passwordField = (ShowHidePasswordEditText) rootView.findViewById(R.id.etPassword);
        this.dobField = (EditText) rootView.findViewById(R.id.etDOB);
        this.promoCodeField = (EditText) rootView.findViewById(R.id.etPromoCode);
        this.countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        this.phoneLayout = (TextInputLayout) rootView.findViewById(R.id.tiPhone2);
        this.termsText = (TextView) rootView.findViewById(R.id.tvVerify);
        this.hiddenTermsText = (TextView) rootView.findViewById(R.id.tvVerify2);
        this.agentLoginText = (TextView) rootView.findViewById(R.id.tvAgentLogin);

        this.displayNameLayout = (TextInputLayout) rootView.findViewById(R.id.tiDisplayName);
        this.passwordLayout = (TextInputLayout) rootView.findViewById(R.id.tiPassword);
        this.mobileNoLayout = (TextInputLayout) rootView.findViewById(R.id.tiMobileNo);
        this.dobLayout = (TextInputLayout) rootView.findViewById(R.id.tiDOB);


        // Underlined terms title placed in hiddenTermsText, which is then set GONE, so it is not
        // shown.
        String termsTitle = getString(R.string.slide_tnc);

        SpannableString content = new SpannableString(termsTitle);
        content.setSpan(new UnderlineSpan(), 0, termsTitle.length(), 0);

        String termsContent = getString(R.string.slide_tnc2);

        // Chooses the variant-specific disclosure text in HTML; variants without a case keep the
        // slide_tnc2 string resource.
        switch (AppConfig.appVariant) {
            case 15:
                termsContent = "Dawn Currency Traders is a licensed money changer, Dawn Currency Traders is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a Dawn Currency Traders account, you agree to our ";
                break;
            case 14:
                termsContent = "OK! Traders (\"OkWallet!\"), a licensed money changer, OkWallet! is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a OkWallet! account, you agree to our ";
                break;
            case 8:
                termsContent = "Lumen Currency Trading, is a licensed money changer, is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a Lumen Currency Trading account, you agree to our ";
                break;
            case 9:
                termsContent = "Harbor Currency Traders (\"HCT Traders\") is a licensed money changer, HCT Traders is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating an HCT Traders account, you agree to our";
                break;
            case 6:
                termsContent = "Willow Holdings (“Willow Go”) is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a Willow Go account, you agree to our";
                break;
            case 1:
                termsContent = "Acme Asia Pte Ltd (“ACME”) is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />I agree to ACME's ";
                break;
            case 3:
                termsContent = "Sample Bank (“SB Plus”) is a licensed bank, SB Plus is empowered by Acme Asia Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a SB Plus account, you agree to our ";
                break;
            case 13:
                termsContent = "Falcon Traders is a licensed money changer, Falcon Traders is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a Falcon Traders account, you agree to our ";
                break;
            case 11:
                termsContent = "Orchid Currency House (\"OCH Traders\") is a licensed money changer, OCH Traders is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a OCH Traders account, you agree to our ";
                break;
            case 7:
                termsContent = "QuickFunds is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating a QuickFunds account, you agree to our ";
                break;
            case 10:
                termsContent = "Ember Currency Trading is a licensed money changer, is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating an Ember Currency Trading account, you agree to our ";
                break;
            case 12:
                termsContent = "Elm Currency House (“ElmGo”) is a licensed money changer, ElmGo is empowered by Acme Wallet, a major payment institution under the Payment Services Act 2019 (PSA) licensed by the Monetary Authority of Singapore (MAS).<br /><br />By creating an ElmGo account, you agree to our ";
                break;
        }

        // This plain text is replaced below by the HTML-rendered version, once the URLs are
        // chosen.
        this.termsText.setText(termsContent);

        this.hiddenTermsText.setVisibility(View.GONE);
        this.hiddenTermsText.setText(content);


        // Each listed variant gets its own terms and privacy URLs; the default sets only the
        // privacy URL and keeps the constructor's terms URL.
        switch (AppConfig.appVariant) {

            case 3:
                this.termsUrl = "https://wallet.example/client3/terms";
                privacyUrl = "https://wallet.example/client3/privacy";
                break;
            case 6:
                this.termsUrl = "https://wallet.example/client6/terms";
                privacyUrl = "https://wallet.example/client6/privacy";
                break;
            case 7:
                this.termsUrl = "https://wallet.example/client7/terms";
                privacyUrl = "https://wallet.example/client7/privacy";
                break;
            case 8:
                this.termsUrl = "https://wallet.example/client8/terms";
                privacyUrl = "https://wallet.example/client8/privacy";
                break;
            case 9:
                this.termsUrl = "https://wallet.example/client9/terms";
                privacyUrl = "https://wallet.example/client9/privacy";
                break;
            case 13:
                this.termsUrl = "https://wallet.example/client13/terms";
                privacyUrl = "https://wallet.example/client13/privacy";
                break;
            case 11:
                this.termsUrl = "https://wallet.example/client11/terms";
                privacyUrl = "https://wallet.example/client11/privacy";
                break;
            case 14:
                this.termsUrl = "https://wallet.example/client14/terms";
                privacyUrl = "https://wallet.example/client14/privacy";
                break;
            case 10:
                this.termsUrl = "https://wallet.example/client10/terms";
                privacyUrl = "https://wallet.example/client10/privacy";
                break;
            case 15:
                this.termsUrl = "https://wallet.example/client15/terms";
                privacyUrl = "https://wallet.example/client15/privacy";
                break;
            case 12:
                this.termsUrl = "https://wallet.example/client12/terms";
                privacyUrl = "https://wallet.example/client12/privacy";
                break;
            default:
                privacyUrl = "https://wallet.example/privacy";
                break;
        }

        // Html.fromHtml turns the br tags into line breaks; the link spans are appended after this
        // text.
        this.termsText.setText(Html.fromHtml(termsContent));
        // LinkMovementMethod is required for taps on the ClickableSpans appended below to reach
        // their onClick.
        this.termsText.setMovementMethod(LinkMovementMethod.getInstance());


        // The leading space separates the link from disclosure texts that end in "our" with no
        // trailing space.
        SpannableString termsSpanString = new SpannableString(" Terms and Conditions");
        SpannableString privacySpanString = new SpannableString("Privacy Policy");


        termsSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Without a network the dialog is shown and no web page is opened.
                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                    return;
                }

                WebFragment2 fragment = new WebFragment2();
                fragment.setTitle(getString(R.string.tnc));
                fragment.setMode(2);
                // String.format ignores extra arguments when the URL has no format specifiers, so
                // such a URL passes through unchanged.
                fragment.setUrl(String.format(termsUrl, "ID", "EN-GB"));
                // Remembers the current country so the picker can be restored after returning from
                // the web page.
                savedCountryCode = countryCode;
                getHostActivity().pushFragment(fragment);


                AppUtils.trackEvent(getActivity(), "Users", "View Terms and Conditions", "");

            }
        }, 0, termsSpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Colours the link text with the primary colour, since a ClickableSpan is otherwise drawn
        // with the default link styling.
        termsSpanString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.slide_primary_color)), 0, termsSpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.termsText.append(termsSpanString);
        this.termsText.append(" and ");

        privacySpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                    return;
                }

                WebFragment2 fragment = new WebFragment2();
                fragment.setTitle(getString(R.string.pp));
                fragment.setMode(2);
                // Same format call as the terms link, applied to the variant's privacy URL.
                fragment.setUrl(String.format(privacyUrl, "ID", "EN-GB"));
                savedCountryCode = countryCode;
                getHostActivity().pushFragment(fragment);


                AppUtils.trackEvent(getActivity(), "Users", "View Terms and Conditions", "");

            }
        }, 0, privacySpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacySpanString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.slide_primary_color)), 0, privacySpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.termsText.append(privacySpanString);
        this.dobField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opens the picker on finger lift; returning true consumes every touch so the
                // EditText never gets it or raises the keyboard.
                if (motionEvent.getAction() == motionEvent.ACTION_UP) {
                    datePicker.show();
                }
                return true;
            }
        });

        this.phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
        this.phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping anywhere in the phone-code row forwards the click to the inherited
                // country picker.
                countryPicker.performClick();
            }
        });


        // For language "my" the listed views are translated; hints are also translated only when
        // the preference reports non-Unicode text.
        if (AppPreferences.getInstance(getActivity()).getLanguage().compareToIgnoreCase("my") == 0) {
            TextTranslator.getInstance(getActivity()).translateViews(this.termsText, this.hiddenTermsText,
                    this.submitButton, this.agentLoginText);
            if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
                String translateText = "";
                translateText = TextTranslator.getInstance(getActivity()).translate(this.displayNameLayout.getHint().toString());

                String translatedPass = TextTranslator.getInstance(getActivity()).translate(this.passwordLayout.getHint().toString());

                String translatedPhone = TextTranslator.getInstance(getActivity()).translate(this.mobileNoLayout.getHint().toString());

                String translatedDoB = TextTranslator.getInstance(getActivity()).translate(this.dobLayout.getHint().toString());

                this.displayNameLayout.setHint(translateText);
                this.passwordLayout.setHint(translatedPass);
                this.mobileNoLayout.setHint(translatedPhone);
                this.dobLayout.setHint(translatedDoB);
            }
        }

        // Picker callback fills both the displayed field and the server value; the picker opens on
        // the date held by calendar.
        this.datePicker = new net.simonvt.datepicker.DatePickerDialog(getActivity(), new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
                // The +1 turns the picker's zero-based month into a calendar month, e.g.
                // monthOfYear 2 with day 5, year 1990 is shown as day/3/1990 followed by a space.
                dobField.setText(AppUtils.padZero(String.valueOf(dayOfMonth)) + "/"
                        + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "/" + year + " ");

                dateOfBirth = year + "-" + ((monthOfYear + 1)) + "-" + dayOfMonth + " ";
            }
        }, this.calendar.get(Calendar.YEAR), this.calendar
                .get(Calendar.MONTH), this.calendar
                .get(Calendar.DAY_OF_MONTH));

    }


    @Override
    public boolean handlesBackPress() {
        // Returns allowBack, so the fragment intercepts back presses until the user confirms
        // leaving.
        return allowBack;
    }

    @Override
    public void onBackPressed() {
        String msg = getResources().getString(R.string.youraccountnotcreatedyet);

        String translatedMessage = msg;

        // The message is run through the translator only when the preference reports non-Unicode
        // text.
        if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
            translatedMessage = TextTranslator.getInstance(getActivity()).translate(msg);
        }

        AppHelper.showMessageConfirm(getActivity(), translatedMessage, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // allowBack is cleared before the host's back handling runs, so handlesBackPress
                // reports false on that pass.
                allowBack = false;
                getHostActivity().onBackPressed();
            }
        });
    }


    /**
     * Stores the list and loads the saved login on a background thread, then fills the country
     * picker on the UI thread with a chosen default country.
     */
    public void processCountryList(final CountryList countries, final boolean save) {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (save) {
                        // Only a freshly parsed list is saved; the fallback path passes save false
                        // so preferences keep their previous list.
                        AppPreferences.getInstance(getActivity()).setCountryList(countries);
                    }

                    // The saved login is read once per fragment instance and reused on later
                    // loads.
                    if (savedLogin == null) {

                        savedLogin = AppPreferences.getInstance(getActivity()).getSaveLogin();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // With a saved login and status code 1002 the default is the country chosen
                    // before viewing terms if any, else the saved login's country; every other
                    // case uses the app's default country.
                    if (savedLogin != null) {
                        if (countries.getStatusCode() == 1002) {

                            if (AppHelper.isEmptyString(savedCountryCode)) {
                                populateCountryFlagsWithDefault(countries, rootView, SignUpFragment.this, SignUpFragment.this, 2, savedLogin.getCountrycode());
                            } else {
                                populateCountryFlagsWithDefault(countries, rootView, SignUpFragment.this, SignUpFragment.this, 2, savedCountryCode);
                            }
                        } else {
                            populateCountryFlagsWithDefault(countries, rootView, SignUpFragment.this, SignUpFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                            }));
                        }
                    } else {
                        populateCountryFlagsWithDefault(countries, rootView, SignUpFragment.this, SignUpFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                        }));
                    }
                } catch (Exception e) {
                    // Any exception while choosing a default, such as a null list, falls back to
                    // populating the picker with no preset country.
                    populateCountryFlags(countries, rootView, SignUpFragment.this, SignUpFragment.this, 2);
                }


            }
        });


    }

    /**
     * The callback is passed on to the email or SMS verification screen after a successful
     * registration.
     */
    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    private class CountryListRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();

                // Parsed list replaces the field so the failure path can reuse the last good list.
                countryList = gson.fromJson(response.body, CountryList.class);

                processCountryList(countryList, true);
            } catch (Exception e) {
                // On a parse error the previous countryList, possibly null, is processed without
                // saving.
                processCountryList(countryList, false);
            }

        }

        @Override
        protected void onRequestFailure() {
            // On a failed request the picker is filled with whatever list is already held, with no
            // preset country.
            populateCountryFlags(countryList, rootView, SignUpFragment.this, SignUpFragment.this, 2);


        }


    }


    private class RegistrationRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.setLoading(true);
            // The generic error message is prepared first so the catch below always has text to
            // show.
            String responseMessage = AppUtils.getErrorMessage(getActivity(), response);
            // Replaces the two-character sequence backslash-n with the platform line separator,
            // e.g. "Line1\nLine2" becomes two lines.
            responseMessage = responseMessage.replace("\\n", System.getProperty("line.separator"));
            try {
                Gson gson = new GsonBuilder().create();
                final Registration registration = gson.fromJson(response.body, Registration.class);
                // 3048: account created, continue with OTP verification
                if (registration.getStatusCode() == 3048) {
                    AppHelper.showMessageDialog(getActivity(), registration.getMessage().toString());

                    // Chooses the verification route from the OTP type; a type other than EMAIL or
                    // SMS shows only the message dialog.
                    if (registration.getResult().getOtpType().getOtpType().compareToIgnoreCase("EMAIL") == 0) {
                        cancelOtpTimer();

                        // The resend period is in minutes and stored in milliseconds, e.g. "2"
                        // gives 2 * 60 * 1000 = 120000, while the expiry timestamp is now plus 2
                        // minutes.
                        long minute = Integer.parseInt(registration.getResult().getOtpType().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(minute);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, Integer.parseInt(registration.getResult().getOtpType().getResendPeriod()));
                        long futureTimestamp = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(futureTimestamp);

                        EmailVerificationFragment fragment = new EmailVerificationFragment();
                        fragment.setHomeTab(callback);

                        // Flow mode is set through a static setter before the screen is pushed.
                        EmailVerificationFragment.setFlowMode(110);
                        fragment.setRegistration(registration);
                        getHostActivity().pushFragment(fragment);
                    } else if (registration.getResult().getOtpType().getOtpType().compareToIgnoreCase("SMS") == 0) {
                        cancelOtpTimer();
                        long minute = Integer.parseInt(registration.getResult().getOtpType().getResendPeriod()) * 60 * 1000;
                        AppPreferences.getInstance(getActivity()).setOtpResendPeriod(minute);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, Integer.parseInt(registration.getResult().getOtpType().getResendPeriod()));
                        long futureTimestamp = calendar.getTimeInMillis();
                        AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(futureTimestamp);

                        // The SMS screen is pushed only if the RECEIVE_SMS permission result
                        // reports true.
                        getHostActivity().requestPermissions(Arrays.asList(Manifest.permission.RECEIVE_SMS), new StringFlagListener() {
                            @Override
                            public void onStringFlag(String s, boolean flag) {
                                if (flag) {

                                    OtpVerificationFragment fragment = new OtpVerificationFragment();
                                    fragment.setOtpCallback(callback);

                                    // Step code is set through a static setter before the screen
                                    // is pushed.
                                    OtpVerificationFragment.setStepCode(113);
                                    fragment.setRegistration(registration);
                                    getHostActivity().pushFragment(fragment);
                                }
                            }

                            @Override
                            public void onDone() {
                                // onDone routes to onStringFlag with true, so completing the
                                // request also opens the OTP screen.
                                onStringFlag(null, true);
                            }
                        });


                    }

                } else {
                    // The server's own message, when present, takes the place of the generic error
                    // text.
                    if (!AppHelper.isEmptyString(registration.getMessage().toString())) {
                        responseMessage = registration.getMessage().toString();
                    }
                    responseMessage = responseMessage.replace("\\n", System.getProperty("line.separator"));
                    // The thrown text is not shown; throwing only jumps to the catch, which
                    // displays responseMessage.
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                // Any exception in handling, including a missing result or OTP type, ends in this
                // dialog.
                AppHelper.showMessageDialog(getActivity(), responseMessage);

            }


        }

        @Override
        protected void onRequestFailure() {
            // A failed request only hides the loading view and shows no message.
            loadingView.hideLoading();

        }
    }
}
