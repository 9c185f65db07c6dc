package app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import app.R;
import app.config.AppConfig;
import app.home.widget.HomeFragment;
import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.Home;
import com.obnomex.slide.userapp.service.UserMessageService;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pasca.common.lib.helper.LoadingCompound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend stand-in, the launched activity, and the user's actions
 * (tap, type, wait for a screen) on it.
 */
public abstract class JobTestBase {

    protected static final String MOBILE = "91234567";
    protected static final String PASSWORD = "secret123";

    protected BackendServer backend;
    protected MainActivity activity;
    protected org.robolectric.android.controller.ActivityController<MainActivity> controller;

    protected static final String NAME = "Tan Ah Kow";

    /** The year of birth the new user picks at sign-up (5 March). */
    protected int birthYear = 1990;

    /* ------------------------------------------------------------------ the start */

    /** A fresh install: the backend stand-in runs, the app's URL settings point at it, and the
     * app is launched as Android launches it. */
    protected void startApp() throws Exception {
        FreshInstall.reset();
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
        AppConfig.chatUrl = backend.getChatUrl();
        launch();
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    protected void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        runChatService();
        settle(3);
    }

    private org.robolectric.android.controller.ServiceController<UserMessageService> chatService;

    /**
     * Runs the chat service the app started, as Android runs a started service (Robolectric only
     * records the start). Android keeps one running instance, and the receiver that a later start
     * registers again is the one it has: the service is started once.
     */
    private void runChatService() {
        for (Intent started : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (chatService == null && UserMessageService.class.getName().equals(started.getComponent().getClassName())) {
                chatService = Robolectric.buildService(UserMessageService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** Android stops the chat service. */
    protected void stopChatService() {
        chatService.destroy();
    }

    /** The user closes the app and opens it again. */
    protected void relaunch() throws Exception {
        controller.pause().stop().destroy();
        settle(1);
        launch();
    }

    /**
     * A new user (NAME, MOBILE, PASSWORD) signs up on the welcome screen's form with the SMS OTP
     * the stand-in sent, opens the app again and logs in: the Home tab shows.
     */
    protected void signUpAndLogIn() throws Exception {
        signUp(NAME, MOBILE, PASSWORD);
        relaunch();
        waitUntil("the welcome screen", () -> shown(R.id.tvLogin));
        tap(view(R.id.tvLogin));
        logIn(MOBILE, PASSWORD);
    }

    /** Welcome, Get started, the sign-up form (the birth date through its picker) and the OTP. */
    protected void signUp(String name, String mobile, String password) throws Exception {
        waitUntil("the welcome screen", () -> shown(R.id.tvGetStarted));
        tap(view(R.id.tvGetStarted));
        waitUntil("the sign-up form", () -> shown(R.id.etDisplayName));
        waitUntil("the dialing code", () -> texts(view(R.id.spinner2)).contains("+65"));
        type(R.id.etDisplayName, name);
        type(R.id.etMobileNo, mobile);
        type(R.id.etPassword, password);
        tap(view(R.id.etDOB));
        net.simonvt.datepicker.DatePickerDialog datePicker =
                (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the date picker");
        datePicker.getDatePicker().updateDate(birthYear, 2, 5);
        tap(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(view(R.id.btnSubmit));
        waitForDialog("the OTP message");
        allowPermissions();
        closeDialog();
        settle(1);
        waitUntil("the OTP screen", () -> shown(R.id.etOTP));
        type(R.id.etOTP, backend.getLastOtp(mobile));
        tap(view(R.id.btnSubmit));
        waitUntil("the referral code step", () -> shown(R.id.etPromoCode));
    }

    /** On the login screen: the mobile number and password, then the Home tab. */
    protected void logIn(String mobile, String password) throws Exception {
        waitUntil("the login screen", () -> shown(R.id.etMobileNoOrEmail));
        waitUntil("the dialing code", () -> texts(view(R.id.spinner2)).contains("+65"));
        type(R.id.etMobileNoOrEmail, mobile);
        type(R.id.etPassword, password);
        tap(view(R.id.btnNext));
        for (int i = 0; i < 60 && find(HomeFragment.class) == null; i++) {
            settle(1);
            closeDialog();
        }
        waitFor(HomeFragment.class);
        settle(5);
    }

    /** The user goes back to the Home tab with the back key, and it settles. */
    protected void backHome() throws Exception {
        backUntil(() -> find(HomeFragment.class) != null && find(HomeFragment.class).getView().isShown());
        waitUntil("the Home tab", () -> find(HomeFragment.class) != null && find(HomeFragment.class).getView().isShown());
        // A second passes: the Home tab's header settles.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        settle(1);
    }

    /**
     * The back key, as a user presses it: each time once no loading layer shows (a screen that
     * loads may go back by itself once its answer came; a spinner that never ends, as a web
     * page's here, is left after some seconds), until the screen that is wanted shows.
     */
    protected void backUntil(java.util.concurrent.Callable<Boolean> shows) throws Exception {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 40 && loading(activity.getWindow().getDecorView()); j++) pass(100);
            if (Boolean.TRUE.equals(shows.call())) return;
            activity.onBackPressed();
            pass(600);
        }
    }

    /** Whether a loading layer (a LoadingCompound that loads) shows in the view (a tab beside it is off the screen). */
    private static boolean loading(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v instanceof LoadingCompound && v.isShown() && ((LoadingCompound) v).isLoading()
                && at[0] >= 0 && at[0] < v.getRootView().getWidth()) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (loading(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** The back office approves the identity of the user of MOBILE (the app has no screen for it). */
    protected void verifyAtBackOffice() throws Exception {
        assertEquals(200, post("/backoffice/user/verify", "mobile_number", MOBILE).get("status_code").getAsInt());
    }

    /**
     * Tops the wallet up through the app: the Home "Top up" tile, the ATM transfer with its
     * receipt photo, confirmed by the password; the dialog that says it was received is closed.
     * The back office then sees the transfer arrive and approves it: the wallet is credited.
     */
    protected void topUp(String amount) throws Exception {
        openHomeTile(9);
        topUpOn(amount);
    }

    /** Goes on with a top-up from the top-up screen, wherever the app opened it. */
    protected void topUpOn(String amount) throws Exception {
        String reference = "ATM-" + amount.replace(".", "") + "-" + (++topUps);
        fillAtmForm(openAtmFormOn().getView(), amount, reference);
        closeDialog();
        settle(3);
        assertEquals(200, post("/backoffice/topup/approve", "transfer_reference_number", reference)
                .get("status_code").getAsInt());
    }

    /**
     * The ATM transfer form of the Home "Top up" tile, filled in (banks, reference, then the
     * amount, left as typed) with the receipt photo taken, then submitted and confirmed by the
     * password: ends on the dialog that says the request was received.
     */
    protected void requestAtmTopUp(String amount, String reference) throws Exception {
        fillAtmForm(openAtmForm().getView(), amount, reference);
    }

    private void fillAtmForm(View form, String amount, String reference) throws Exception {
        pick((android.widget.AutoCompleteTextView) form.findViewById(R.id.etBank), 0);
        pick((android.widget.AutoCompleteTextView) form.findViewById(R.id.etTransferTo), 0);
        type((EditText) form.findViewById(R.id.etTrxID), reference);
        type((EditText) form.findViewById(R.id.etAmount), amount);
        tap(form.findViewById(R.id.LLReceipt));
        answerPicture();
        waitUntil("the uploaded receipt", () -> form.findViewById(R.id.btnViewPhoto).isShown());
        tap(form.findViewById(R.id.btnSubmit));
        enterPassword(PASSWORD);
        waitUntil("the top-up message", () -> dialogText() != null && dialogText().contains("has been received"));
    }

    /** Home "Top up" tile, the ATM method, its instructions closed and step one's Next: the form. */
    protected app.topup.atm.AtmTransferStepTwoFragment openAtmForm() throws Exception {
        openHomeTile(9);
        return openAtmFormOn();
    }

    private app.topup.atm.AtmTransferStepTwoFragment openAtmFormOn() throws Exception {
        app.banktransfer.status.TopUpRequestFragment topUp = waitFor(app.banktransfer.status.TopUpRequestFragment.class);
        clickItem(waitForItems(topUp.getView(), R.id.gv), "ATM");
        app.topup.atm.AtmTransferStepOneFragment stepOne = waitFor(app.topup.atm.AtmTransferStepOneFragment.class);
        waitForDialog("the ATM instructions");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNext));
        tap(stepOne.getView().findViewById(R.id.btnSubmit));
        app.topup.atm.AtmTransferStepTwoFragment stepTwo = waitFor(app.topup.atm.AtmTransferStepTwoFragment.class);
        settle(3);
        return stepTwo;
    }

    private int topUps;

    /* ------------------------------------------------------------------ the user's actions */

    /**
     * Taps the view as a finger does: brought into sight (a scroll view scrolls to it), then a
     * touch down and up at its middle, sent to its window. A view that is hidden, of no size, or
     * covered by another one that takes the touch does not get the tap.
     */
    protected void tap(View v) throws Exception {
        assertNotNull("no view to tap", v);
        settle(0);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle(0);
        assertTrue("not shown: " + name(v), v.isShown());
        assertTrue("of no size: " + name(v), v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        assertTrue("outside the window: " + name(v), x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // The finger's time passes: a list shows the pressed row before it clicks it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        settle(3);
    }

    /**
     * Slides a slide-to-pay control to its end as a finger does (a touch down at its start,
     * moves to its end, up), then lets it settle frame by frame.
     */
    protected void slide(android.support.v4.widget.SlidingPaneLayout pane) throws Exception {
        swipeAcross(pane);
        for (int i = 0; i < 60 && !pane.isOpen(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pane.computeScroll();
        }
        settle(3);
    }

    /** A finger's swipe across the view from its left end to its right end (a list row's swipe). */
    protected void swipeAcross(View pane) throws Exception {
        settle(0);
        pane.requestRectangleOnScreen(new Rect(0, 0, pane.getWidth(), pane.getHeight()), true);
        assertTrue("not shown: " + name(pane), pane.isShown() && pane.getWidth() > 0 && pane.getHeight() > 0);
        int[] at = new int[2];
        pane.getLocationInWindow(at);
        float y = at[1] + pane.getHeight() / 2f;
        float from = at[0] + 8;
        float to = at[0] + pane.getWidth() - 8;
        drag(pane.getRootView(), from, y, to, y);
    }

    /** A finger's drag on the window from one point to another: down, ten moves a frame apart, up. */
    protected void drag(View window, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The finger's time passes between its moves.
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            MotionEvent e = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action,
                    fromX + (toX - fromX) * Math.min(i, 10) / 10, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Slides the page's pay slider to its end with a finger, once the page has loaded. */
    protected void slideToPay(View page) throws Exception {
        waitUntil("the page loaded", () -> !page.findViewById(R.id.ld).isShown());
        View slider = page.findViewById(R.id.splSlide);
        slider.requestRectangleOnScreen(new Rect(0, 0, slider.getWidth(), slider.getHeight()), true);
        settle(0);
        assertTrue("the slider shows", slider.isShown() && slider.getWidth() > 0);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        float y = at[1] + slider.getHeight() / 2f;
        View window = slider.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    at[0] + 10 + i * (slider.getWidth() - 20) / 10f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, at[0] + slider.getWidth() - 10, y, 0));
        pass(1500);
    }

    /** Types into a field, as the keyboard does after a tap on it. */
    protected void type(EditText field, String text) throws Exception {
        assertNotNull("no field to type in", field);
        field.requestFocus();
        field.setText(text);
        settle(0);
    }

    protected void type(int id, String text) throws Exception {
        type((EditText) view(id), text);
    }

    private Object answeredPermissions;

    /** Puts contacts in the phone's address book: a name, then its number as the phone writes it, for each. */
    protected void phoneContacts(String... nameThenNumber) {
        org.robolectric.Robolectric.setupContentProvider(com.obnomex.slide.userapp.fragment.home.salary.PhoneContacts.class,
                android.provider.ContactsContract.AUTHORITY);
        for (int i = 0; i < nameThenNumber.length; i += 2) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, nameThenNumber[i]);
            row.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, nameThenNumber[i + 1]);
            activity.getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
        }
    }

    /**
     * Allows what the app asks: its own permission dialog's OK, then the system's permission
     * prompt with "Allow", as the user does.
     */
    protected void allowPermissions() throws Exception {
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked != null && asked.isShowing() && asked.findViewById(R.id.btnOk) != null
                && (asked instanceof app.base.ContactPermissionDialog || asked.getClass().getSimpleName().endsWith("PermissionDialog"))) {
            tap(asked.findViewById(R.id.btnOk));
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredPermissions) return;
        answeredPermissions = request;
        int[] granted = new int[request.requestedPermissions.length];
        for (String permission : request.requestedPermissions) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        // As the system answers: through the activity's dispatch, which also ends the pending request.
        android.content.Intent answer = new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "dispatchRequestPermissionsResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, answer));
        settle(3);
    }

    /**
     * Answers the camera or the picture picker that the app opened last with a picture, as the
     * device would: the camera writes it to the file the app asked for, the gallery hands back
     * the picture's address.
     */
    protected void answerPicture() throws Exception {
        allowPermissions();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = null;
        for (int i = 0; i < 20 && request == null; i++) {
            request = shadowOf(activity).getNextStartedActivityForResult();
            // The system's permission prompt (answered above) is not the picker.
            if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) request = null;
            if (request == null) settle(1);
        }
        assertNotNull("no camera or picture picker was opened", request);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.rgb(40, 120, 200));
        android.net.Uri output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        if (output != null) {
            // The picture picker's file provider serves the app's cache folder as "pictures".
            java.io.File file = new java.io.File(activity.getCacheDir(), output.getPath().substring("/pictures/".length()));
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            java.io.File file = java.io.File.createTempFile("gallery", ".jpg", activity.getCacheDir());
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            data = new Intent().setData(android.net.Uri.fromFile(file));
        }
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, data);
        settle(5);
    }

    /* ------------------------------------------------------------------ what the screen shows */

    protected boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown();
    }

    /** Idles the main looper until the condition holds, with a bounded number of tries. */
    protected void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(60);
        }
        throw new AssertionError("The screen did not show " + what);
    }

    protected Dialog waitForDialog(String what) throws Exception {
        waitUntil(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String name(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }

    protected AdapterView<?> waitForItems(View root, int id) throws Exception {
        for (int i = 0; i < 50; i++) {
            AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) return list;
            settle(1);
            closeDialog();
        }
        throw new AssertionError("no items in " + root.getResources().getResourceEntryName(id));
    }

    /** Taps the item of a list or grid whose row shows the text. */
    protected void clickItem(AdapterView<?> list, String text) throws Exception {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, a.getItemId(i));
                settle(5);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Picks an entry of a drop-down field as a tap on its list does. */
    protected void pick(android.widget.AutoCompleteTextView field, int position) throws Exception {
        ListAdapter a = field.getAdapter();
        assertTrue("choices of " + field.getResources().getResourceEntryName(field.getId()), a != null && a.getCount() > position);
        field.showDropDown();
        settle(1);
        field.setListSelection(position);
        field.performCompletion();
        settle(1);
        if (field.getText().length() == 0) {
            field.setText(a.getItem(position).toString());
            field.getOnItemClickListener().onItemClick(null, null, position, position);
        }
    }

    protected void grantPermissions() throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest p = shadowOf(activity).getLastRequestedPermission();
        if (p != null) {
            int[] granted = new int[p.requestedPermissions.length];
            activity.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, granted);
            settle(3);
        }
    }

    protected void enterPassword(String password) throws Exception {
        for (int i = 0; i < 30; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.afollestad.materialdialogs.MaterialDialog && d.isShowing()
                    && d.findViewById(R.id.etPassword) != null) {
                ((EditText) d.findViewById(R.id.etPassword)).setText(password);
                ((com.afollestad.materialdialogs.MaterialDialog) d)
                        .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
                settle(3);
                return;
            }
            }
            settle(1);
        }
        throw new AssertionError("no password prompt");
    }

    /** The message of the dialog on screen, or null. */
    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView message = (TextView) d.findViewById(android.R.id.message);
        if (message != null) return String.valueOf(message.getText());
        if (d instanceof com.afollestad.materialdialogs.MaterialDialog) {
            TextView content = ((com.afollestad.materialdialogs.MaterialDialog) d).getContentView();
            if (content != null) return String.valueOf(content.getText());
        }
        return null;
    }


    protected void signUp() throws Exception {
        String hash = UserSession.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .encryptPassword(null, PASSWORD);
        JsonObject init = post("/account_service/guest/register/init", "display_name", "Tan Ah Kow",
                "dialing_code", "65", "mobile_number", MOBILE, "dob", "1990-03-05", "password", hash,
                "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        JsonObject done = post("/account_service/guest/register/otp/verify", "guest_id", guestId,
                "otp", backend.getLastOtp(MOBILE));
        assertEquals(3012, done.get("status_code").getAsInt());
    }

    /** A second user signs up and logs in over the stand-in's HTTP; their login token. */
    protected String otherUser(String name, String dialingCode, String mobile) throws Exception {
        String hash = UserSession.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).encryptPassword(null, PASSWORD);
        JsonObject init = post("/account_service/guest/register/init", "display_name", name,
                "dialing_code", dialingCode, "mobile_number", mobile, "dob", "1988-07-14", "password", hash);
        post("/account_service/guest/register/otp/verify", "guest_id",
                init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString(), "otp", backend.getLastOtp(mobile));
        return post("/account_service/user/login", "userID", dialingCode + mobile, "password", hash)
                .getAsJsonObject("result").getAsJsonObject("access").get("token").getAsString();
    }

    protected JsonObject post(String path, String... kv) throws Exception {
        return postAs(null, path, kv);
    }

    /**
     * As {@link #post(String, String...)}, as the user of the token (a second user's action): it
     * goes as the login token and as the password check's token ("pin").
     */
    protected JsonObject postAs(String token, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (token != null) c.setRequestProperty("pin", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(in.next()).getAsJsonObject();
        }
    }

    /** Taps the Home tile of the menu entry at the position (HomeFragment.onHomeItemClicked's case). */
    protected void openHomeTile(int position) throws Exception {
        HomeFragment home = find(HomeFragment.class);
        assertNotNull("home screen", home);
        View cell = null;
        View seen = null;
        // The tile is taken once the menu stands still (Home rebuilds it as its data arrives).
        for (int i = 0; i < 150 && (cell == null || cell != seen || !cell.isShown()); i++) {
            settle(1);
            seen = cell;
            cell = null;
            for (int id : new int[]{R.id.gvTop, R.id.gv}) {
                AdapterView<?> g = (AdapterView<?>) home.getView().findViewById(id);
                ListAdapter a = g == null ? null : (ListAdapter) g.getAdapter();
                for (int j = 0; cell == null && a != null && j < a.getCount(); j++) {
                    if (a.getItem(j) instanceof Home && ((Home) a.getItem(j)).getPosition() == position) {
                        cell = g.getChildAt(j - g.getFirstVisiblePosition());
                    }
                }
            }
        }
        if (cell == null) dump(home.getView(), "");
        assertNotNull("tile " + position, cell);
        tap(cell);
        // The tile's burst plays before its screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        settle(10);
    }

    protected <T extends Fragment> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 50; i++) {
            T f = find(type);
            if (f != null && f.getView() != null) return f;
            settle(1);
            closeDialog();
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    protected <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected void settle(int rounds) throws Exception {
        for (int i = 0; i <= rounds; i++) {
            idle();
            if (i < rounds) Thread.sleep(100);
        }
    }

    /**
     * Lets the app's clock run on by ms, as time passes on a device: its delayed tasks and
     * animations run, and the screen draws its frames (a pager slides to its page).
     */
    protected void pass(long ms) throws Exception {
        View window = activity.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(16, ms - t)));
            window.draw(frame);
        }
        settle(1);
    }

    /** Runs the main looper; a fault of a screen outside this job (e.g. another tab) is printed. */
    protected static void idle() {
        for (int tries = 0; tries < 3; tries++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException e) {
                System.out.println("== main looper fault: " + e);
            }
        }
    }

    /** Answers the dialog on screen with its positive (or only) button. */
    protected void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return;
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            View button = null;
            if (d instanceof AlertDialog) button = ((AlertDialog) d).getButton(which);
            if (d instanceof android.app.AlertDialog) button = ((android.app.AlertDialog) d).getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                return;
            }
        }
        d.dismiss();
    }

    protected static void dump(View v, String ind) {
        if (v == null) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Exception e) {
            // no name
        }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id
                + (v.getVisibility() == View.VISIBLE ? "" : " [hidden]") + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
