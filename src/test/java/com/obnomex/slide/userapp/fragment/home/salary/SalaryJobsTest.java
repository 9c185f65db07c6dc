package com.obnomex.slide.userapp.fragment.home.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.R;
import com.google.gson.JsonObject;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeSalaryFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmploymentDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.AddRecipientFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment;
import com.obnomex.slide.userapp.helper.UserSession;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;

/**
 * Payroll, employer and employee sides, as a new user reaches them from the Home "Salary" tile.
 * The other side of a job (the employee who answers an employer, or the employer of an employee)
 * acts over the stand-in's HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryJobsTest extends app.JobTestBase {

    private static final String WORKER_MOBILE = "98765432";

    @Before
    public void logIn() throws Exception {
        startApp();
        signUpAndLogIn();
    }

    /** A user with no company and no employer sees the salary introduction. */
    @Test
    public void userWithoutRoleSeesTheIntroduction() throws Exception {
        openSalary();
        SalaryIntroFragment intro = screen(SalaryIntroFragment.class);
        assertTrue(texts(intro.getView()).contains("Skip"));
    }

    /**
     * A verified user registers a company as employer (the address through its own screen), lands
     * on Payroll, and renames the company in its profile.
     */
    @Test
    public void employerRegistersAndEditsTheCompanyProfile() throws Exception {
        verifyAtBackOffice();
        SalaryFragment payroll = registerEmployer();
        assertTrue(texts(payroll.getView()).contains("Tan Trading Pte Ltd"));
        tapRow(list(payroll, R.id.lv), "Profile");
        EmployerProfileFragment profile = screen(EmployerProfileFragment.class);
        waitUntil("the saved company", () -> "201912345K".equals(text(profile, R.id.etComRegNo)));
        type(field(profile, R.id.etFullName), "Tan Trading Holdings");
        tap(profile.getView().findViewById(R.id.btnSubmit));
        waitUntil("the renamed company", () -> texts(screen(SalaryFragment.class).getView()).contains("Tan Trading Holdings"));
    }

    /**
     * Chat with a contact: the chat opens from the GO_TO_CHAT_TRIGGERED broadcast (as the
     * contacts screen sends it) with its input bar, and a typed message is shown in the chat.
     */
    @Test
    public void chatWithContactShowsTheSentMessage() throws Exception {
        com.obnomex.slide.userapp.fragment.chat.ChatDataManager db = activity.getChatDatabase();
        String owner = UserSession.getInstance(activity).getUserId();
        db.insertFriend(new com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend(null, owner, "friend-1",
                "Lim Mei", "Lim Mei", "", "", "", "", "", "", "", "", "", "", ""));
        android.content.Intent open = new android.content.Intent("GO_TO_CHAT_TRIGGERED");
        open.putExtra("dbChannelId", 0L);
        open.putExtra("channel", "1");
        open.putExtra("channelId", "friend-1");
        open.putExtra("friendId", "friend-1");
        open.putExtra("chatName", "Lim Mei");
        activity.sendBroadcast(open);
        com.obnomex.slide.userapp.fragment.chat.ChatFragment chat =
                waitFor(com.obnomex.slide.userapp.fragment.chat.ChatFragment.class);
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.llbottom).getVisibility());
        ((EditText) chat.getView().findViewById(R.id.etMessage)).setText("Payslip is out");
        chat.getView().findViewById(R.id.btnSend).performClick();
        settle(5);
        AdapterView<?> lines = (AdapterView<?>) chat.getView().findViewById(R.id.lvChat);
        assertTrue(rowTexts(lines).contains("Payslip is out"));
    }

    static List<String> rowTexts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) out.addAll(texts(a.getView(i, null, list)));
        return out;
    }

    /* ------------------------------------------------------------------ the way there */

    /** Home, after the app was left and opened again (the tiles follow the stored wallet), then Salary. */
    private void openSalary() throws Exception {
        controller.pause().resume();
        settle(5);
        openHomeTile(4);
    }

    /**
     * Salary, Skip, the employer card, "Company" and Start; the company form with its address
     * screen, submitted: Payroll shows.
     */
    private SalaryFragment registerEmployer() throws Exception {
        openSalary();
        tap(screen(SalaryIntroFragment.class).getView().findViewById(R.id.tvSkip));
        tap(screen(SalaryTypeFragment.class).getView().findViewById(R.id.btnEmployer));
        EmployerSetupFragment setup = screen(EmployerSetupFragment.class);
        tap(setup.getView().findViewById(R.id.ivEmployer));
        tap(setup.getView().findViewById(R.id.cardStart));
        EmployerProfileFragment form = screen(EmployerProfileFragment.class);
        waitUntil("the reminder choices", () -> !text(form, R.id.actReminder).isEmpty());
        type(field(form, R.id.etFullName), "Tan Trading Pte Ltd");
        tap(form.getView().findViewById(R.id.etAddress));
        View address = screen(app.address.AddressFragment.class).getView();
        pickFromPopup(address.findViewById(R.id.etIDProvince), "Central Region");
        pickFromPopup(address.findViewById(R.id.etIDCity), null);
        type((EditText) address.findViewById(R.id.etIDAddress), "1 Raffles Place");
        type((EditText) address.findViewById(R.id.etIDPostalcode), "048616");
        tap(address.findViewById(R.id.btnDone));
        EmployerProfileFragment back = screen(EmployerProfileFragment.class);
        type(field(back, R.id.etComRegNo), "201912345K");
        type(field(back, R.id.etEmail), "boss@tantrading.sg");
        type(field(back, R.id.etMobileNo), "61234567");
        tap(back.getView().findViewById(R.id.btnSubmit));
        SalaryFragment payroll = screen(SalaryFragment.class);
        waitUntil("the payroll menu", () -> list(payroll, R.id.lv).getChildCount() >= 3);
        return payroll;
    }

    /* ------------------------------------------------------------------ the user's actions */

    /** Taps the row of a list that shows the text; a list confirms a tap after the press has shown. */
    private void tapRow(AdapterView<?> list, String text) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                settle(3);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps a drop-down field and picks the entry (or the first one) of the list it opens. */
    private void pickFromPopup(View field, String text) throws Exception {
        tap(field);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView rows = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text == null || texts(row).contains(text)) {
                rows.performItemClick(row, i, rows.getAdapter().getItemId(i));
                settle(2);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Picks the day in the date picker the field opens. */
    private void pickDate(View field, int year, int month, int day) throws Exception {
        tap(field);
        net.simonvt.datepicker.DatePickerDialog picker = (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the date picker");
        picker.getDatePicker().updateDate(year, month, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /* ------------------------------------------------------------------ what the screen shows */

    /** The screen of the type that shows now (one of that type further back is passed over). */
    private <T extends Fragment> T screen(Class<T> type) throws Exception {
        for (int i = 0; i < 60; i++) {
            T f = shownIn(activity.getSupportFragmentManager(), type);
            if (f != null) return f;
            settle(1);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    private static <T extends Fragment> T shownIn(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return type.cast(f);
            T inner = shownIn(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static AdapterView<?> list(Fragment screen, int id) {
        return (AdapterView<?>) screen.getView().findViewById(id);
    }

    private static EditText field(Fragment screen, int id) {
        return (EditText) screen.getView().findViewById(id);
    }

    private static String text(Fragment screen, int id) {
        return String.valueOf(((TextView) screen.getView().findViewById(id)).getText());
    }

    /* ------------------------------------------------------------------ the other user */

    /** Another user signs up and logs in over the stand-in's HTTP; returns the user's token. */
    private String otherUser(String name, String mobile) throws Exception {
        JsonObject init = post("/account_service/guest/register/init", "display_name", name,
                "dialing_code", "65", "mobile_number", mobile, "dob", "1992-04-01", "password", "pw-" + mobile,
                "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp(mobile));
        return post("/account_service/user/login", "userID", "65" + mobile, "password", "pw-" + mobile)
                .getAsJsonObject("result").getAsJsonObject("access").get("token").getAsString();
    }

    /** A request of the other user (with the token) to the stand-in. */
    private JsonObject call(String token, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(in.next()).getAsJsonObject();
        }
    }
}
