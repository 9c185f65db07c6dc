/*
 * Shows the settings screen as a list of tappable rows and routes each tap to an action. On view
 * creation it binds views, picks per-variant page addresses, requests the user's promo code, and
 * builds the rows in the background. The background step also finds the user's home country in the
 * stored country list and the saved language. When it finishes, the list gets its adapter and a
 * click listener that picks the action by each row's pos value: language picker, web pages,
 * sharing, logout, fingerprint switch or data-consent dialog. Every screen change goes through the
 * injected navigator or the host activity.
 */
package app.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.base.ContactPermissionDialog;
import app.base.PasswordVerifyFragment;
import app.base.UserLoginFragment;
import app.base.WebFragment2;
import app.broadcast.ChatCommandSender;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.IntResultListener;
import app.intro.WelcomeFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.Setting;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Language;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.promotion.PromoCode;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Relies on getHostActivity() and getApiConfig() from PasswordVerifyFragment for navigation and
 * endpoint addresses.
 */
public class SettingFragment extends PasswordVerifyFragment {
    private LoadingCompound loadingView;
    private Toolbar toolbar;
    private View rootView;
    private LinearLayout rootLayout;
    private ListView listView;
    /**
     * Set from outside through setNavigator; the back button and most row actions dereference it
     * with no null check, so it must be set before the user can tap anything.
     */
    private MeTabFragment navigator;
    /**
     * Rows shown in the list, rebuilt on each background pass; click handling reads it by adapter
     * position.
     */
    ArrayList<Setting> settingItems;
    /**
     * One entry per language of the user's home country, handed to LanguageFragment as its
     * choices; stays empty when the country or login data cannot be resolved.
     */
    ArrayList<Setting> countrySettings;
    private CountryList countryList;
    private NewUserLogin userLogin;
    /**
     * Both are assigned together from the same matching Setting, so a non-null country implies a
     * non-null language when the web-page rows format their addresses.
     */
    private Language language;
    private Result country;
    /**
     * Filled only by PromoCodeRequest when the response carries status code 3670.
     */
    private String promoCode;
    /**
     * These defaults are overwritten per app variant in bindViews and again on tap. They are
     * passed to String.format with the country and language codes, and String.format ignores extra
     * arguments when the address has no format specifiers.
     */
    private String termsUrl = "https://portal.example/terms";
    private String faqUrl = "https://portal.example/faq";
    private String contactUrl = "https://portal.example/#contact";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: Setting");

        // Must run before requestPromoCode and the AsyncTask, since both call loadingView, which
        // bindViews assigns.
        bindViews();

        // Fires the promo code request alongside the list build; both toggle the same loading
        // view.
        requestPromoCode();

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Any exception here, such as a null country list or login, is caught below and
                // leaves countrySettings partly or fully empty and country null.
                try {
                    settingItems = new ArrayList<>();

                    countrySettings = new ArrayList<>();
                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();

                    // The user's host address country is compared case-insensitively with each
                    // entry's code, and only the first match is used because of the break below.
                    for (Result result : countryList.getResult()) {
                        if (userLogin.getResult().getUser().getHostAddress().getCountry().toString().compareToIgnoreCase(result.getCode()) == 0) {
                            for (Language language : result.getLanguages()) {
                                Setting setting = new Setting();
                                setting.setName(language.getName());
                                setting.setLangcode(language.getCode());
                                setting.setLang(language);
                                setting.setCountry(result);
                                setting.setImgRes(R.drawable.md_transparent);

                                // exclude burmese from being in settings
                                if (!language.getName().contains("Burmese")
                                        ) {
                                    countrySettings.add(setting);
                                }
                            }
                            break;
                        }
                    }

                    // Picks the row whose language code equals the saved one, ignoring case. If
                    // several rows match, the last match wins; if none match, language and country
                    // stay as they were.
                    String languageCode = AppPreferences.getInstance(getActivity()).getLanguageCode();

                    if (countrySettings.size() > 0)
                        for (Setting setting : countrySettings) {
                            if (setting.getLangcode().compareToIgnoreCase(languageCode) == 0) {
                                language = setting.getLang();
                                country = setting.getCountry();
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Row building runs in its own try so a failure in the country lookup above still
                // leaves a list to show.
                settingItems = new ArrayList<>();
                try {

                // pos is the action id used by the click switch, not the row index. The list order
                // is language 1, terms 2, data consent 9, FAQ 3, contact 6, tell a friend 4,
                // optional fingerprint 7, then logout 5.
                Setting languageSetting = new Setting();
                String language = getString(R.string.language);
                // When the stored preference is not Unicode, the label goes through
                // TextTranslator; the same choice is repeated for most rows below.
                languageSetting.setName(AppPreferences.getInstance(getActivity()).isUnicode() ? language : TextTranslator.getInstance(getActivity()).translate(language));
                languageSetting.setPos(1);
                languageSetting.setImgRes(R.drawable.slide_tab_settings_unselected);
                settingItems.add(languageSetting);

                Setting termsAndConditionsSetting = new Setting();
                String termsAndConditions = getString(R.string.terms_and_conditions);
                termsAndConditionsSetting.setName(AppPreferences.getInstance(getActivity()).isUnicode() ? termsAndConditions : TextTranslator.getInstance(getActivity()).translate(termsAndConditions));
                termsAndConditionsSetting.setPos(2);
                termsAndConditionsSetting.setImgRes(R.drawable.slide_tab_settings_unselected);
                settingItems.add(termsAndConditionsSetting);

                Setting dataProtectionSetting = new Setting();
                // Unlike the other rows, this label and the fingerprint label are shown without
                // TextTranslator.
                String dataProtectionConscent = getActivity().getString(R.string.data_protection_conscent);
                dataProtectionSetting.setName(dataProtectionConscent);
                dataProtectionSetting.setPos(9);
                dataProtectionSetting.setImgRes(R.drawable.slide_tab_settings_unselected);
                settingItems.add(dataProtectionSetting);

                Setting faqSetting = new Setting();
                String faq = getString(R.string.faq);
                faqSetting.setName(AppPreferences.getInstance(getActivity()).isUnicode() ? faq : TextTranslator.getInstance(getActivity()).translate(faq));
                faqSetting.setPos(3);
                faqSetting.setImgRes(R.drawable.slide_tab_settings_unselected);
                settingItems.add(faqSetting);

                Setting contactUs = new Setting();
                String contactUs1 = getString(R.string.contactus);
                contactUs.setName(AppPreferences.getInstance(getActivity()).isUnicode() ? contactUs1 : TextTranslator.getInstance(getActivity()).translate(contactUs1));
                contactUs.setPos(6);
                contactUs.setImgRes(R.drawable.slide_tab_settings_unselected);
                settingItems.add(contactUs);

                Setting tellAFriend = new Setting();
                String tellAFriend1 = getString(R.string.tell_a_friend);
                tellAFriend.setName(AppPreferences.getInstance(getActivity()).isUnicode() ? tellAFriend1 : TextTranslator.getInstance(getActivity()).translate(tellAFriend1));
                tellAFriend.setImgRes(R.drawable.slide_tab_settings_unselected);
                tellAFriend.setPos(4);
                settingItems.add(tellAFriend);

                // The fingerprint row exists only on devices where AppUtils reports fingerprint
                // support, so list indexes shift by one depending on the device.
                if (AppUtils.isFingerprintEnabled(getActivity())) {
                    Setting fingerprintSetting = new Setting();
                    fingerprintSetting.setName(getString(R.string.enable_fingerprint_login));
                    fingerprintSetting.setPos(7);
                    fingerprintSetting.setImgRes(R.drawable.ic_fingerprint);
                    fingerprintSetting.setHaveSwitch(true);

                    settingItems.add(fingerprintSetting);
                }
                Setting logoutSetting = new Setting();
                String logout = getString(R.string.Logout);
                logoutSetting.setName(AppPreferences.getInstance(getActivity()).isUnicode() ? logout : TextTranslator.getInstance(getActivity()).translate(logout));
                logoutSetting.setPos(5);
                logoutSetting.setImgRes(R.drawable.slide_tab_settings_unselected);
                settingItems.add(logoutSetting);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread, so the list views can be touched here after the
                // background build.
                loadingView.hideLoading(true);

                try {
                    if (countryList != null) {
                        SettingsAdapter adapter = new SettingsAdapter(getActivity(), settingItems);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            }
                        });
                    }
                } catch (Exception e) {}


                // This adapter and listener replace whatever the block above set, whether or not
                // the country list loaded. A tap at index 2, for example, reads pos 9 and opens
                // the consent dialog.
                SettingsAdapter adapter = new SettingsAdapter(getActivity(), settingItems);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int pos = settingItems.get(position).getPos();
                        switch (pos) {
                            case 1:
                                // Gives the picker the full country list and the home country's
                                // language rows; the navigator receives its callback.
                                LanguageFragment languageFragment = new LanguageFragment();
                                languageFragment.setCountryList(countryList);
                                languageFragment.setSettings(countrySettings);
                                languageFragment.setCallback(navigator);
                                navigator.pushFragment(languageFragment);
                                break;
                            case 2:
                                if (AppHelper.isNetworkAvailable(getActivity())) {

                                    // Variants not listed keep the address chosen in bindViews or
                                    // the field default.
                                    switch (AppConfig.appVariant) {
                                        case 3:
                                            termsUrl = "https://portal.example/partner3/terms";
                                            break;
                                        case 7:
                                            termsUrl = "https://portal.example/partner7/terms";
                                            break;
                                        case 6:
                                            termsUrl = "https://portal.example/partner6/terms";
                                            break;
                                        case 8:
                                            termsUrl = "https://portal.example/partner8/terms";
                                            break;
                                        case 9:
                                            termsUrl = "https://portal.example/partner9/terms";
                                            break;
                                        case 13:
                                            termsUrl = "https://portal.example/partner13/terms";
                                            break;
                                        case 14:
                                            termsUrl = "https://portal.example/partner14/terms";
                                            break;
                                        case 15:
                                            termsUrl = "https://portal.example/partner15/terms";
                                            break;
                                        case 10:
                                            termsUrl = "https://portal.example/partner10/terms";
                                            break;
                                        case 11:
                                            termsUrl = "https://portal.example/partner11/terms";
                                            break;
                                        case 12:
                                            termsUrl = "https://portal.example/partner12/terms";
                                            break;
                                    }

                                    // With no resolved country, the tap does nothing visible even
                                    // when the network is up.
                                    if (country != null) {
                                        WebFragment2 webFragment = new WebFragment2();
                                        webFragment.setTitle(getString(R.string.tnc));
                                        webFragment.setMode(2);
                                        // Mode 2 is passed through to WebFragment2 unchanged.
                                        webFragment.setUrl(String.format(termsUrl, country.getCode(), language.getCode()));

                                        navigator.pushFragment(webFragment);

                                        AppUtils.trackEvent(getActivity(), "Users", "View Terms and Conditions", "");
                                    }
                                } else {
                                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                                }
                                break;
                            case 3:
                                if (AppHelper.isNetworkAvailable(getActivity())) {

                                    // Same per-variant selection as the terms row, but for faqUrl;
                                    // variant 6 has no case here.
                                    switch (AppConfig.appVariant) {
                                        case 3:
                                            faqUrl = "https://portal.example/partner3/faq";
                                            break;
                                        case 7:
                                            faqUrl = "https://portal.example/partner7/faq";
                                            break;
                                        case 8:
                                            faqUrl = "https://portal.example/partner8/faq";
                                            break;
                                        case 9:
                                            faqUrl = "https://portal.example/partner9/faq";
                                            break;
                                        case 13:
                                            faqUrl = "https://portal.example/partner13/faq";
                                            break;
                                        case 14:
                                            faqUrl = "https://portal.example/partner14/faq";
                                            break;
                                        case 15:
                                            faqUrl = "https://portal.example/partner15/faq";
                                            break;
                                        case 10:
                                            faqUrl = "https://portal.example/partner10/faq";
                                            break;
                                        case 11:
                                            faqUrl = "https://portal.example/partner11/faq";
                                            break;
                                        case 12:
                                            faqUrl = "https://portal.example/partner12/faq";
                                            break;
                                    }

                                    if (country != null) {
                                        WebFragment2 webFragment = new WebFragment2();
                                        webFragment.setTitle(getString(R.string.faq));
                                        webFragment.setMode(2);
                                        webFragment.setUrl(String.format(faqUrl, country.getCode(), language.getCode()));

                                        navigator.pushFragment(webFragment);
                                        AppUtils.trackEvent(getActivity(), "Users", "View FAQ", "");
                                    }
                                } else {
                                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                                }
                                break;
                            case 4:
                                String screenTitle = getString(R.string.share_download);

                                String msg = screenTitle;
                                // Each branch assigns msg, so the initial value is only a
                                // fallback; variants other than 7, 1 and 3 get the app name
                                // formatted into a generic message.
                                if (AppConfig.appVariant == 7) {
                                    msg = getString(R.string.cashNow_share_download);
                                } else if (AppConfig.appVariant == 1) {
                                    msg = getString(R.string.share_download);
                                } else if (AppConfig.appVariant == 3) {
                                    msg = getString(R.string.bni_tell_a_friend);
                                } else {
                                    msg = String.format(getString(R.string.moneyexchange_share_download), getString(R.string.app_name));
                                }

                                // A plain-text send intent opened through the system chooser, so
                                // the user picks the target app.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                share.putExtra(Intent.EXTRA_TEXT, msg);

                                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_via)));
                                AppUtils.trackEvent(getActivity(), "Users", "Refer ACME to Friend", "");

                                break;
                            case 5:
                            {
                                String logoutMessage = getString(R.string.logout_message);
                                logoutMessage = AppPreferences.getInstance(getActivity()).isUnicode() ?
                                        logoutMessage : TextTranslator.getInstance(getActivity()).translate(logoutMessage);

                                // The confirm dialog needs a live activity; a detached fragment
                                // skips logout entirely.
                                if (getActivity() != null) {
                                    AppHelper.showMessageConfirm(getActivity(), logoutMessage,
                                            new AppHelper.ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                                                        @Override
                                                        protected void onPreExecute() {
                                                            super.onPreExecute();

                                                            // Both server calls start on the UI thread before
                                                            // the session is cleared in the background.
                                                            // sendProjectUser reads the user id synchronously
                                                            // here, before UserSession.logout runs.
                                                            loadingView.showLoading();

                                                            loadUserInfo();
                                                            sendProjectUser();
                                                        }

                                                        @Override
                                                        protected Void doInBackground(Void... voids) {
                                                            // The session logout runs off the UI thread; the
                                                            // fragment swap waits for it in onPostExecute.
                                                            UserSession userSession = UserSession.getInstance(getActivity());
                                                            userSession.logout(getActivity());

                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(Void aVoid) {
                                                            super.onPostExecute(aVoid);

                                                            try {
                                                                loadingView.hideLoading();

                                                                // The main fragment stack is cleared before the
                                                                // login screen is pushed, so back cannot return to
                                                                // settings. Any exception, such as a detached
                                                                // fragment, is swallowed.
                                                                getHostActivity().clearMainFragments();

                                                                UserLoginFragment fragment = new UserLoginFragment();
                                                                // Login mode 102 is passed to UserLoginFragment as
                                                                // is.
                                                                fragment.setLoginMode(102);
                                                                getHostActivity().pushFragment(fragment);

                                                                ChatCommandSender.sendDisconnect(getActivity());
                                                            } catch (Exception e) {
                                                            }

                                                        }
                                                    });

                                                    AppUtils.trackEvent(getActivity(), "Users", "Logout", "");
                                                }
                                            });
                                }
                            }
                            break;
                            case 6:
                                if (AppHelper.isNetworkAvailable(getActivity())) {

                                    // Only variant 7 changes contactUrl at tap time; others use
                                    // the value set in bindViews.
                                    if (AppConfig.appVariant == 7) {
                                        contactUrl = "https://portal.example/partner7";
                                    }

                                    if (country != null) {
                                        WebFragment2 webFragment = new WebFragment2();
                                        webFragment.setTitle(getString(R.string.contactus));
                                        webFragment.setMode(2);
                                        webFragment.setUrl(String.format(contactUrl, country.getCode(), language.getCode()));

                                        navigator.pushFragment(webFragment);

                                        AppUtils.trackEvent(getActivity(), "Users", "Contactu ACME Help Desk", "");
                                    }
                                } else {
                                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                                }
                                break;
                            case 7:
                                // hasFingerprints gates the switch; without it only a toast is
                                // shown.
                                AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
                                if (appPreferences.hasFingerprints()) {
                                    // The switch is looked up inside the tapped row's view. It is
                                    // set to the opposite of the session's current fingerprint
                                    // flag, so tapping with the flag on shows it unchecked.
                                    Switch fingerprintSwitch = (Switch) view.findViewById(R.id.mSwitch);
                                    if (fingerprintSwitch != null) {
                                        if (UserSession.getInstance(getActivity()).isFingerprintEnabled()) {
                                            fingerprintSwitch.setChecked(false);
                                        } else {
                                            fingerprintSwitch.setChecked(true);
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(getActivity(), getString(R.string.no_fingerprint_setup_msg));
                                }
                                break;
                            case 9:
                                // Only the resultNo choice acts: it sets the tutorial flag and
                                // wipes app data. Other results just close the dialog.
                                ContactPermissionDialog contactPermssionDialog = new ContactPermissionDialog(getActivity(), new IntResultListener() {
                                    @Override
                                    public void onIndexSelected(int index) {
                                        if(index == ContactPermissionDialog.resultNo){
                                            AppPreferences.getInstance(getActivity()).setTutorial(true);
                                            clearAppData();
                                        }

                                    }
                                });
                                // Not cancelable, so the user must pick a button to dismiss it.
                                contactPermssionDialog.setCancelable(false);
                                contactPermssionDialog.show();
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * Assigns the views used by the loading calls and the list, and picks the contact and terms
     * addresses per variant. It needs rootView, so it must run after onCreateView.
     */
    public void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns the navigator to its root fragment rather than popping one level.
                navigator.setupRootFragment();
            }
        });

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        listView = (ListView) rootView.findViewById(R.id.lv);

        loadingView = rootView.findViewById(R.id.ld);

        // Variants not listed, including 7, keep the field defaults until a tap handler changes
        // them.
        switch (AppConfig.appVariant) {
            case 3:
                contactUrl = "https://portal.example/partner3";
                termsUrl = "https://portal.example/partner3/terms";
                break;

            case 6:
                contactUrl = "https://portal.example/partner6";
                termsUrl = "https://portal.example/partner6/terms";
                break;

            case 8:
                contactUrl = "https://portal.example/partner8/contact";
                termsUrl = "https://portal.example/partner8/terms";
                break;

            case 9:
                contactUrl = "https://portal.example/partner9/contact";
                termsUrl = "https://portal.example/partner9/terms";
                break;

            case 13:
                contactUrl = "https://portal.example/partner13/contact";
                termsUrl = "https://portal.example/partner13/terms";
                break;

            case 14:
                contactUrl = "https://portal.example/partner14/contact";
                termsUrl = "https://portal.example/partner14/terms";
                break;
            case 15:
                contactUrl = "https://portal.example/partner15/contact";
                termsUrl = "https://portal.example/partner15/terms";
                break;
            case 10:
                contactUrl = "https://portal.example/partner10/contact";
                termsUrl = "https://portal.example/partner10/terms";
                break;
            case 11:
                contactUrl = "https://portal.example/partner11/contact";
                termsUrl = "https://portal.example/partner11/terms";
                break;
            case 12:
                contactUrl = "https://portal.example/partner12/contact";
                termsUrl = "https://portal.example/partner12/terms";
                break;
        }
    }

    /**
     * Sends a GET with the app's standard headers to the logout address from the API config; the
     * response only drives the loading view and error display.
     */
    public void loadUserInfo() {
        ApiRequest request = new UserInfoRequest();
        request.setContext(getActivity());
        request.setUrl(getApiConfig().getLogoutUrl(), getHostActivity());
        request.setMethod("get");
        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.execute();
    }

    /**
     * Must be called before the user can use back or any row.
     */
    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
    }

    public class UserInfoRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // If checkResponse rejects the response, the method returns before hiding the loading
            // view.
            if (!AppUtils.checkResponse(response, getActivity(), SettingFragment.this))
                return;

            loadingView.hideLoading();

            // Error display is handled inside showResponseError; nothing else is done with a
            // successful response.
            if (AppUtils.showResponseError(getActivity(), response))
                return;
        }
    }

    /**
     * Wipes the app's data, then shows the welcome screen with a new HomeTabFragment as signup
     * data. Failures in the wipe are printed and the navigation still runs.
     */
    private void clearAppData() {
        try {
            // clearing app data
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
            } else {
                // On versions before KitKat, the package manager's clear command is run for this
                // package through a shell process.
                String packageName = getActivity().getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear "+packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tutorial flag is set again after the wipe, since the wipe may have reset it.
        AppPreferences.getInstance(getActivity()).setTutorial(true);
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setSignupData(new HomeTabFragment());
        getHostActivity().replaceWithFragment(fragment);
    }
    /**
     * Posts the user id with project id 3 to the device-token unregister address. Any exception,
     * such as no activity, is swallowed, so logout continues regardless.
     */
    public void sendProjectUser() {
        try {
            ApiRequest request = new ProjectUserRequest();
            // A null second argument means no host activity is given to the request, unlike the
            // other requests here.
            request.setUrl(ServiceUrls.getInstance(getActivity()).getUnregisterDeviceTokenUrl(), null);
            request.setMethod("POST");

            // Read before the background logout so the id is still in the session.
            String userId = UserSession.getInstance(getActivity()).getUserId();

            request.addParam("project_id", "3");
            request.addParam("user_id", userId);

            request.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Handles the unregister response without showing any loading state, since onRequestStart is
     * empty.
     */
    public class ProjectUserRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            try {
                if (response != null) {
                    // The body is cast to JsonObject. A non-object body, a missing status_code or
                    // a parse failure lands in the catch and is logged under the "setting" tag.
                    JsonObject object = (JsonObject) new JsonParser().parse(response.body);
                    if (object.get("status_code").getAsInt() == 7005) {

                    } else if (object.get("status_code").getAsInt() == 7000) {

                    }
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), "setting", e.toString());
            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    /**
     * Asks the server for the user's own promo code with standard headers; the result arrives in
     * PromoCodeRequest.
     */
    private void requestPromoCode() {
        ApiRequest request = new PromoCodeRequest();
        request.setUrl(getApiConfig().getPromocodeMyCodeUrl(), getHostActivity());
        request.setMethod("POST");
        request.setContext(getActivity());
        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.execute();
    }

    /**
     * Shares loadingView with the list build, so whichever finishes first may hide the indicator.
     */
    private class PromoCodeRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            if (response != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the body into PromoCode. A malformed body, or a null promo info at
                    // status 3670, is caught and printed, leaving the field unchanged.
                    PromoCode promoCode = gson.fromJson(response.body, PromoCode.class);

                    if (promoCode.getStatusCode() == 3670) {
                        SettingFragment.this.promoCode = promoCode.getPromoCodeInfo().getCode();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
