/*
 * Runs the start of the app under Robolectric against a BackendServer created fresh for each test,
 * whose URLs are written into AppConfig before MainActivity is launched. Tests drive the activity
 * through its controller, find views by id across the whole activity and wait by idling the main
 * looper in loops with short sleeps, so responses from the server can arrive. The OTP to type is
 * read from the server through getLastOtp. AppConfig's fields are static and shared by all tests,
 * so a test that changes one sets it back in a finally block.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.nav.FragmentHolder;
import backend.BackendServer;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as a new user goes through it against the backend stand-in: the welcome screen,
 * sign-up with the SMS OTP the stand-in issued, then (the app opened again) login with the
 * mobile number and password, a wrong password first, and the four main tabs. Then the rules
 * the sign-up rests on: the mobile number's form, a wrong OTP, a number already registered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Name, number and password are reused for sign-up and login; the number starts with 9, so it
     * passes the rule the sign-up rules test checks.
     */
    private static final String NAME = "Tan Ah Kow";
    private static final String MOBILE = "91234567";
    private static final String PASSWORD = "secret123";

    private BackendServer backend;
    /**
     * Replaced on every launch, so helpers always act on the current activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        app.FreshInstall.reset();
        // A new server for each test, so registered numbers and issued OTPs do not carry over from
        // another test.
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
    }

    @After
    public void stopBackend() {
        // Stopped after every test, even a failed one.
        backend.stop();
    }

    @Test
    public void newUserSignsUpLogsInAndOpensEachTab() throws Exception {
        launch();
        waitFor("the welcome screen", () -> shown(R.id.tvGetStarted));
        assertEquals("Log in", text(R.id.tvLogin));

        // Sign-up
        fillSignUp(MOBILE);
        tap(R.id.btnSubmit);
        // The OTP message names the number with the +65 dialing code.
        assertEquals("An OTP has been sent by SMS to +65 " + MOBILE + ".", dialogMessage(waitForDialog("the OTP message")));
        // Grants whatever permission was requested at this point, before the message is closed.
        allowRequestedPermission();
        closeDialog();

        // The SMS OTP
        waitFor("the OTP screen", () -> shown(R.id.etOTP));
        // The OTP comes from the server's record, not from an SMS.
        String otp = backend.getLastOtp(MOBILE);
        assertNotNull(otp);
        type(R.id.etOTP, otp);
        tap(R.id.btnSubmit);
        // The referral code step appears only after the OTP is accepted.
        waitFor("the referral code step", () -> shown(R.id.etPromoCode) && shown(R.id.LLSkip));

        // The app opened again: the welcome screen, then the login
        relaunch();
        waitFor("the welcome screen", () -> shown(R.id.tvLogin));
        tap(R.id.tvLogin);
        waitFor("the login screen", () -> shown(R.id.etMobileNoOrEmail));
        // The dialing code fills in after the screen shows, so it is awaited before typing.
        waitFor("the dialing code", () -> hasText(activity.findViewById(R.id.spinner2), "+65"));
        type(R.id.etMobileNoOrEmail, MOBILE);
        type(R.id.etPassword, "wrong1234");
        tap(R.id.btnNext);
        assertEquals("The mobile number or password you entered is incorrect.",
                dialogMessage(waitForDialog("the login error")));
        closeDialog();
        // After the wrong password the login screen stays, ready for a retry.
        assertTrue(shown(R.id.etMobileNoOrEmail));

        type(R.id.etPassword, PASSWORD);
        tap(R.id.btnNext);
        // Four bottom tabs appear only once the login has gone through.
        waitFor("the main tabs", () -> bottomTabs().size() == 4);
        // The contacts permission dialog's terms link opens the terms page
        Dialog asked = ShadowDialog.getLatestDialog();
        // The contacts permission dialog is the latest dialog right after login.
        assertTrue(asked instanceof ContactPermissionDialog && asked.isShowing());
        asked.findViewById(R.id.terms_conditions).performClick();
        android.content.Intent terms = shadowOf(activity).getNextStartedActivity();
        // A null intent is mapped to null, so a missing start fails the assert rather than
        // throwing.
        assertEquals("https://portal.example/terms", terms == null ? null : terms.getDataString());
        List<View> tabs = bottomTabs();
        assertEquals("History", tabTitle(tabs.get(1)));
        assertEquals("Notifications", tabTitle(tabs.get(2)));
        assertEquals("Me", tabTitle(tabs.get(3)));

        // Each tab opens its root screen
        tabs.get(3).performClick();
        // The Me tab is reached when the pager is on item 3 and its frame shows the user's name.
        waitFor("the Me tab", () -> currentTab() == 3 && hasText(activity.findViewById(R.id.flMeTab), NAME));
        tabs.get(2).performClick();
        waitFor("the Notifications tab", () -> currentTab() == 2 && shown(R.id.lvChatList));
        tabs.get(1).performClick();
        waitFor("the History tab", () -> currentTab() == 1 && shown(R.id.etDateFrom));
        tabs.get(0).performClick();
        // the home screen: the default wallet's balance and the menu of the user's role
        waitFor("the Home tab", () -> currentTab() == 0 && hasText(activity.findViewById(R.id.flHomeTab), "0.00")
                && hasText(activity.findViewById(R.id.gv), "Top up"));
    }

    @Test
    public void signUpKeepsToItsRules() throws Exception {
        launch();
        waitFor("the welcome screen", () -> shown(R.id.tvGetStarted));

        // A Singapore number must start with 8 or 9: nothing is sent
        fillSignUp("71234567");
        tap(R.id.btnSubmit);
        // The field error is the only reaction, and the server records no guest.
        assertEquals("Invalid mobile no.", String.valueOf(((EditText) activity.findViewById(R.id.etMobileNo)).getError()));
        assertTrue(backend.getStore().guests.isEmpty());

        // A wrong OTP is refused with the server's message, and the OTP screen stays
        type(R.id.etMobileNo, MOBILE);
        tap(R.id.btnSubmit);
        waitForDialog("the OTP message");
        allowRequestedPermission();
        closeDialog();
        waitFor("the OTP screen", () -> shown(R.id.etOTP));
        String otp = backend.getLastOtp(MOBILE);
        // The wrong code is whichever of two fixed codes differs from the one issued, so it is
        // wrong in every case.
        type(R.id.etOTP, "000000".equals(otp) ? "111111" : "000000");
        tap(R.id.btnSubmit);
        assertEquals("The OTP you entered is incorrect.", dialogMessage(waitForDialog("the OTP error")));
        closeDialog();
        // The refused OTP leaves the OTP screen up for another try.
        assertTrue(shown(R.id.etOTP));
        type(R.id.etOTP, otp);
        tap(R.id.btnSubmit);
        waitFor("the referral code step", () -> shown(R.id.etPromoCode) && shown(R.id.LLSkip));

        // The same number cannot sign up twice
        relaunch();
        waitFor("the welcome screen", () -> shown(R.id.tvGetStarted));
        fillSignUp(MOBILE);
        tap(R.id.btnSubmit);
        assertEquals("This mobile number is already registered. Please log in.",
                dialogMessage(waitForDialog("the sign-up error")));
        closeDialog();
        // After the error the sign-up form stays.
        assertTrue(shown(R.id.etDisplayName));
    }

    /** The build variant without intro pages (3) opens the welcome screen and its sign-up too. */
    @Test
    public void welcomeWithoutIntroPages() throws Exception {
        // appVariant is static; the finally block sets it back to 1 even when the test fails.
        AppConfig.appVariant = 3;
        try {
            launch();
            waitFor("the welcome screen", () -> shown(R.id.tvGetStarted));
            tap(R.id.tvGetStarted);
            waitFor("the sign-up form", () -> shown(R.id.etDisplayName));
        } finally {
            AppConfig.appVariant = 1;
        }
    }

    /* ------------------------------------------------------------------ the user's actions */

    /** Welcome, Get started, and the sign-up form filled in (the birth date through its picker). */
    private void fillSignUp(String mobile) throws Exception {
        tap(R.id.tvGetStarted);
        waitFor("the sign-up form", () -> shown(R.id.etDisplayName));
        waitFor("the dialing code", () -> hasText(activity.findViewById(R.id.spinner2), "+65"));
        type(R.id.etDisplayName, NAME);
        type(R.id.etMobileNo, mobile);
        type(R.id.etPassword, PASSWORD);
        // The birth-date field is sent a touch down and up rather than a click to open its picker.
        touch(R.id.etDOB);
        net.simonvt.datepicker.DatePickerDialog datePicker =
                (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the date picker");
        // The month argument is zero-based, so (1990, 2, 5) is 5 March 1990, shown as "05/03/1990
        // " with a trailing space.
        datePicker.getDatePicker().updateDate(1990, 2, 5);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("05/03/1990 ", text(R.id.etDOB));
    }

    private void launch() throws Exception {
        // setup() takes the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void relaunch() throws Exception {
        // The old activity is taken down through pause, stop and destroy, so the next launch
        // starts as a reopened app.
        controller.pause().stop().destroy();
        settle();
        launch();
    }

    private void tap(int id) throws Exception {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(view.performClick());
        settle();
    }

    private void touch(int id) throws Exception {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down and up go to the point (1, 1) at the same moment, which makes a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    private void type(int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        // No settling here; the looper runs on the next tap or wait.
        field.setText(text);
    }

    /** Answers the system's permission prompt with "Allow", as the user does. */
    private void allowRequestedPermission() throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        // The results array matches the requested permissions one for one and is filled with
        // PERMISSION_GRANTED below.
        int[] granted = new int[request.requestedPermissions.length];
        for (String permission : request.requestedPermissions) {
            // The grant is also recorded on the application, so later permission checks agree with
            // the result passed on.
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
    }

    private void closeDialog() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An AlertDialog is closed through its positive button, or its neutral one when that is
        // the visible one; any other dialog is dismissed.
        if (dialog instanceof AlertDialog) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    button.performClick();
                    settle();
                    return;
                }
            }
        }
        dialog.dismiss();
        settle();
    }

    /* ------------------------------------------------------------------ what the screen shows */

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // isShown needs the view and all its ancestors visible and attached.
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage(Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // Gives null when the dialog has no standard message view.
        return message == null ? null : message.getText().toString();
    }

    /** True when a shown text view in the view's tree holds the text. */
    private static boolean hasText(View view, String text) {
        // Hidden subtrees are skipped; the text only needs to be contained, not equal.
        if (view == null || !view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private List<View> bottomTabs() {
        List<View> tabs = new ArrayList<>();
        collectTabs(activity.findViewById(R.id.bnb), tabs);
        return tabs;
    }

    private static void collectTabs(View view, List<View> tabs) {
        if (view == null) return;
        // Tabs are matched by the suffix of their class name; a matched tab's children are not
        // searched.
        if (view.getClass().getSimpleName().endsWith("BottomNavigationTab")) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    private static String tabTitle(View tab) {
        List<String> texts = new ArrayList<>();
        collectTexts(tab, texts);
        // The last visible text in tree order is taken as the title; a tab with none gives null.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private int currentTab() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Gives -1 when no pager is shown.
        return pager == null ? -1 : pager.getCurrentItem();
    }

    /* ------------------------------------------------------------------ waiting */

    /** Lets the main looper and the requests in flight run for a moment. */
    private static void settle() throws InterruptedException {
        // Three rounds of idling and a 30 ms sleep, about 90 ms, let responses from the server
        // post back to the main looper.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Idles the main looper until the screen shows what is awaited, with a bounded number of tries. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 300 tries with 50 ms sleeps, about 15 s, before the test fails naming what it
        // waited for.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(50);
        }
        fail("The screen did not show " + what);
    }

    private static Dialog waitForDialog(String what) throws Exception {
        // The latest dialog must be showing, not only created.
        waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
