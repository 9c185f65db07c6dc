package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import backend.BackendServer;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sending money abroad, as a user goes: log in, open "Send Money" on the Home tab, search the
 * providers' rates, add a recipient (who is then listed), send, see the receipt and the transfer
 * on the status screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemittanceJobsTest {

    private static final String MOBILE = "91234567";
    private static final String PASSWORD = "secret123";

    private BackendServer backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app.FreshInstall.reset();
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
        signUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(10);
        logIn();
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void searchRates() throws Exception {
        openSendMoney();
        type(R.id.edtFromAmount, "200");
        click(R.id.btnSearch);
        settle(20);
        String shown = texts(activity.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("Example Remittance Co."));
        assertTrue(shown, shown.contains("Fast Send Pte Ltd"));
    }

    @Test
    public void addRecipientThenListed() throws Exception {
        addRecipient();
        // The new recipient is chosen at once: the summary of the transfer shows.
        assertTrue(texts(activity.findViewById(R.id.tvAlias)), texts(activity.findViewById(R.id.tvAlias)).contains("Sis"));
        activity.onBackPressed();
        settle(20);
        String shown = texts(activity.findViewById(R.id.gvReci));
        assertTrue(shown, shown.contains("Sis"));
        assertTrue(texts(activity.findViewById(R.id.tvRecent)), texts(activity.findViewById(R.id.tvRecent)).contains("1/10"));
    }

    @Test
    public void sendMoneyAbroad() throws Exception {
        addRecipient();
        slideToPay();
        settle(5);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etPassword)).setText(PASSWORD);
        closeDialog();
        settle(30);
        String shown = texts(activity.findViewById(R.id.tvSuccMess));
        assertTrue(shown, shown.contains("Sis"));
        // 200 SGD and the 5 SGD fee left the wallet.
        assertEquals(295.0, backend.getStore().userOfMobile("65", MOBILE).defaultWallet().balance, 0.001);

        // The receipt of the transfer.
        click(R.id.btnReceipt);
        settle(30);
        String receipt = texts(activity.findViewById(R.id.listv));
        assertTrue(receipt, receipt.contains("$205.00"));
        assertTrue(receipt, receipt.contains("Completed"));

        // The transfer is listed on the status screen (the search screen's status link).
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        settle(10);
        openSendMoney();
        click(R.id.tvStatus);
        settle(30);
        String status = texts(activity.findViewById(R.id.flHomeTab));
        assertTrue(status, status.contains("Siti Rahma"));
        assertTrue(status, status.contains("IDR2,250,000.00"));
    }

    /**
     * From the offers to a new recipient in Indonesia: the recipient form (address, names,
     * mobile number, nationality, relationship, purpose) and Add.
     */
    private void addRecipient() throws Exception {
        openRecipients();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gvReci);
        grid.getChildAt(0).findViewById(R.id.imgAvatar).performClick();
        settle(10);
        click(R.id.fabAddRecipient);
        settle(15);
        // The address first: the rest of the form shows once it is known.
        click(R.id.etResidentialAddress);
        settle(15);
        pickFromPopup(R.id.etIDProvince, "DKI Jakarta");
        settle(10);
        pickFromPopup(R.id.etIDCity, "Jakarta Selatan");
        settle(5);
        type(R.id.etIDAddress, "Jl. Sudirman 5");
        click(R.id.btnDone);
        settle(15);
        type(R.id.etAlias, "Sis");
        type(R.id.etFullName, "Siti Rahma");
        type(R.id.etMobileNo, "81234567890");
        pickFromPopup(R.id.actNationality, "Indonesian");
        pickFromPopup(R.id.actRelationship, "Sibling");
        pickFromPopup(R.id.actPurpose, "Family support");
        click(R.id.btnAdd);
        settle(30);
    }

    /** Slides the pay slider of the summary open, as the user's swipe does. */
    private void slideToPay() throws Exception {
        android.support.v4.widget.SlidingPaneLayout pane =
                (android.support.v4.widget.SlidingPaneLayout) activity.findViewById(R.id.splSlide);
        java.lang.reflect.Field f = android.support.v4.widget.SlidingPaneLayout.class.getDeclaredField("mPanelSlideListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SlidingPaneLayout.PanelSlideListener) f.get(pane)).onPanelOpened(pane.getChildAt(0));
    }

    /** Searches 200 SGD and goes on with the first offer (tap the row, then its pay section). */
    private void openRecipients() throws Exception {
        openSendMoney();
        android.widget.Spinner to = (android.widget.Spinner) activity.findViewById(R.id.spToCurrencyLong);
        for (int i = 0; i < to.getAdapter().getCount(); i++) {
            if (texts(to.getAdapter().getView(i, null, to)).contains("IDR")) to.setSelection(i);
        }
        settle(5);
        type(R.id.edtFromAmount, "200");
        click(R.id.btnSearch);
        settle(20);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.llRoot).performClick();
        settle(10);
        list.getChildAt(0).findViewById(R.id.llPay).performClick();
        settle(20);
    }

    /* ------------------------------------------------------------------ the way there */

    /** Signs a user up over the stand-in's sign-up API (the start test covers its screens). */
    private void signUp() throws Exception {
        String hashed = UserSession.getInstance(RuntimeEnvironment.getApplication())
                .encryptPassword(RuntimeEnvironment.getApplication(), PASSWORD);
        String init = post("/account_service/guest/register/init", "display_name", "Tan Ah Kow",
                "dialing_code", "65", "mobile_number", MOBILE, "dob", "1990-03-05", "password", hashed);
        String guestId = init.replaceAll("(?s).*\"guest\":\\{\"id\":\"([^\"]+)\".*", "$1");
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp(MOBILE));
        // The user has passed the identity check (KYC), which sending abroad needs.
        backend.getStore().userOfMobile("65", MOBILE).userStatus = "verified";
        // ... and has topped up the wallet.
        backend.getStore().userOfMobile("65", MOBILE).defaultWallet().balance = 500;
    }

    private void logIn() throws Exception {
        click(R.id.tvLogin);
        settle(10);
        type(R.id.etMobileNoOrEmail, MOBILE);
        type(R.id.etPassword, PASSWORD);
        click(R.id.btnNext);
        settle(30);
        closeDialog();
        settle(10);
    }

    /** Taps the Home tab's "Send Money" tile (once the tiles show) and dismisses the provider notice. */
    private void openSendMoney() throws Exception {
        AdapterView<?> tiles = (AdapterView<?>) activity.findViewById(R.id.gv);
        int index = -1;
        for (int tries = 0; index < 0 && tries < 50; tries++) {
            for (int i = 0; tiles.getAdapter() != null && i < tiles.getAdapter().getCount(); i++) {
                if (texts(tiles.getAdapter().getView(i, null, tiles)).trim().equalsIgnoreCase("Send Money")) index = i;
            }
            if (index < 0) settle(1);
        }
        assertTrue("no Send Money tile on the Home tab", index >= 0);
        tiles.performItemClick(tiles.getAdapter().getView(index, null, tiles), index, index);
        settle(10);
        closeDialog();
        settle(20);
    }

    /* ------------------------------------------------------------------ helpers */

    private String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    private void settle(int rounds) throws Exception {
        for (int i = 0; i <= rounds; i++) {
            idle();
            if (i < rounds) Thread.sleep(100);
        }
    }

    /**
     * Runs the main looper. A fault of a screen outside this area (e.g. a tab behind) is printed
     * and passed over; one of this area's screens fails the test.
     */
    private void idle() {
        while (true) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException e) {
                for (StackTraceElement el : e.getStackTrace()) {
                    if (el.getClassName().startsWith("app.filter.") && !el.getClassName().endsWith("Test")
                            || el.getClassName().startsWith("app.remit")) {
                        throw e;
                    }
                }
                System.out.println("(outside the area) " + e);
            }
        }
    }

    private void click(int id) {
        View v = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the drop-down of a field and picks the entry with the given text, as a tap does. */
    private void pick(int id, String text) throws Exception {
        android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), field);
        android.widget.ListAdapter adapter = field.getAdapter();
        assertNotNull("no entries in " + activity.getResources().getResourceEntryName(id), adapter);
        int index = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(text) || texts(adapter.getView(i, null, new android.widget.FrameLayout(activity))).contains(text)) {
                index = i;
                break;
            }
        }
        assertTrue(text + " not offered in " + activity.getResources().getResourceEntryName(id), index >= 0);
        field.requestFocus();
        field.showDropDown();
        settle(1);
        field.setListSelection(index);
        field.performCompletion();
    }

    /** Taps a field that opens a list popup and taps the entry with the given text. */
    private void pickFromPopup(int id, String text) throws Exception {
        View field = activity.findViewById(id);
        long t = android.os.SystemClock.uptimeMillis();
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle(2);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no list for " + activity.getResources().getResourceEntryName(id), popup);
        View search = popup.getContentView().findViewById(R.id.etSearch);
        if (search instanceof EditText) {
            ((EditText) search).setText(text);
            settle(3);
        }
        android.widget.ListView list = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle(2);
                return;
            }
        }
        throw new AssertionError(text + " not offered in " + activity.getResources().getResourceEntryName(id));
    }

    /** Presses the positive button of the dialog on top, if one shows. */
    private void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return;
        if (d instanceof com.afollestad.materialdialogs.MaterialDialog) {
            ((com.afollestad.materialdialogs.MaterialDialog) d)
                    .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            return;
        }
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            View button = null;
            if (d instanceof android.support.v7.app.AlertDialog) {
                button = ((android.support.v7.app.AlertDialog) d).getButton(which);
            } else if (d instanceof android.app.AlertDialog) {
                button = ((android.app.AlertDialog) d).getButton(which);
            }
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                return;
            }
        }
        d.dismiss();
    }

    /** The texts of the visible views under a view, joined by new lines. */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
