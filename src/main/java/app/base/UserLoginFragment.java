/*
 * Login screen that signs a user in with a mobile number or email plus a password, or with a
 * fingerprint that sends the credentials saved by the last password login. On view creation it
 * wires the widgets, fetches the country list with request 102 to fill the dial-code picker, and
 * loads the saved login in the background to prefill the identifier field. The login button
 * validates the form, clears cached employer, employee and user data, and sends request 101; a
 * successful fingerprint scan sends request 109, and LoginRequest handles the replies to both. The
 * profile, country and login DataLoaders are all handed to the same single-thread executor. The
 * inherited phoneCode and countryCode are set by the country callbacks and read when the user id
 * is built.
 */
package app.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.FingerprintHelper;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.helper.MaxLengthValidator;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.language.LanguageLogin;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.service.RegistrationIntentService;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import app.R;
import app.broadcast.ChatCommandSender;
import app.address.HomeTabFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.EmptyMarker;
import app.dialog.StringFlagListener;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.commons.validator.routines.LongValidator;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Implements both country listener interfaces, so choosing or changing a country in the picker
 * updates the inherited phoneCode and countryCode that the login button and request 101 read.
 */
public class UserLoginFragment extends PasswordVerifyFragment implements CountryItemListener,CountryDialogListener {
    /**
     * Built in the constructor and attached to nextButton in onViewCreated; the password field's
     * Done action reaches it through performClick, so both paths run the same validation.
     */
    View.OnClickListener loginClickListener;
    private View rootView;
    private final int layoutRes = R.layout.userloginfragment_layout;
    private final int termsRes = R.string.terms_and_conditions;
    private final int existingUserRes = R.string.existinguser;
    private final int versionRes = R.string.version;
    private final int signedRes = R.string.yousigned;
    private final int buildRes = R.string.build;
    private final int showErrorRes = R.string.show_error;
    private LinearLayout rootLayout;
    private EditText mobileOrEmailInput;
    private EditText passwordInput2;
    private AppCompatButton nextButton;
    private AppCompatButton fingerprintButton;
    /**
     * Kept as a field so the fingerprint success callback can dismiss the dialog that
     * startFingerprintLogin opened.
     */
    private MaterialDialog fingerprintDialog;
    private LoadingCompound loadingView;
    private Spinner countrySpinner;
    private TextInputLayout phoneInputLayout;
    private TextInputLayout mobileInputLayout;
    private TextInputLayout passwordInputLayout;
    private TextView forgotPasswordText;
    private TextView termsText;
    private TextView signUpText;
    private TextView loginText;
    private TextView versionText;
    private CountryList countryList;
    /**
     * Read from countrySpinner just before each login request and used by the login success task
     * for the dial and country codes it stores.
     */
    private CountryItem selectedCountry;
    /**
     * Loaded from preferences by profileTask or by handleCountryList, whichever background step
     * runs first; it stays null when no login was ever saved.
     */
    private SaveLogin savedLogin;
    /**
     * One background thread shared by the profile, country and login loaders; it is shut down in
     * onDestroy, and Java rejects tasks submitted after that.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private DataLoader profileTask;
    private Toolbar toolbar;
    private DataLoader loginTask;
    /**
     * The default value 100 hides loginText; a call to setLoginMode(101) shows it with the
     * existing-user text. The value is read only in onViewCreated.
     */
    private int loginMode = 100;
    private LinearLayout phoneCodeContainer;
    private LinearLayout phoneCodeLayout;
    private DataLoader countryTask;
    private HomeTabFragment loginData;

    public UserLoginFragment() {

        loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no dialing code is set. In this class the code is set
                // only through the country callbacks.
                if (phoneCode == null) {
                    return;
                }

                // A leading zero is rejected before any validation runs. For example, "0812345"
                // shows the message dialog and stops. The check does not tell numbers from emails,
                // so an email that starts with 0 is stopped the same way.
                if (!AppHelper.isEmptyText(mobileOrEmailInput) &&
                        mobileOrEmailInput.getText().toString().startsWith("0")) {
                    AppHelper.showMessageDialog(getContext(), getString(R.string.mobileno_cannot_have_leading_zero));
                    return;
                }

                final Validate mobileInputValidator = new Validate(mobileOrEmailInput);
                mobileInputValidator.addValidator(new NotEmptyValidator(getContext()));
                // For dial code 65 with a digits-only entry, the minimum and maximum lengths are
                // both 8, so only exactly eight digits pass; "9123456" fails the minimum. Other
                // codes and email entries only need to be non-empty.
                if (phoneCode.equalsIgnoreCase("65") && mobileOrEmailInput.getText().toString().matches("[0-9]+")) {
                    mobileInputValidator.addValidator(new MinLengthValidator(getContext(), getString(R.string.min_length_mobile_number_msg), 8));
                    mobileInputValidator.addValidator(new MaxLengthValidator(getContext(), getString(R.string.min_length_mobile_number_msg),8));
                }

                final Validate passwordValidator = new Validate(passwordInput2);
                passwordValidator.addValidator(new NotEmptyValidator(getContext()));

                // Groups both field validators so that one validate() call covers the identifier
                // and the password.
                Form group = new Form();
                group.addValidates(mobileInputValidator);
                group.addValidates(passwordValidator);
                // Login proceeds only when group.validate() returns true.
                if (group.validate()) {
                    // After group.validate() passes, a dial code 65 number must also start with 8 or 9.
                    // For example, "91234567" passes and "61234567" gets an inline error.
                    if (phoneCode.equalsIgnoreCase("65")) {
                        if (mobileOrEmailInput.getText().toString().matches("[0-9]+")) {
                            if (!mobileOrEmailInput.getText().toString().startsWith("8") && !mobileOrEmailInput.getText().toString().startsWith("9")) {
                                mobileOrEmailInput.setError("Invalid mobile no.");
                                return;
                            }
                        }
                    }

                    // Cached employer and employee selections and user data are cleared before the
                    // request, so nothing cached for an earlier account is carried into the
                    // session this login creates.
                    AppPreferences.getInstance(getContext()).setSavedListEmployer(null);
                    AppPreferences.getInstance(getContext()).setSavedListEmployee(null);
                    AppPreferences.getInstance(getContext()).setSavedEmployer(null);
                    AppPreferences.getInstance(getContext()).setSavedEmployee(null);

                    AppUtils.clearUserData(getContext());

                    performLogin();
                }
            }
        };
    }

    /**
     * Below API 23 the method returns without showing anything. Otherwise it requires fingerprint
     * login to be enabled in UserSession and the typed id to match the saved one, then shows a
     * FingerprintHelper dialog whose success sends request 109.
     */
    private void startFingerprintLogin() {
        // This is built the same way as the userID in request 101. Fingerprint login proceeds
        // only when it matches, ignoring case, the user id saved by the last password login.
        String userId = phoneCodeContainer.getVisibility() == View.VISIBLE ? phoneCode + mobileOrEmailInput.getText().toString().trim() : mobileOrEmailInput.getText().toString().trim();
        // FingerprintManager and getSystemService(Class) exist only from API 23, so every
        // fingerprint step stays inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (UserSession.getInstance(getContext()).isFingerprintEnabled() == false) {
                AppHelper.showMessageDialog(getContext(), getString(R.string.enable_fingerprint_instructions));

                return;
            }

            // A mismatch shows the same instructions as the disabled case. For example, a saved
            // "6591234567" against a typed "91234567" fails when the dial-code row is hidden,
            // because the typed id is then used without the prefix.
            if (userId.equalsIgnoreCase(UserSession.getInstance(getContext()).getSavedUserId()) == false) {

                AppHelper.showMessageDialog(getContext(), getString(R.string.enable_fingerprint_instructions));
                return;
            }

            FingerprintManager fingerprintManager = getContext().getSystemService(FingerprintManager.class);
            FingerprintHelper fingerprintHelper = new FingerprintHelper(getActivity(), fingerprintManager, new FingerprintHelper.FingerprintCallback() {
                @Override
                public void onSuccess() {

                    if(fingerprintDialog != null)
                        fingerprintDialog.dismiss();

                    // Request 109 sends the saved user id and saved password, not the text in the
                    // fields on screen.
                    sendRequest(109);
                }

                public void onFailure() {

                }

                // The password is typed on this screen itself, so nothing more is needed here.
                @Override
                public void onUsePassword() {

                }

                @Override
                public void onError(CharSequence msg) {
                    // The error is only logged; this callback shows no message to the user.
                    Log.e("FingerPrint Error: ", msg.toString());

                }
            }
            );


            // showFingerprintDialog may return null. In that case nothing is shown and
            // fingerprintDialog stays null, which is why onSuccess checks it before calling
            // dismiss.
            fingerprintDialog = fingerprintHelper.showFingerprintDialog();
            if (fingerprintDialog != null)
                fingerprintDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; initViews, called from onViewCreated, does every view lookup
        // later.
        rootView = inflater.inflate(layoutRes, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the shared executor. Tasks already submitted may still run, but no new loader can
        // be submitted once this has run.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getContext(), "Screen: User Login");

        // Must run first, because every statement below uses the widgets that initViews looks up.
        initViews();

        // Starts the country list fetch. Its reply fills the picker and, through
        // handleCountryList, selects the saved or default country.
        sendRequest(102);

        nextButton.setOnClickListener(loginClickListener);

        // The fingerprint button is shown only when AppUtils reports fingerprint support;
        // startFingerprintLogin still checks the API level itself.
        if (AppUtils.isFingerprintAvailable(getContext())) {
            fingerprintButton.setVisibility(View.VISIBLE);
        } else {
            fingerprintButton.setVisibility(View.GONE);
        }

        fingerprintButton.setOnClickListener((v) -> {
            startFingerprintLogin();
        });
        mobileOrEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A digits-only entry that parses as a long, such as "91234567", shows the
                // dial-code row, while "9123abc" or an email hides it. This visibility decides
                // later whether the login request adds phoneCode in front of the typed text.
                String enteredData = s.toString();

                if(LongValidator.getInstance().isValid(enteredData))
                {
                    phoneCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    phoneCodeContainer.setVisibility(View.GONE);
                }

                // Runs after the number test and hides the row for any address the validator
                // accepts; the true argument also allows local domains.
                if (EmailValidator.getInstance(true).isValid(enteredData)) {
                   phoneCodeContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileOrEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On each focus change, a number with leading zeros is rewritten without them, so
                // "0081234" becomes "81234". Text that does not parse as an int, such as an email
                // starting with 0 or a value above Integer.MAX_VALUE, throws, is only printed, and
                // stays unchanged.
                try {
                    if (!AppHelper.isEmptyText(mobileOrEmailInput) && mobileOrEmailInput.getText().toString().startsWith("0")) {

                        int c = Integer.parseInt(mobileOrEmailInput.getText().toString());
                        mobileOrEmailInput.setText(String.valueOf(c));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        passwordInput2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key reuses the button's listener, so the same checks run as for a tap;
                // other editor actions are passed on by returning false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nextButton.performClick();

                    return true;
                }

                return false;
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the forgot-password screen on the host activity's fragment stack and
                // passes loginData to it as the callback.
                ForgotPasswordFragment forgotPass = new ForgotPasswordFragment();
                forgotPass.setCallback(loginData);

                getHostActivity().pushFragment(forgotPass);
            }
        });

        // Opens the sign-up screen the same way, with loginData as its callback.
        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpFragment signUpFragment = new SignUpFragment();
                signUpFragment.setCallback(loginData);

                getHostActivity().pushFragment(signUpFragment);
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms page is chosen by AppConfig.appVariant; any variant not listed keeps
                // this default page.
                String urlToLoad = "https://provider.example/terms";

                if (AppConfig.appVariant == 3) {
                    urlToLoad = "https://provider.example/terms3";
                } else if (AppConfig.appVariant == 6) {
                    urlToLoad = "https://provider.example/terms6";
                } else if (AppConfig.appVariant == 8) {
                    urlToLoad = "https://provider.example/terms8";
                } else if (AppConfig.appVariant == 9) {
                    urlToLoad = "https://provider.example/terms9";
                } else if (AppConfig.appVariant == 13) {
                    urlToLoad = "https://provider.example/terms13";
                } else if (AppConfig.appVariant == 14) {
                    urlToLoad = "https://provider.example/terms14";
                } else if (AppConfig.appVariant == 15) {
                    urlToLoad = "https://provider.example/terms15";
                } else if (AppConfig.appVariant == 10) {
                    urlToLoad = "https://provider.example/terms10";
                } else if (AppConfig.appVariant == 11) {
                    urlToLoad = "https://provider.example/terms11";
                } else if (AppConfig.appVariant == 12) {
                    urlToLoad = "https://provider.example/terms12";
                } else if (AppConfig.appVariant == 7) {
                    urlToLoad = "https://provider.example/terms7";
                }

                // The chosen page opens in WebFragment2 with the terms title, pushed onto the host
                // activity's stack.
                WebFragment2 webFragment = new WebFragment2();
                webFragment.setTitle(getString(termsRes));
                webFragment.setMode(2);

                String lang = "EN-GB";
                String country = "ID";

                urlToLoad = String.format(urlToLoad, country, lang);

                webFragment.setUrl(urlToLoad);

                getHostActivity().pushFragment(webFragment);
            }
        });

        // With mode 101 and Unicode on, loginText shows the existing-user and signed-in strings
        // separated by a blank line. With Unicode off, it translates whatever text the layout
        // already holds.
        if (loginMode == 101) {
            loginText.setVisibility(View.VISIBLE);
            if (AppPreferences.getInstance(getContext()).isUnicode()) {
                loginText.setText(getString(existingUserRes)+"\n\n"+getString(signedRes));
            } else {
                String text = TextTranslator.getInstance(getContext()).translate(loginText.getText().toString());
                loginText.setText(text);
            }
        } else {
            loginText.setVisibility(View.GONE);
        }

        try {
            // Any failure here, including a missing package name, is printed and leaves
            // versionText as the layout set it.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);

            // When fallbackBaseUrl equals "Live" in any case, only the version label and
            // versionName are shown. Otherwise the URL value and the build label are put in front,
            // separated by spaces.
            if (ServiceUrls.fallbackBaseUrl.compareToIgnoreCase("Live") == 0) {
                versionText.setText(getString(versionRes) + pInfo.versionName);
            } else {
                versionText.setText(ServiceUrls.fallbackBaseUrl + " " + getString(buildRes) + " " + pInfo.versionName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the saved login in doInBackground and prefills the identifier field in
        // onPostExecute. savedLogin is shared with handleCountryList, which loads it itself if
        // this task has not set it yet.
        profileTask = new DataLoader(getContext());
        profileTask.setCallback(new DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                try {
                    // When savedLogin is null this throws and is only logged, so a first run with
                    // no saved login leaves the field empty.
                    if (AppHelper.isEmptyString(savedLogin.getEmailormobileno()) == false) {
                        mobileOrEmailInput.setText(savedLogin.getEmailormobileno());
                    }
                } catch (Exception e) {
                    AppUtils.logError(profileTask.getContext(), e);
                }
            }

            @Override
            public void doInBackground() {
                try {
                    savedLogin = AppPreferences.getInstance(profileTask.getContext()).getSaveLogin();
                } catch (Exception e) {
                    AppUtils.logError(profileTask.getContext(), e);
                }
            }
        });

        AppUtils.executeTask(profileTask, executor);
    }

    /**
     * substring(1) drops the first character of the dialing code, so "+65" becomes "65", the form
     * the login button compares and puts in front of the number. A null item or code throws, is
     * printed, and leaves the earlier values in place.
     */
    @Override
    public void onCountrySelected(CountryItem item) {
        try {
            countryCode = item.getCountryCode();
            phoneCode = item.getDialingCode();
            phoneCode = phoneCode.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same update as onCountrySelected, so both picker events leave phoneCode in the
     * same form.
     */
    @Override
    public void onCountryChanged(CountryItem item) {
        try {
            countryCode = item.getCountryCode();
            phoneCode = item.getDialingCode();
            phoneCode = phoneCode.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the request code: 102 fetches the country list, 101 logs in with the typed
     * fields, 108 fetches the profile, and 109 logs in with the saved credentials. Each builds an
     * ApiRequest subclass whose onResponse handles the reply, and a code matched by no branch does
     * nothing.
     */
    public void sendRequest(int request) {
        if (request == 102) {
            ApiRequest countryRequest = new CountryListRequest();
            countryRequest.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
            countryRequest.setContext(getContext());
            countryRequest.setMethod("get");
            // The cache lifetime is 7 * 24 * 60 * 60 = 604800 under the key getCountryList, and
            // page 1 with limit 100 asks for the first 100 entries.
            countryRequest.setCache(getContext(), true, "getCountryList", 7 * 24 * 60 * 60);
            countryRequest.addParam("page", 1);
            countryRequest.addParam("limit", 100);
            countryRequest.setHeaders(AppUtils.getHeaders(getContext()));


            countryRequest.execute();
        } else if (request == 101) {
            try {
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUrl(getApiConfig().getLoginUrl(), getHostActivity());
                loginRequest.setContext(getContext());
                loginRequest.setMethod("POST");
                loginRequest.setHeaders(AppUtils.getHeaders(getContext()));

                // The id is built once for the request parameter and once for the saved
                // credentials. With the row visible, phoneCode "65" and input "91234567" give
                // "6591234567"; otherwise the trimmed text is used as typed.
                String userID = "";

                if (phoneCodeContainer.getVisibility() == View.VISIBLE) {
                    loginRequest.addParam("userID", phoneCode + mobileOrEmailInput.getText().toString().trim());
                    userID = phoneCode + mobileOrEmailInput.getText().toString().trim();
                } else {
                    loginRequest.addParam("userID", mobileOrEmailInput.getText().toString().trim());
                    userID = mobileOrEmailInput.getText().toString().trim();
                }

                // Only the encrypted password is sent, and the same value is stored by
                // saveCredentials below.
                String encryptedPassword = UserSession.getInstance(getContext()).encryptPassword(getContext(), passwordInput2.getText().toString().trim());

                loginRequest.addParam("password", encryptedPassword);

                // A login as a user other than the saved one turns fingerprint login off and marks
                // the fingerprint popup as not shown, so startFingerprintLogin refuses until
                // fingerprint is enabled again. When no user is saved, both flags are left as they
                // are.
                if (UserSession.getInstance(getContext()).getSavedUserId() != null && userID.equalsIgnoreCase(UserSession.getInstance(getContext()).getSavedUserId()) == false) {
                    UserSession.getInstance(getContext()).setFingerprintEnabled(false);
                    AppPreferences.getInstance(getContext()).setShownFingerprintPopup(false);
                }

                loginRequest.setActivity(getHostActivity());

                // Credentials are saved before the request runs, so they are kept even if the
                // login then fails.
                UserSession.getInstance(getContext()).saveCredentials(userID, encryptedPassword);

                loginRequest.execute();
            } catch (Exception e) {
                AppUtils.logError(getContext(), e);
            }
        } else if (request == 108) {
            ApiRequest profileRequest = new ProfileRequest();
            profileRequest.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
            profileRequest.setMethod("get");
            profileRequest.setContext(getContext());
            // The profile is cached under the key getProfile with a lifetime of 15, far shorter
            // than the country list's 604800.
            profileRequest.setCache(getContext(), true, "getProfile", 15);
            profileRequest.setHeaders(AppUtils.getHeaders(getContext()));

            profileRequest.execute();
        } else if (request == 109) {
            try {
                // selectedCountry is refreshed here because the login success task reads its
                // dialing and country codes.
                selectedCountry = (CountryItem) countrySpinner.getSelectedItem();

                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUrl(getApiConfig().getLoginUrl(), getHostActivity());
                loginRequest.setContext(getContext());
                loginRequest.setMethod("POST");
                loginRequest.setHeaders(AppUtils.getHeaders(getContext()));

                // Unlike request 101, no field on screen is read; the saved id and password are
                // sent as stored.
                loginRequest.addParam("userID", UserSession.getInstance(getContext()).getSavedUserId());

                loginRequest.addParam("password", UserSession.getInstance(getContext()).getSavedPassword());

                loginRequest.setActivity(getHostActivity());

                loginRequest.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (request == 109) {
            ApiRequest languageRequest = new LanguageRequest();
            languageRequest.setUrl(getApiConfig().getUserLanguageUrl(), getHostActivity());
            languageRequest.setMethod("get");
            languageRequest.setContext(getContext());
            languageRequest.setCache(getContext(), true, "getLanguage", 7 * 24 * 60 * 60);
            languageRequest.setHeaders(AppUtils.getHeaders(getContext()));

            languageRequest.execute();
        }
    }

    public void initViews() {
        // Cached employer and employee data is cleared every time the view is built, and the login
        // button clears it again before each login.
        AppPreferences.getInstance(getContext()).setSavedListEmployer(null);
        AppPreferences.getInstance(getContext()).setSavedListEmployee(null);
        AppPreferences.getInstance(getContext()).setSavedEmployer(null);
        AppPreferences.getInstance(getContext()).setSavedEmployee(null);

        // The toolbar is looked up and given a back arrow only in tutorial mode; otherwise the
        // toolbar field stays null.
        if (AppPreferences.getInstance(getContext()).isTutorial()) {
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setNavigationIcon(AppUtils.getBackIcon(getContext()));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getHostActivity().onBackPressed();
                }
            });
        }

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);

        AppUtils.setupRootLayout(getContext(), rootLayout);

        mobileOrEmailInput = (EditText) rootView.findViewById(R.id.etMobileNoOrEmail);
        passwordInput2 = (EditText) rootView.findViewById(R.id.etPassword);
        nextButton = (AppCompatButton) rootView.findViewById(R.id.btnNext);
        fingerprintButton = (AppCompatButton) rootView.findViewById(R.id.btnFingerPrint);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        phoneInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiPhone2);
        mobileInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiMobileNo);
        passwordInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiPassword);
        forgotPasswordText = (TextView) rootView.findViewById(R.id.tvForgotPassword);
        signUpText = (TextView) rootView.findViewById(R.id.tvSignUp);
        versionText = (TextView) rootView.findViewById(R.id.tvVersion);
        termsText = (TextView) rootView.findViewById(R.id.tvTerm);
        loginText = (TextView) rootView.findViewById(R.id.tvLoginText);
        phoneCodeContainer = (LinearLayout) rootView.findViewById(R.id.LLPhoneCodeContainer);
        // Hidden at first; the text watcher shows it once the entry is numeric.
        phoneCodeContainer.setVisibility(View.GONE);


        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on the surrounding layout are forwarded to countryPicker once it exists.
                if (countryPicker != null) {
                    countryPicker.performClick();
                }

            }
        });


        com.facebook.login.LoginManager.getInstance();

        try {
            // Only when the language is "my" are the view texts translated, and the two hints are
            // translated too when Unicode is off. A null language or hint throws and is logged,
            // leaving the layout text unchanged.
            if (AppPreferences.getInstance(getContext()).getLanguage().compareToIgnoreCase("my") == 0) {
                TextTranslator.getInstance(getContext()).translateViews(signUpText, nextButton, phoneInputLayout, forgotPasswordText, termsText, loginText);

                if (AppPreferences.getInstance(getContext()).isUnicode() == false) {
                    String title = TextTranslator.getInstance(getContext()).translate(mobileInputLayout.getHint().toString());
                    String choose = TextTranslator.getInstance(getContext()).translate(passwordInputLayout.getHint().toString());
                    mobileInputLayout.setHint(title);
                    passwordInputLayout.setHint(choose);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(getContext(), e);
        }

        ImageView logo = (ImageView) rootView.findViewById(R.id.slide_logo);

        // Variant 7 sets the logo to 100 dp by 100 dp, converted to pixels for the screen density.
        if (AppConfig.appVariant == 7) {
            logo.getLayoutParams().height = AppUtils.dpToPx(getContext(),100);
            logo.getLayoutParams().width =  AppUtils.dpToPx(getContext(),100);

        }
    }

    /**
     * Runs after validation passes. It captures the spinner's country for the success task, sends
     * request 101, and records the analytics event without waiting for the reply.
     */
    public void performLogin() {
        selectedCountry = (CountryItem) countrySpinner.getSelectedItem();

        sendRequest(101);

        AppUtils.trackEvent(getContext(), "Users", "Login", "");
    }

    /**
     * Runs for each country list reply. It saves the list when save is true, makes sure savedLogin
     * is loaded, then fills the picker. The saved login's country becomes the default only when a
     * saved login exists and the list status is 1002; otherwise AppUtils supplies the default.
     */
    public void handleCountryList(final CountryList countryList, final boolean save) {
        countryTask = new DataLoader(getContext());
        countryTask.setCallback(new DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                try {

                    if (savedLogin != null) {

                        if (countryList.getStatusCode() == 1002) {
                            populateCountryFlagsWithDefault(countryList, rootView, UserLoginFragment.this, UserLoginFragment.this, 2, savedLogin.getCountrycode());
                        } else {
                            populateCountryFlagsWithDefault(countryList, rootView, UserLoginFragment.this, UserLoginFragment.this, 2, AppUtils.getDefaultCountryCode(getContext(), new EmptyMarker() {
                            }));
                        }
                    } else {
                        populateCountryFlagsWithDefault(countryList, rootView, UserLoginFragment.this, UserLoginFragment.this, 2, AppUtils.getDefaultCountryCode(getContext(), new EmptyMarker() {
                        }));
                    }

                } catch (Exception e) {
                    // Any failure, for example a saved login whose country code cannot be read,
                    // falls back to filling the flags with no preferred default.
                    populateCountryFlags(countryList, rootView, UserLoginFragment.this, UserLoginFragment.this, 2);
                }

            }

            @Override
            public void doInBackground() {
                try {
                    if (save) {
                        // Only a freshly parsed list is written to preferences; the parse-failure
                        // path passes save as false.
                        AppPreferences.getInstance(countryTask.getContext()).setCountryList(countryList);
                    }
                    // Covers the case where profileTask has not loaded savedLogin yet, so
                    // onPostExecute can still choose the saved country.
                    if (savedLogin == null) {
                        savedLogin = AppPreferences.getInstance(countryTask.getContext()).getSaveLogin();
                    }
                } catch (Exception e) {
                    AppUtils.logError(countryTask.getContext(), e);
                }
            }
        });

        AppUtils.executeTask(countryTask, executor);
    }

    /**
     * Must be called before onViewCreated to affect loginText, because loginMode is read only
     * there.
     */
    public void setLoginMode(int mode) {
        loginMode = mode;
    }

    /**
     * Parses the reply into countryList and hands it to handleCountryList. If parsing throws, the
     * earlier countryList, which may be null, is passed with save set to false, so nothing is
     * stored.
     */
    private class CountryListRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(response.body, CountryList.class);

                handleCountryList(countryList, true);
            } catch (Exception e) {

                handleCountryList(countryList, false);
            }
        }


        /**
         * Fills the flags directly with no default when the request finishes. handleCountryList
         * fills them again with a default after its background step.
         */
        @Override
        protected void onRequestFinished() {
            populateCountryFlags(countryList, rootView, UserLoginFragment.this, UserLoginFragment.this, 2);
        }
    }


    /**
     * Handles the replies to both login requests. Status 3019 runs a loader that stores the
     * session and completes login, 3001 offers a dialog that opens a download URL from the reply,
     * and any other status leads to the error message in the catch block.
     */
    private class LoginRequest extends ApiRequest {
        private SlideMainActivity activity;
        private WeakReference<SlideMainActivity> activityRef;

        /**
         * The activity is kept through the weak reference and also through the strong activity
         * field, and every callback uses the strong field.
         */
        public void setActivity(SlideMainActivity fragmentRef) {
            this.activity = (this.activityRef = new WeakReference<>(fragmentRef)).get();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String errMsg = null;

            try {
                // The error message is read before parsing, so the catch block can still show it
                // if parsing or a later step throws.
                errMsg = AppUtils.getErrorMessage(activity, response);

                Gson gson = new GsonBuilder().create();
                final NewUserLogin loginItem = gson.fromJson(response.body, NewUserLogin.class);

                if (loginItem.getStatusCode() == 3019) {
                    //success

                    loginTask = new DataLoader(activity);
                    loginTask.setCallback(new DataLoader.DataLoadCallback() {
                        private String savedEmail;
                        boolean phoneVisible = false;

                        // Reads the view state on the UI side before the background step runs:
                        // whether the dial-code row was visible, and the typed identifier.
                        @Override
                        public void onPreExecute() {
                            if (phoneCodeContainer.getVisibility() == View.VISIBLE) {
                               phoneVisible = true;
                            }
                            savedEmail = mobileOrEmailInput.getText().toString();
                        }

                        @Override
                        public void onPostExecute() {
                            loadingView.setLoading(true);

                            try {
                                ChatCommandSender sender = null;
                                sender.sendReconnect(loginTask.getContext());

                                // The registration service is started only when the Play Services
                                // check passes.
                                if (AppUtils.isPlayServicesAvailable(loginTask.getContext(), 100)) {
                                    loginTask.getContext().startService(new Intent(loginTask.getContext(), RegistrationIntentService.class));
                                }

                                // Asks the activity for the contacts permission; neither listener
                                // callback acts on the result.
                                activity.requestMediaPermissions(Arrays.asList(Manifest.permission.READ_CONTACTS), new StringFlagListener() {
                                    @Override
                                    public void onStringFlag(String flag, boolean value) {

                                    }

                                    @Override
                                    public void onDone() {

                                    }
                                });


                                AppUtils.requestContactsPermission(activity, 100);
                            } catch (Exception e) {
                                AppUtils.logError(loginTask.getContext(), e);
                            }
                        }

                        @Override
                        public void doInBackground() {
                            // The profile image URL is taken only when both the image and its url
                            // are non-null; any other failure is logged and imageUrl stays null.
                            String imageUrl = null;

                            try {
                                if (loginItem.getResult().getUser().getProfileImageUrl() != null && loginItem.getResult().getUser().getProfileImageUrl().getUrl() != null) {
                                    imageUrl = loginItem.getResult().getUser().getProfileImageUrl().getUrl().getS();
                                }
                            } catch (Exception e) {
                                AppUtils.logError(loginTask.getContext(), e);
                            }

                            try {
                                String code = null;
                                // The dial code is stored only for phone logins, so it stays null
                                // for email logins. The country code is always taken from
                                // selectedCountry.
                                if (phoneVisible) {
                                    code = selectedCountry.getDialingCode();
                                }
                                String country =  selectedCountry.getCountryCode();

                                boolean isDiffLogin = false;

                                // isDiffLogin is true when a saved login exists and its identifier
                                // differs from the typed one, ignoring case. For example, a saved
                                // "91234567" against a typed "81234567" gives true.
                                if (savedLogin != null && savedLogin.getEmailormobileno().compareToIgnoreCase(savedEmail) != 0) {
                                    isDiffLogin = true;
                                }

                                try {
                                    // A failure to save the session is logged, and completeLogin
                                    // still runs with the same reply.
                                    UserSession.getInstance(loginTask.getContext()).saveUserSession(loginItem.getResult().getAccess().getToken(), loginItem.getResult().getUser().getId(), loginItem.getResult().getUser().getName(),
                                            loginItem.getResult().getUser().getPromoCode());
                                } catch (Exception e) {
                                    AppUtils.logError(loginTask.getContext(), e);
                                }

                                AppUtils.completeLogin(loginTask.getContext(), loginItem, code, country, imageUrl, savedEmail, loginItem.getResult().getUser().getAccountID(), isDiffLogin);

                            } catch (Exception e) {
                                AppUtils.logError(loginTask.getContext(), e);
                            }
                        }
                    });

                    AppUtils.executeTask(loginTask, executor);
                } else if (loginItem.getStatusCode() == 3001) {
                    loadingView.setLoading(true);

                    final String finalErrMsg = errMsg;

                    if (AppHelper.isEmptyString(finalErrMsg) == false) {
                        AppHelper.buildNeutralDialog(activity, "", finalErrMsg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                                GsonBuilder builder = new GsonBuilder();
                                                Gson gson = builder.create();
                                                ForceUpdate apiResult = gson.fromJson(response.body, ForceUpdate.class);

                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiResult.getResult().getDownloadUrl()));
                                                activity.startActivity(intent);
                                            } catch (Exception e) {
                                                AppUtils.logError(activity, e);
                                            }
                            }
                        });
                    }
                } else {

                    // A non-empty server message replaces the one from getErrorMessage. Literal
                    // backslash-n sequences become real line breaks, and the throw then sends
                    // control to the catch block, which shows errMsg.
                    if (AppHelper.isEmptyString(loginItem.getMessage()) == false) {
                        errMsg = loginItem.getMessage();
                    }

                    errMsg = errMsg.replace("\\n", System.getProperty("line.separator"));

                    throw new Exception(getString(showErrorRes));
                }
            } catch (Exception e) {
                // Common exit for parse errors and for statuses that are not handled above; a
                // dialog appears only when errMsg is non-empty.
                try {
                    loadingView.setLoading(true);
                    if (AppHelper.isEmptyString(errMsg) == false) {
                        AppHelper.showMessageDialog(activity, errMsg);
                    }
                } catch (Exception ex) {
                    AppUtils.logError(activity, ex);
                }
            }
        }

        @Override
        protected void onRequestFinished() {
            // Hides the loading view when the request finishes.
            loadingView.hideLoading();
        }
    }

    /**
     * Stores the parsed profile in UserSession and then lets the host activity check session
     * expiry from the raw body. A failure while parsing or storing broadcasts the action
     * match_contact with is_failed set to true.
     */
    public class ProfileRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // When checkResponse rejects the reply, the method returns with nothing stored and
            // nothing broadcast.
            if (!AppUtils.checkResponse(response, getContext(), UserLoginFragment.this)) {
                return;
            }

            try {
                Gson gson = new GsonBuilder().create();
                final ProfileItem profileItem = gson.fromJson(response.body, ProfileItem.class);

                UserSession.getInstance(getContext()).setProfile(profileItem);
                getHostActivity().checkSessionExpiry(response.body, getActivity());
            } catch (Exception e) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_failed", true);
                intent.putExtras(bundle);
                intent.setAction("match_contact");
                getContext().sendBroadcast(intent);
            }
        }

        @Override
        protected void onRequestStart() {
        }
    }


    private class LanguageRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();

                LanguageLogin apiResponse = gson.fromJson(response.body, LanguageLogin.class);

                if ( apiResponse.getStatusCode() == 1053) {
                    AppPreferences.getInstance(getContext()).setLanguageCode(apiResponse.getResult().getLanguageCode());
                    AppPreferences.getInstance(getContext()).setAppLanguageCode(apiResponse.getResult().getLanguageCode());
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        protected void onRequestStart() {

        }
    }
}
