package com.obnomex.slide.userapp.fragment.home.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Payroll as a logged-in user reaches it from the Home "Salary" tile. */
@RunWith(RobolectricTestRunner.class)
public class SalaryJobsTest extends app.JobTestBase {



    @Before
    public void logIn() throws Exception {
        app.FreshInstall.reset();
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
        signUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle(10);
        view(R.id.tvLogin).performClick();
        settle(10);
        ((EditText) view(R.id.etMobileNoOrEmail)).setText(MOBILE);
        ((EditText) view(R.id.etPassword)).setText(PASSWORD);
        view(R.id.btnNext).performClick();
        for (int i = 0; i < 60 && find(HomeFragment.class) == null; i++) {
            settle(1);
            closeDialog();
        }
        settle(10);
        closeDialog();
        // The user leaves the app and comes back: the home screen rebuilds its menu and balance
        // from what the login stored.
        controller.pause().resume();
        settle(10);
        closeDialog();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A user with no company and no employer sees the salary introduction. */
    @Test
    public void userWithoutRoleSeesTheIntroduction() throws Exception {
        openHomeTile(4);
        SalaryIntroFragment intro = waitFor(SalaryIntroFragment.class);
        assertNotNull(intro.getView());
    }

    /**
     * An employer (a company saved for the user) opens Payroll after the password check and sees
     * the employee added to the company under Employees.
     */
    @Test
    public void employerSeesPayrollAndTheAddedEmployee() throws Exception {
        JsonObject company = authedPost("/salary_service/user/company/save", "company_type", "individual",
                "company_name", "Tan Trading", "payslip_expiry_period", "7,7 days",
                "payslip_expiry_reminder", "1,1 day");
        String companyId = company.getAsJsonObject("result").get("id").getAsString();
        authedPost("/salary_service/user/employee/add", "company_id", companyId, "employee_alias", "Lim Mei",
                "dialing_code", "65", "mobile_number", "98765432");
        openHomeTile(4);
        enterPassword(PASSWORD);
        SalaryFragment salary = waitFor(SalaryFragment.class);
        AdapterView<?> menu = waitForItems(salary.getView(), R.id.lv);
        assertTrue(texts(salary.getView()).contains("Tan Trading"));
        clickItem(menu, "Employees");
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment employees = waitFor(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment.class);
        AdapterView<?> list = waitForItems(employees.getView(), R.id.lv2);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Lim Mei"));
    }

    /**
     * An employee (the user is on another user's payroll) opens My salary after the password
     * check and sees the payslip the employer issued under Payslips.
     */
    @Test
    public void employeeSeesTheIssuedPayslip() throws Exception {
        String employer = employerToken("92223333");
        JsonObject company = call(employer, "/salary_service/user/company/save", "company_type", "corporate",
                "company_name", "Kopi Pte Ltd", "payslip_expiry_period", "7,7 days");
        String companyId = company.getAsJsonObject("result").get("id").getAsString();
        JsonObject employee = call(employer, "/salary_service/user/employee/add", "company_id", companyId,
                "alias", "Ah Kow", "dialing_code", "65", "mobile_number", MOBILE);
        call(employer, "/salary_service/user/payslip/save", "company_id", companyId,
                "employee_id", employee.getAsJsonObject("result").get("id").getAsString(),
                "start_date", "2026-11-01 00:00:00", "end_date", "2026-11-30 00:00:00", "basic_pay", "2500",
                "net_pay", "2500.00");
        openHomeTile(4);
        enterPassword(PASSWORD);
        SalaryFragment salary = waitFor(SalaryFragment.class);
        AdapterView<?> menu = waitForItems(salary.getView(), R.id.lv);
        assertTrue(texts(salary.getView()).contains("Kopi Pte Ltd"));
        clickItem(menu, "Payslips");
        com.obnomex.slide.userapp.fragment.home.salary.employee.PayslipsFragment payslips =
                waitFor(com.obnomex.slide.userapp.fragment.home.salary.employee.PayslipsFragment.class);
        settle(10);
        assertTrue(texts(payslips.getView()).contains("2500.00 SGD"));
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

    /** Signs up another user (an employer) and returns the token of his session. */
    String employerToken(String mobile) throws Exception {
        JsonObject init = call(null, "/account_service/guest/register/init", "display_name", "Boss Lee",
                "dialing_code", "65", "mobile_number", mobile, "dob", "1980-01-01", "password", "x",
                "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        call(null, "/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp(mobile));
        for (backend.Store.User u : backend.getStore().users.values()) {
            if (mobile.equals(u.mobileNumber)) return backend.getStore().issueToken(u);
        }
        throw new AssertionError("no user " + mobile);
    }

    /* ------------------------------------------------------------------ helpers */

    JsonObject authedPost(String path, String... kv) throws Exception {
        return call(com.obnomex.slide.userapp.helper.AppUtils.getAuthToken(activity), path, kv);
    }

    JsonObject call(String token, String path, String... kv) throws Exception {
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
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(in.next()).getAsJsonObject();
        }
    }
}
