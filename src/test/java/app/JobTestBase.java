package app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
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

    protected JsonObject post(String path, String... kv) throws Exception {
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
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(in.next()).getAsJsonObject();
        }
    }

    protected void openHomeTile(int position) throws Exception {
        HomeFragment home = find(HomeFragment.class);
        assertNotNull("home screen", home);
        AdapterView<?> grid = null;
        int index = -1;
        for (int i = 0; i < 150 && index < 0; i++) {
            for (int id : new int[]{R.id.gvTop, R.id.gv}) {
                AdapterView<?> g = (AdapterView<?>) home.getView().findViewById(id);
                ListAdapter a = g == null ? null : (ListAdapter) g.getAdapter();
                for (int j = 0; a != null && j < a.getCount(); j++) {
                    if (a.getItem(j) instanceof Home && ((Home) a.getItem(j)).getPosition() == position) {
                        grid = g;
                        index = j;
                    }
                }
            }
            if (index < 0) settle(1);
        }
        if (index < 0) dump(home.getView(), "");
        assertTrue("tile " + position, index >= 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View cell = grid.getChildAt(index - grid.getFirstVisiblePosition());
        if (cell == null) cell = ((ListAdapter) grid.getAdapter()).getView(index, null, grid);
        grid.performItemClick(cell, index, index);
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
