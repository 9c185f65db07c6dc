package app.account.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import java.util.List;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.JobTestBase;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.UserSession;
import app.R;
import app.base.UserLoginFragment;
import app.home.widget.HomeFragment;
import app.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * Account access, profile and settings, each job from the start against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

    /**
     * A phone with a fingerprint: after the password login Home offers the fingerprint login;
     * after a log out, the fingerprint logs the saved user in again, and not another number.
     */
    @Test
    public void fingerprintLogsTheSavedUserIn() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = Shadow.extract(c.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ((ShadowKeyguardManager) Shadow.extract(c.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(true);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        java.security.Security.addProvider(new DeviceKeyStore());
        try {
            startApp();
            signUpAndLogIn();
            waitUntil("the fingerprint offer", () -> "Enable now?".equals(dialogText()));
            tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            logOut();

            type(R.id.etMobileNoOrEmail, "98765432");
            tap(view(R.id.btnFingerPrint));
            assertEquals(activity.getString(R.string.enable_fingerprint_instructions), dialogText());
            closeDialog();

            type(R.id.etMobileNoOrEmail, MOBILE);
            tap(view(R.id.btnFingerPrint));
            waitUntil("the fingerprint prompt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
            sensor.authenticationSucceeds();
            waitFor(HomeFragment.class);
            assertEquals(backend.getStore().userOfLogin("65" + MOBILE).id, UserSession.getInstance(activity).getUserId());
        } finally {
            java.security.Security.removeProvider("AndroidKeyStore");
        }
    }

    /**
     * Forgot password on the login screen: the SMS OTP, a new password (its rule and its
     * confirmation checked), then the new password logs in and the old one does not.
     */
    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        startApp();
        signUp(NAME, MOBILE, PASSWORD);
        relaunch();
        waitUntil("the welcome screen", () -> shown(R.id.tvLogin));
        java.util.List<View> logos = new java.util.ArrayList<>();
        collect(find(app.intro.WelcomeFragment.class).getView(), "ImageView", logos);
        assertTrue("the welcome page shows the logo's placeholder", logos.stream().anyMatch(v -> v.getId() == R.id.ivLogo
                && v.isShown() && v.getHeight() > 0 && ((android.widget.ImageView) v).getDrawable() != null));
        tap(view(R.id.tvLogin));
        waitUntil("the login screen", () -> shown(R.id.tvForgotPassword));
        tap(view(R.id.tvForgotPassword));
        waitUntil("the dialing code", () -> shown(R.id.etUserID) && texts(view(R.id.spinner2)).contains("+65"));
        type(R.id.etUserID, MOBILE);
        tap(view(R.id.btnSubmit));
        waitForDialog("the OTP message");
        allowPermissions();
        closeDialog();
        waitUntil("the OTP screen", () -> shown(R.id.etOTP));
        // Resend: at once it tells how long to wait; a minute on, a new code replaces the first.
        String firstOtp = backend.getLastOtp(MOBILE);
        android.widget.TextView resend = (android.widget.TextView) view(R.id.tvResend);
        assertEquals("Resend", resend.getText().toString());
        tap(resend);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("Resend of OTP will be available after")));
        aMinutePasses();
        assertTrue("the countdown closed its dialog", !ShadowDialog.getLatestDialog().isShowing());
        tap(resend);
        waitUntil("the new OTP message", () -> ("An OTP has been sent by SMS to +65 " + MOBILE + ".").equals(dialogText()));
        closeDialog();
        assertNotEquals(firstOtp, backend.getLastOtp(MOBILE));
        type(R.id.etOTP, firstOtp);
        tap(view(R.id.btnSubmit));
        waitUntil("the first code refused", () -> "The OTP you entered is incorrect.".equals(dialogText()));
        closeDialog();
        type(R.id.etOTP, backend.getLastOtp(MOBILE));
        tap(view(R.id.btnSubmit));
        waitUntil("the new password form", () -> shown(R.id.etNewPassword));
        type(R.id.etNewPassword, "short");
        type(R.id.etConfirmNewPassword, "short");
        tap(view(R.id.btnSubmit));
        assertNotNull("the rule is shown", ((android.widget.EditText) view(R.id.etNewPassword)).getError());
        type(R.id.etNewPassword, "newsecret456");
        type(R.id.etConfirmNewPassword, "newsecret457");
        tap(view(R.id.btnSubmit));
        assertEquals(activity.getString(R.string.passwordnotmatch), dialogText());
        closeDialog();
        type(R.id.etConfirmNewPassword, "newsecret456");
        tap(view(R.id.btnSubmit));
        waitUntil("the password changed message", () -> "Your password has been changed.".equals(dialogText()));
        closeDialog();
        waitUntil("the login screen", () -> shown(R.id.etMobileNoOrEmail));
        type(R.id.etMobileNoOrEmail, MOBILE);
        type(R.id.etPassword, PASSWORD);
        tap(view(R.id.btnNext));
        waitUntil("the old password refused", () -> dialogText() != null && dialogText().contains("incorrect"));
        closeDialog();
        logIn(MOBILE, "newsecret456");
    }

    /**
     * A minute passes, on the wall clock (which the app's resend check reads) and on the app's
     * own clock (which runs its countdown).
     */
    private void aMinutePasses() throws Exception {
        for (int i = 0; i < 61; i++) {
            Thread.sleep(1000);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        }
        settle(1);
    }

    /**
     * The wallet asks for the password first: a wrong one is refused, the right one opens it,
     * and then (for 15 minutes) it opens without asking again.
     */
    @Test
    public void theWalletAsksForThePasswordOnceIn15Minutes() throws Exception {
        startApp();
        signUpAndLogIn();
        tapMeMenu(R.string.slidewallet);
        enterPassword("wrong123");
        waitUntil("the refusal", () -> "The password you entered is incorrect.".equals(dialogText()));
        closeDialog();
        assertEquals(null, find(WalletFragment.class));

        tapMeMenu(R.string.slidewallet);
        enterPassword(PASSWORD);
        waitFor(WalletFragment.class);
        activity.onBackPressed();
        settle(2);
        assertEquals(null, find(WalletFragment.class));

        tapMeMenu(R.string.slidewallet);
        waitFor(WalletFragment.class);
    }

    /**
     * The wallets, grouped by default and other currencies; Edit, another currency, Done: it
     * becomes the default one, and Home shows its balance. Back to the dollar, with the wallet
     * screen left within the second, Home follows too.
     */
    @Test
    public void anotherCurrencyBecomesTheDefaultWallet() throws Exception {
        startApp();
        signUpAndLogIn();
        tapMeMenu(R.string.slidewallet);
        enterPassword(PASSWORD);
        WalletFragment wallet = waitFor(WalletFragment.class);
        AdapterView<?> list = ((com.applidium.headerlistview.HeaderListView) wallet.getView().findViewWithTag("hlv")).getListView();
        waitUntil("the wallets", () -> line(list, "Singapore Dollar") >= 0 && line(list, "Indonesian Rupiah (Not Activated)") >= 0);
        assertTrue(line(list, activity.getString(R.string.slide_default_currency)) < line(list, "Singapore Dollar"));
        assertTrue(line(list, "Singapore Dollar") < line(list, activity.getString(R.string.slide_other_currencies)));

        View edit = wallet.getView().findViewById(R.id.tvEdit);
        tap(edit);
        assertEquals(activity.getString(R.string.done), ((android.widget.TextView) edit).getText().toString());
        tapItem(list, "Indonesian Rupiah");
        tap(edit);
        waitUntil("the default currency at the service", () -> backend.getStore().userOfLogin("65" + MOBILE).defaultWallet().currency.equals("ID-IDR"));
        frames(1500);
        waitUntil("the new default listed", () -> line(list, "Indonesian Rupiah") >= 0
                && line(list, "Indonesian Rupiah") < line(list, activity.getString(R.string.slide_other_currencies)));

        tapTab(0);
        HomeFragment home = waitFor(HomeFragment.class);
        android.widget.TextView balance = (android.widget.TextView) home.getView().findViewById(R.id.tv2);
        waitUntil("Home shows the rupiah wallet", () -> balance.getText().toString().contains("IDR") || balance.getText().toString().contains("Rp"));

        // Back to the dollar, and the wallet left at once (within the second): Home follows.
        tapTab(3);
        View again = waitFor(WalletFragment.class).getView();
        AdapterView<?> rows = ((com.applidium.headerlistview.HeaderListView) again.findViewWithTag("hlv")).getListView();
        tap(again.findViewById(R.id.tvEdit));
        tapItem(rows, "Singapore Dollar");
        tap(again.findViewById(R.id.tvEdit));
        waitUntil("the dollar at the service", () -> backend.getStore().userOfLogin("65" + MOBILE).defaultWallet().currency.equals("SG-SGD"));
        settle(3);
        activity.onBackPressed();
        settle(3);
        frames(1500);
        tapTab(0);
        waitUntil("Home shows the dollar wallet", () -> ((android.widget.TextView) waitFor(HomeFragment.class).getView().findViewById(R.id.tv2)).getText().toString().contains("$"));
    }

    /**
     * The service stops answering this app's version: on the next start the update screen shows
     * (the user logged out) and its button opens the download. Then, updated, the user logs in
     * and withdraws the data-protection consent: the app's data is wiped, back to Welcome.
     */
    @Test
    public void forcedUpdateThenConsentWithdrawn() throws Exception {
        startApp();
        signUpAndLogIn();
        post("/backoffice/app/version", "minimum_version", "2.0");
        relaunch();
        app.base.ForceUpdateFragment update = waitFor(app.base.ForceUpdateFragment.class);
        waitUntil("the update message", () -> texts(update.getView()).contains("A new version of the app is available. Please update to continue."));
        assertEquals(null, UserSession.getInstance(activity).getToken());
        // The user turns the phone: the update screen comes back with its message and link.
        controller.recreate();
        activity = controller.get();
        app.base.ForceUpdateFragment turned = waitFor(app.base.ForceUpdateFragment.class);
        waitUntil("the update message again", () -> texts(turned.getView()).contains("A new version of the app is available. Please update to continue."));
        tap(turned.getView().findViewById(R.id.btnUpdate));
        android.content.Intent download = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/app.apk"));

        post("/backoffice/app/version", "minimum_version", "1.0");
        relaunch();
        logIn(MOBILE, PASSWORD);
        openSettingsRow(R.string.data_protection_conscent);
        android.app.Dialog consent = waitForDialog("the consent dialog");
        tap(consent.findViewById(R.id.btn_no));
        waitFor(app.intro.WelcomeFragment.class);
        assertTrue(AppPreferences.getInstance(activity).isTutorial());
    }

    /**
     * My profile after the password: name, mobile, birth date and country; a new photo from the
     * gallery; a new password (a wrong current one refused); a new mobile number by its SMS OTP.
     */
    @Test
    public void myProfilePhotoPasswordAndMobile() throws Exception {
        startApp();
        signUpAndLogIn();
        MyProfileFragment profile = openMyProfile();
        ListView rows = (ListView) profile.getView().findViewById(R.id.lv);
        tap(profile.getView().findViewById(R.id.ivProfile));
        tap(((android.app.AlertDialog) waitForDialog("the photo source")).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        answerPicture();
        waitUntil("the picture at the service", () -> backend.getStore().userOfLogin("65" + MOBILE).profileImageUrl != null);
        waitUntil("the picture kept with my login", () -> backend.getStore().userOfLogin("65" + MOBILE).profileImageUrl.equals(
                AppPreferences.getInstance(activity).getUserLogin().getResult().getUser().getProfileImageUrl().getUrl().getO()));
        row(rows, NAME);
        row(rows, "+65 " + MOBILE);
        row(rows, "05 Mar 1990");
        row(rows, "Singapore");


        tapItem(rows, activity.getString(R.string.password));
        waitFor(ChangePasswordFragment.class);
        type(R.id.etOldPassword, "wrong1234");
        type(R.id.etNewPassword, "newsecret456");
        type(R.id.etConfirmNewPassword, "newsecret456");
        tap(view(R.id.btnSubmit));
        waitUntil("the refusal", () -> "The current password you entered is incorrect.".equals(dialogText()));
        closeDialog();
        type(R.id.etOldPassword, PASSWORD);
        tap(view(R.id.btnSubmit));
        waitUntil("back on my profile", () -> find(ChangePasswordFragment.class) == null && find(MyProfileFragment.class) != null);
        assertEquals(UserSession.getInstance(activity).encryptPassword(activity, "newsecret456"),
                backend.getStore().userOfLogin("65" + MOBILE).password);

        profile = waitFor(MyProfileFragment.class);
        tapItem((ListView) profile.getView().findViewById(R.id.lv), "+65 " + MOBILE);
        waitFor(ChangeMobileFragment.class);
        waitUntil("the dialing code", () -> texts(view(R.id.spinner2)).contains("+65"));
        type(R.id.etMobileNo, "98765432");
        tap(view(R.id.btnSubmit));
        allowPermissions();
        waitUntil("the OTP screen", () -> shown(R.id.etOTP));
        type(R.id.etOTP, backend.getLastOtp("98765432"));
        tap(view(R.id.btnSubmit));
        waitUntil("the change message", () -> dialogText() != null && dialogText().startsWith("Your mobile number has been changed"));
        assertEquals("6598765432", backend.getStore().users.values().iterator().next().loginId());
    }

    /**
     * My QR code holds my account id; my referral code counts the friend who signed up with it
     * and goes out by SMS and the share chooser;
     * the termination request page opens from my profile, and once the back office has closed
     * the account the user can no longer log in.
     */
    @Test
    public void myQrCodeReferralSharingAndTermination() throws Exception {
        startApp();
        signUpAndLogIn();
        tapTab(3);
        MeFragment me = waitFor(MeFragment.class);
        tap(me.getView().findViewById(R.id.ivShowQrCode));
        android.app.Dialog qr = waitForDialog("my QR code");
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        com.google.zxing.Result read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        assertEquals("SLIDE" + backend.getStore().userOfLogin("65" + MOBILE).accountID, read.getText());
        tap(qr.findViewById(R.id.ivClose));
        assertTrue(!qr.isShowing());

        // A friend signs up with my code on another phone.
        String myCode = backend.getStore().userOfLogin("65" + MOBILE).promoCode;
        String guest = post("/account_service/guest/register/init", "display_name", "Lim Mei Ling", "dialing_code", "65",
                "mobile_number", "92345678", "dob", "1991-7-12 ", "password", "x", "country_code", "SG", "promo_code", myCode)
                .getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guest, "otp", backend.getLastOtp("92345678"));
        tapMeMenu(R.string.my_referral_code);
        ReferralFragment referral = waitFor(ReferralFragment.class);
        waitUntil("my code", () -> myCode.equals(((android.widget.TextView) referral.getView().findViewById(R.id.tvPromoCode)).getText().toString()));
        assertEquals("1", ((android.widget.TextView) referral.getView().findViewById(R.id.tvReferrals)).getText().toString());
        tap(referral.getView().findViewById(R.id.llMessages));
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").contains(myCode));
        tap(referral.getView().findViewById(R.id.llMore));
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT).contains(myCode));
        activity.onBackPressed();

        MyProfileFragment profile = openMyProfile();
        tap(profile.getView().findViewById(R.id.tvterminate));
        tap(waitForDialog("the warning").findViewById(R.id.btnOK));
        TerminateFragment terminate = waitFor(TerminateFragment.class);
        tap(terminate.getView().findViewById(R.id.submit_terminate_req));
        app.base.WebFragment2 page = waitFor(app.base.WebFragment2.class);
        assertEquals("https://company.example/contact-us/",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.wv)).getLastLoadedUrl());

        backUntil(() -> find(MeFragment.class) != null);
        logOut();
        post("/backoffice/user/terminate", "mobile_number", MOBILE);
        type(R.id.etMobileNoOrEmail, MOBILE);
        type(R.id.etPassword, PASSWORD);
        tap(view(R.id.btnNext));
        waitUntil("the refusal", () -> "This account has been terminated.".equals(dialogText()));
    }

    /**
     * Settings: the terms, FAQ and contact pages open in the app's web view; Chinese becomes the
     * app's language; Myanmar asks for the font first (Apply without one only shakes the title).
     */
    @Test
    public void languageAndSettingsPages() throws Exception {
        startApp();
        signUpAndLogIn();
        String[][] pages = {{"terms_and_conditions", "https://portal.example/terms"},
                {"faq", "https://portal.example/faq"}, {"contactus", "https://portal.example/#contact"}};
        for (String[] page : pages) {
            openSettingsRow(activity.getResources().getIdentifier(page[0], "string", activity.getPackageName()));
            app.base.WebFragment2 web = waitFor(app.base.WebFragment2.class);
            assertEquals(page[1], org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.wv)).getLastLoadedUrl());
            backUntil(() -> find(MeFragment.class) != null && find(MeFragment.class).getView().isShown());
        }
        // Choosing a language recreates the screen: the test follows the new one.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityFollower());
        openSettingsRow(R.string.language);
        ListView languages = (ListView) waitFor(app.setting.LanguageFragment.class).getView().findViewById(R.id.lv);
        row(languages, "English");
        tapItem(languages, "Chinese");
        waitUntil("the Chinese screens", () -> "zh".equals(com.akexorcist.localizationactivity.LanguageSetting.getLanguage(activity))
                && "zh".equals(activity.getResources().getConfiguration().locale.getLanguage()));
        assertEquals("ZH-CN", AppPreferences.getInstance(activity).getLanguageCode());

        openSettingsRow(R.string.language);
        tapItem((ListView) waitFor(app.setting.LanguageFragment.class).getView().findViewById(R.id.lv), "Myanmar");
        app.setting.FontCheckerFragment font = waitFor(app.setting.FontCheckerFragment.class);
        tap(font.getView().findViewById(R.id.btnSelected));
        assertTrue("no font chosen: the screen stays", font.isResumed() && "zh".equals(com.akexorcist.localizationactivity.LanguageSetting.getLanguage(activity)));
        tap(font.getView().findViewById(R.id.rbZg));
        tap(font.getView().findViewById(R.id.btnSelected));
        waitUntil("the Myanmar screens", () -> "my".equals(activity.getResources().getConfiguration().locale.getLanguage()));
        assertEquals("zawgyi", UserSession.getInstance(activity).getFont());
        assertTrue(!AppPreferences.getInstance(activity).isUnicode());
    }

    /** Keeps the test on the activity that the app made last (after it recreated itself). */
    private class ActivityFollower implements android.app.Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle state) {
            if (a instanceof com.obnomex.slide.userapp.activity.MainActivity) activity = (com.obnomex.slide.userapp.activity.MainActivity) a;
        }
        @Override public void onActivityStarted(android.app.Activity a) { }
        @Override public void onActivityResumed(android.app.Activity a) { }
        @Override public void onActivityPaused(android.app.Activity a) { }
        @Override public void onActivityStopped(android.app.Activity a) { }
        @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle state) { }
        @Override public void onActivityDestroyed(android.app.Activity a) { }
    }

    /**
     * Promotions from Home: the back office's ads are listed and an in-app one opens the top-up;
     * in My promo, Add waits for a code, an unknown code is refused, a valid one is listed.
     */
    @Test
    public void promotionsAndPromoCode() throws Exception {
        startApp();
        signUpAndLogIn();
        post("/backoffice/ad/add", "type", "in_app", "reference_link", "wallet");
        post("/backoffice/ad/add", "type", "phone_number", "reference_link", "6560001234");
        post("/backoffice/promo/add", "code", "SAVE5", "amount", "5", "country_code", "SG",
                "transaction_type", "remittance", "expiry_at", "2099-12-31", "quantity", "100");
        openHomeTile(15);
        app.promotion.list.PromotionsFragment offers = waitFor(app.promotion.list.PromotionsFragment.class);
        AdapterView<?> ads = waitForItems(offers.getView(), R.id.lvPromotion);
        assertEquals(2, ads.getAdapter().getCount());
        tap(ads.getChildAt(1));
        android.content.Intent dial = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:+6560001234", dial.getDataString());
        tap(ads.getChildAt(0));
        waitFor(app.banktransfer.status.TopUpRequestFragment.class);
        activity.onBackPressed();
        settle(2);

        ViewGroup strip = (ViewGroup) ((ViewGroup) find(app.promotion.list.PromotionTabFragment.class).getView().findViewById(R.id.smarttab)).getChildAt(0);
        tap(strip.getChildAt(line(strip, activity.getString(R.string.my_promo))));
        frames(800);
        app.promotion.list.PromoCodeFragment promo = waitFor(app.promotion.list.PromoCodeFragment.class);
        View add = promo.getView().findViewById(R.id.btnAdd);
        assertTrue("Add waits for a code", !add.isEnabled());
        type((android.widget.EditText) promo.getView().findViewById(R.id.etPromoCode), "BOGUS1");
        tap(add);
        android.widget.TextView message = (android.widget.TextView) promo.getView().findViewById(R.id.tvMessage);
        waitUntil("the refusal", () -> "The promo code is not valid.".equals(message.getText().toString()));
        type((android.widget.EditText) promo.getView().findViewById(R.id.etPromoCode), "save5");
        tap(add);
        waitUntil("the promo listed", () -> line(promo.getView().findViewById(R.id.lvCoupon), "SAVE5") >= 0);
        assertTrue(message.getText().toString().contains("added"));
        assertTrue(line(promo.getView().findViewById(R.id.lvCoupon), "S$5.00") >= 0);
    }

    /**
     * Sign-up goes on past the referral step (skipped) to the email, whose OTP verifies it once
     * and leads on to the next sign-up step.
     */
    @Test
    public void signUpVerifiesTheEmailAndGoesOn() throws Exception {
        startApp();
        signUp(NAME, MOBILE, PASSWORD);
        tap(view(R.id.btnSubmit));
        closeDialog();
        addEmail("ahkow@mail.example");
        waitFor(app.address.OneMoreStepFragment.class);
        assertEquals("ahkow@mail.example", backend.getStore().userOfLogin("65" + MOBILE).email);
    }

    /** My profile: a new name (a too short one refused), then an email added and verified by its OTP. */
    @Test
    public void myNameAndEmailChange() throws Exception {
        startApp();
        signUpAndLogIn();
        MyProfileFragment profile = openMyProfile();
        tapItem((ListView) profile.getView().findViewById(R.id.lv), NAME);
        ChangeNameFragment name = waitFor(ChangeNameFragment.class);
        type((android.widget.EditText) name.getView().findViewById(R.id.etName), "Ab");
        tap(name.getView().findViewById(R.id.btnSubmit));
        assertEquals(NAME, backend.getStore().userOfLogin("65" + MOBILE).name);
        type((android.widget.EditText) name.getView().findViewById(R.id.etName), "Tan Ah Beng");
        tap(name.getView().findViewById(R.id.btnSubmit));
        waitUntil("the new name at the service", () -> "Tan Ah Beng".equals(backend.getStore().userOfLogin("65" + MOBILE).name));
        closeDialog();
        profile = waitFor(MyProfileFragment.class);
        row((ListView) profile.getView().findViewById(R.id.lv), "Tan Ah Beng");

        tapItem((ListView) profile.getView().findViewById(R.id.lv), activity.getString(R.string.email));
        addEmail("ahkow@mail.example");
        MeFragment me = waitFor(MeFragment.class);
        assertEquals("ahkow@mail.example", backend.getStore().userOfLogin("65" + MOBILE).email);
        assertTrue(line(me.getView(), "Tan Ah Beng") >= 0);
    }

    /** On the email screen: the address, then its OTP; the verified message shows once. */
    private void addEmail(String address) throws Exception {
        ChangeEmailFragment2 email = waitFor(ChangeEmailFragment2.class);
        type((android.widget.EditText) email.getView().findViewById(R.id.etOTP), address);
        tap(email.getView().findViewById(R.id.btnSubmit));
        waitForDialog("the OTP message");
        closeDialog();
        app.base.EmailVerificationFragment otp = waitFor(app.base.EmailVerificationFragment.class);
        type((android.widget.EditText) otp.getView().findViewById(R.id.etOTP), backend.getLastOtp(address));
        tap(otp.getView().findViewById(R.id.btnSubmit));
        waitUntil("the verified message", () -> "Your email has been verified.".equals(dialogText()));
        settle(3);
        assertEquals("the message shows once", 1, shownDialogs("Your email has been verified."));
        closeDialog();
    }

    /** How many dialogs on screen show the message. */
    private static int shownDialogs(String message) {
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = d.isShowing() ? (android.widget.TextView) d.findViewById(android.R.id.message) : null;
            if (text != null && message.equals(text.getText().toString())) n++;
        }
        return n;
    }

    /** Me, the edit icon and the password: my profile. */
    private MyProfileFragment openMyProfile() throws Exception {
        tapTab(3);
        MeFragment me = waitFor(MeFragment.class);
        tap(me.getView().findViewById(R.id.ivEdit));
        enterPassword(PASSWORD);
        return waitFor(MyProfileFragment.class);
    }

    /**
     * Me, Settings, Logout and its confirmation: the login screen; the notice service no longer
     * holds the device's push token (registered here as the app does once Google Play services,
     * which this machine lacks, gives one).
     */
    private void logOut() throws Exception {
        String token = UserSession.getInstance(activity).getToken();
        String user = UserSession.getInstance(activity).getUserId();
        assertEquals(7000, postAs(token, "/ics/index.php/reg_device_token", "project_id", "3", "platform", "2",
                "device_token", "push-" + user, "user_id", user).get("status_code").getAsInt());
        openSettingsRow(R.string.Logout);
        closeDialog();
        waitFor(UserLoginFragment.class);
        waitUntil("the log out at the service", () -> !backend.getStore().tokens.containsKey(token));
        waitUntil("the push token dropped", () -> !backend.getStore().deviceTokens.containsKey(user));
    }

    /** The Me tab, then its menu cell of the label. */
    private MeFragment tapMeMenu(int label) throws Exception {
        tapTab(3);
        MeFragment me = waitFor(MeFragment.class);
        tapItem(waitForItems(me.getView(), R.id.gv), activity.getString(label));
        return me;
    }

    private void openSettingsRow(int row) throws Exception {
        tapMeMenu(R.string.action_settings);
        SettingFragment settings = waitFor(SettingFragment.class);
        tapItem(waitForItems(settings.getView(), R.id.lv), activity.getString(row));
    }

    /** Taps a tab of the bottom bar. */
    protected void tapTab(int index) throws Exception {
        java.util.List<View> tabs = new java.util.ArrayList<>();
        collect(view(R.id.bnb), "BottomNavigationTab", tabs);
        tap(tabs.get(index));
        frames(800);
    }

    /** Lets time pass on the screen, frame by frame (a pager slides, a list row takes its tap). */
    protected void frames(int millis) throws Exception {
        View window = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < millis / 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            window.draw(canvas);
        }
        settle(1);
    }

    private static void collect(View v, String type, java.util.List<View> out) {
        if (v.getClass().getName().endsWith(type)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** Taps the row of a list or grid that shows the text, scrolled into sight as a finger does. */
    protected void tapItem(AdapterView<?> list, String text) throws Exception {
        tap(row(list, text));
        frames(200);
    }

    /** The row of the list that shows the text, scrolled into sight (up first, then down). */
    protected View row(AdapterView<?> list, String text) throws Exception {
        for (int i = 0; i < 40; i++) {
            for (int j = 0; j < list.getChildCount(); j++) {
                View child = list.getChildAt(j);
                if (line(child, text) >= 0 && child.getTop() >= 0 && child.getBottom() <= list.getHeight()) return child;
            }
            if (list instanceof android.widget.AbsListView && i % 20 > 2) {
                ((android.widget.AbsListView) list).scrollListBy((i < 20 ? -1 : 1) * list.getHeight() / 3);
            }
            settle(1);
        }
        dump(list, "");
        throw new AssertionError("no row " + text);
    }

    /** The place of the first text shown in the view that starts with the given one, or -1. */
    static int line(View v, String text) {
        List<String> shown = texts(v);
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).startsWith(text)) return i;
        return -1;
    }

    static void geo(View v, String ind) {
        if (v == null) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " @" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                + (v.getVisibility() == View.VISIBLE ? "" : " [hidden]") + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) geo(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
