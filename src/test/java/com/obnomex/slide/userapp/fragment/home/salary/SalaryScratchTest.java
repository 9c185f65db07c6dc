package com.obnomex.slide.userapp.fragment.home.salary;

import app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalaryScratchTest extends app.JobTestBase {
    void pickFromPopup(android.view.View field, String text) throws Exception {
        tap(field);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (text == null || texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle(2);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void explore() throws Exception {
        startApp();
        String worker = otherUser("Lim Mei", "98765432");
        signUpAndLogIn();
        verifyAtBackOffice();
        controller.pause().resume();
        settle(5);
        openHomeTile(4);
        SalaryIntroFragment intro = screen(SalaryIntroFragment.class);
        dump(intro.getView(), "");
        tap(intro.getView().findViewById(R.id.tvSkip));
        SalaryTypeFragment type = screen(SalaryTypeFragment.class);
        dump(type.getView(), "");
        tap(type.getView().findViewById(R.id.btnEmployer));
        EmployerSetupFragment setup = screen(EmployerSetupFragment.class);
        dump(setup.getView(), "");
        tap(setup.getView().findViewById(R.id.ivEmployer));
        tap(setup.getView().findViewById(R.id.cardStart));
        com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment profile =
            screen(com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment.class);
        settle(5);
        dump(profile.getView(), "");
        android.view.View v = profile.getView();
        type((android.widget.EditText) v.findViewById(R.id.etFullName), "Tan Trading Pte Ltd");
        tap(v.findViewById(R.id.etAddress));
        settle(5);
        System.out.println("== after address tap: " + activity.getSupportFragmentManager().getFragments());
        app.address.AddressFragment address = screen(app.address.AddressFragment.class);
        android.view.View a = address.getView();
        pickFromPopup(a.findViewById(R.id.etIDProvince), "Central Region");
        pickFromPopup(a.findViewById(R.id.etIDCity), null);
        type((android.widget.EditText) a.findViewById(R.id.etIDAddress), "1 Raffles Place");
        type((android.widget.EditText) a.findViewById(R.id.etIDPostalcode), "048616");
        tap(a.findViewById(R.id.btnDone));
        settle(5);
        profile = screen(com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment.class);
        v = profile.getView();
        dump(v, "");
        type((android.widget.EditText) v.findViewById(R.id.etComRegNo), "201912345K");
        type((android.widget.EditText) v.findViewById(R.id.etEmail), "boss@tantrading.sg");
        type((android.widget.EditText) v.findViewById(R.id.etMobileNo), "61234567");
        tap(v.findViewById(R.id.btnSubmit));
        settle(10);
        System.out.println("== after submit: " + activity.getSupportFragmentManager().getFragments() + " dialog " + dialogText());
        SalaryFragment salary = screen(SalaryFragment.class);
        dump(salary.getView(), "");
        tapRow(waitForItems(salary.getView(), R.id.lv), "Employees");
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment list = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment.class);
        settle(5);
        tap(list.getView().findViewById(R.id.fabAdd));
        com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment add = screen(com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment.class);
        allowPermissions();
        activity.onBackPressed();
        settle(3);
        tap(screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment.class).getView().findViewById(R.id.fabAdd));
        add = screen(com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment.class);
        tap(add.getView().findViewById(R.id.fabAdd));
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.AddRecipientFragment form = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.AddRecipientFragment.class);
        type((android.widget.EditText) form.getView().findViewById(R.id.etAlias), "Lim Mei");
        type((android.widget.EditText) form.getView().findViewById(R.id.etMobileNo), "98765432");
        tap(form.getView().findViewById(R.id.btnAdd));
        settle(5);
        System.out.println("== after add: " + dialogText());
        list = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment.class);
        settle(5);
        com.google.gson.JsonObject requests = call(worker, "/salary_service/user/notificationrequest/list");
        String requestId = requests.getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        call(worker, "/salary_service/user/notificationrequest/action", "notification_request_id", requestId, "status", "accepted");
        activity.onBackPressed();
        settle(3);
        salary = screen(SalaryFragment.class);
        tapRow(waitForItems(salary.getView(), R.id.lv), "Employees");
        list = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment.class);
        settle(3);
        tapRow((android.widget.AdapterView<?>) list.getView().findViewById(R.id.lv2), "Lim Mei");
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryDetailFragment detail = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryDetailFragment.class);
        settle(5);
        dump(detail.getView(), "");
        tapRow((android.widget.AdapterView<?>) detail.getView().findViewById(R.id.lv_employment), "Employment");
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmploymentDetailFragment job = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmploymentDetailFragment.class);
        settle(5);
        android.view.View j = job.getView();
        pick((android.widget.AutoCompleteTextView) j.findViewById(R.id.actCitizenship), 0);
        pick((android.widget.AutoCompleteTextView) j.findViewById(R.id.actOccupationCategory), 1);
        type((android.widget.EditText) j.findViewById(R.id.etJobTitle), "Cashier");
        tap(j.findViewById(R.id.etEmploymentStartDate));
        net.simonvt.datepicker.DatePickerDialog picker = (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the start date picker");
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.MONTH, 2);
        picker.getDatePicker().updateDate(next.get(java.util.Calendar.YEAR), next.get(java.util.Calendar.MONTH), 1);
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        tap(j.findViewById(R.id.cbSelectmon));
        tap(j.findViewById(R.id.btnSave));
        System.out.println("== future start: " + dialogText());
        closeDialog();
        tap(j.findViewById(R.id.etEmploymentStartDate));
        picker = (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the start date picker");
        picker.getDatePicker().updateDate(2024, 0, 15);
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        tap(j.findViewById(R.id.btnSave));
        System.out.println("== saved: " + dialogText());
        closeDialog();
        settle(3);
        detail = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryDetailFragment.class);
        settle(3);
        tapRow((android.widget.AdapterView<?>) detail.getView().findViewById(R.id.lv_employment), "Salary");
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeSalaryFragment pay = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeSalaryFragment.class);
        settle(5);
        android.view.View q = pay.getView();
        dump(q, "");
        pick((android.widget.AutoCompleteTextView) q.findViewById(R.id.actSalaryPeriod), 0);
        type((android.widget.EditText) q.findViewById(R.id.etBasicSalary), "2500");
        tap(q.findViewById(R.id.etSalaryPaymentDate));
        picker = (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the payment date picker");
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        tap(q.findViewById(R.id.btnSave));
        System.out.println("== salary saved: " + dialogText());
        closeDialog();
        settle(3);
        detail = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryDetailFragment.class);
        settle(3);
        tap(detail.getView().findViewById(R.id.RLPay));
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.PayslipFormFragment form2 = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.PayslipFormFragment.class);
        settle(5);
        android.view.View f2 = form2.getView();
        dump(f2, "");
        type((android.widget.EditText) f2.findViewById(R.id.etBasicPay), "0");
        tap(f2.findViewById(R.id.btnSave));
        System.out.println("== zero pay: " + dialogText());
        closeDialog();
        type((android.widget.EditText) f2.findViewById(R.id.etBasicPay), "2500");
        settle(2);
        dump(f2, "");
        tap(f2.findViewById(R.id.btnSave));
        System.out.println("== payslip saved: " + dialogText());
        closeDialog();
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment payment = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment.class);
        settle(5);
        tap(payment.getView().findViewById(R.id.btnTopUp));
        topUpOn("1000");
        System.out.println("== after top-up: " + activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < 6 && shownIn(activity.getSupportFragmentManager(), com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment.class) == null; i++) {
            activity.onBackPressed();
            settle(3);
            System.out.println("== back: " + i);
        }
        payment = screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment.class);
        settle(3);
        dump(payment.getView(), "");
    }

    /** Another user signs up and logs in over the stand-in's HTTP; returns the user's token. */
    String otherUser(String name, String mobile) throws Exception {
        com.google.gson.JsonObject init = post("/account_service/guest/register/init", "display_name", name,
                "dialing_code", "65", "mobile_number", mobile, "dob", "1992-04-01", "password", "pw-" + mobile,
                "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp(mobile));
        return post("/account_service/user/login", "userID", "65" + mobile, "password", "pw-" + mobile)
                .getAsJsonObject("result").getAsJsonObject("access").get("token").getAsString();
    }

    com.google.gson.JsonObject call(String token, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new com.google.gson.JsonParser().parse(in.next()).getAsJsonObject();
        }
    }

    /** The screen of the type that shows now (a fragment of that type further back is passed over). */
    <T extends android.support.v4.app.Fragment> T screen(Class<T> type) throws Exception {
        for (int i = 0; i < 50; i++) {
            T f = shownIn(activity.getSupportFragmentManager(), type);
            if (f != null) return f;
            settle(1);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    static <T extends android.support.v4.app.Fragment> T shownIn(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return type.cast(f);
            T inner = shownIn(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    void tapRow(android.widget.AdapterView<?> list, String text) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                // A list confirms a tap after the press has shown for a moment.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                settle(3);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
