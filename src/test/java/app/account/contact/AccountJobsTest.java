package app.account.contact;

import static org.junit.Assert.assertEquals;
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
 * Account access, profile and settings (issue 7), each job from the start against the backend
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
     * becomes the default one, and Home shows its balance.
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
        tap(update.getView().findViewById(R.id.btnUpdate));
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

    /** Me, the edit icon and the password: my profile. */
    private MyProfileFragment openMyProfile() throws Exception {
        tapTab(3);
        MeFragment me = waitFor(MeFragment.class);
        tap(me.getView().findViewById(R.id.ivEdit));
        enterPassword(PASSWORD);
        return waitFor(MyProfileFragment.class);
    }

    /** Me, Settings, Logout and its confirmation: the login screen. */
    private void logOut() throws Exception {
        String token = UserSession.getInstance(activity).getToken();
        openSettingsRow(R.string.Logout);
        closeDialog();
        waitFor(UserLoginFragment.class);
        waitUntil("the log out at the service", () -> !backend.getStore().tokens.containsKey(token));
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
