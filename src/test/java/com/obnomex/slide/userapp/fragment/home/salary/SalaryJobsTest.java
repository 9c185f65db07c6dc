/*
 * Drives the payroll screens from the Home Salary tile as the logged-in user, on the employer's
 * side (registering a company, adding, setting up and removing employees, buying credits, paying
 * payslips) and on the employee's side (accepting an employer, acknowledging a payslip, chatting).
 * Each test starts from a new user who is signed up and logged in by logIn. The other party is a
 * second account whose token drives the backend through postAs, and results are checked both on
 * screen and in the backend's store. The helpers repeat a user's taps, wait through screen for the
 * visible fragment of a type, and find rows by their shown text.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Payroll, employer and employee sides, as a new user reaches them from the Home "Salary" tile.
 * The other side of a job (the employee who answers an employer, or the employer of an employee)
 * acts over the stand-in's HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryJobsTest extends app.address.AreaJobActions {

    /**
     * Mobile number of the second account that plays the employee. It is always registered with
     * dialing code 65, so its login is "65" followed by these digits.
     */
    private static final String WORKER_MOBILE = "98765432";

    /**
     * Runs before every test, so each test starts on a new account that is already logged in. The
     * tests that need a verified user add verifyAtBackOffice themselves.
     */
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
        // The introduction is the screen offered to a user with no company and no employer, and
        // its Skip label is what the test checks.
        assertTrue(texts(intro.getView()).contains("Skip"));
    }

    /**
     * A verified user registers a company as employer (the address through its own screen), lands
     * on Payroll, and renames the company in its profile.
     */
    @Test
    public void employerRegistersAndEditsTheCompanyProfile() throws Exception {
        // Registering a company is done here only after the back office has verified the user.
        verifyAtBackOffice();
        SalaryFragment payroll = registerEmployer();
        assertTrue(texts(payroll.getView()).contains("Tan Trading Pte Ltd"));
        tapRow(list(payroll, R.id.lv), "Profile");
        EmployerProfileFragment profile = screen(EmployerProfileFragment.class);
        // Waits until the saved registration number has loaded into the form, so the edits below
        // are made on the profile as loaded from the backend.
        waitUntil("the saved company", () -> "201912345K".equals(text(profile, R.id.etComRegNo)));
        type(field(profile, R.id.etFullName), "Tan Trading Holdings");
        ((android.widget.SeekBar) profile.getView().findViewById(R.id.seekbar)).setProgress(7);
        assertTrue(text(profile, R.id.tvFloat).startsWith("8 "));
        tap(profile.getView().findViewById(R.id.btnSubmit));
        waitUntil("the renamed company", () -> texts(screen(SalaryFragment.class).getView()).contains("Tan Trading Holdings"));

        // Opened and saved again untouched, the profile keeps its payslip expiry of 8 days.
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "Profile");
        EmployerProfileFragment again = screen(EmployerProfileFragment.class);
        waitUntil("the renamed company's profile", () -> "Tan Trading Holdings".equals(text(again, R.id.etFullName)));
        assertTrue(text(again, R.id.tvFloat), text(again, R.id.tvFloat).startsWith("8 "));
        tap(again.getView().findViewById(R.id.btnSubmit));
        // The profile screen counts as saved once it is gone, either with its view destroyed or no
        // longer shown.
        waitUntil("the saved profile", () -> again.getView() == null || !again.getView().isShown());
        // Reads the value back from the backend with the app's own session token: the first
        // company in the list, then that company's detail. A value of "8" proves that the
        // untouched re-save kept the expiry.
        String boss = com.obnomex.slide.userapp.helper.UserSession.getInstance(activity).getToken();
        String company = postAs(boss, "/salary_service/user/company/list").getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("8", postAs(boss, "/salary_service/user/company/detail", "company_id", company)
                .getAsJsonObject("result").get("payslip_expiry_period").getAsString());
    }

    /**
     * The employer adds an employee by name and mobile (an empty name is refused), the employee
     * accepts, then picks a second one among the phone's contacts: one written without a +code
     * opens the form with its number as digits, one with its own +code (shown under it) is added at
     * once, as the employee of the user whose number it is, awaiting acknowledgement; the employer
     * finds the first by search, sets the employment (a start date in the future is refused) and
     * the salary; with the company's credits used up, buys one more with the next employee from the
     * wallet, then removes an employee who never answered.
     */
    @Test
    public void employerAddsSetsUpAndRemovesEmployeesAndBuysCredits() throws Exception {
        verifyAtBackOffice();
        // Two further accounts: the first later accepts the employment request, and the second
        // exists so that a phone contact carrying its number can be linked to a real user.
        String worker = otherUser("Lim Mei", "65", WORKER_MOBILE);
        otherUser("Ah Seng", "65", "90001111");
        // One contact is written with its own +65 code and spaces, the other without any code. The
        // assertions below show how each one is treated.
        phoneContacts("Ah Seng", "+65 9000 1111", "Kumar", "8111 3333");
        // The wallet needs funds for the credit bought later: 100 is topped up, and one credit
        // costs 2.00, leaving 98.
        topUp("100");
        backHome();
        SalaryFragment payroll = registerEmployer();
        tapRow(list(payroll, R.id.lv), "Employees");
        // With no name given, addEmployee returns null and the form stays open, which the error on
        // the alias field below confirms.
        EmployeeListFragment employees = addEmployee(null, WORKER_MOBILE);
        AddRecipientFragment form = screen(AddRecipientFragment.class);
        assertNotNull(field(form, R.id.etAlias).getError());
        type(field(form, R.id.etAlias), "Lim Mei");
        tap(form.getView().findViewById(R.id.btnAdd));
        employees = screen(EmployeeListFragment.class);
        // Asks for the list screen again on each poll rather than reusing the reference taken
        // above, because the shown fragment may be a new instance.
        waitUntil("the added employee", () -> texts(screen(EmployeeListFragment.class).getView()).contains("Awaiting acknowledgement"));
        assertTrue(texts(employees.getView()).contains("Total employees: 1"));
        // The employee accepts over HTTP using their own token. The app is not driven for this
        // step.
        answerRequest(worker, "accepted");
        tap(screen(EmployeeListFragment.class).getView().findViewById(R.id.fabAdd));
        AdapterView<?> contacts = list(screen(AddEmployeeFragment.class), R.id.lvContacts);
        waitUntil("the phone's contacts", () -> texts(contacts).contains("Ah Seng") && texts(contacts).contains("Kumar"));
        // The contact written as "+65 9000 1111" is listed with its code kept apart and the spaces
        // removed.
        assertTrue(texts(contacts).contains("+65 90001111"));
        tapRow(contacts, "Kumar");
        AddRecipientFragment picked = screen(AddRecipientFragment.class);
        // For the contact without a code, the form receives the number as digits only: "8111 3333"
        // becomes "81113333".
        assertEquals("81113333", text(picked, R.id.etMobileNo));
        // Goes back without adding, so that the contact with its own code can be tried next.
        activity.onBackPressed();
        AdapterView<?> contactsAgain = list(screen(AddEmployeeFragment.class), R.id.lvContacts);
        waitUntil("the phone's contacts again", () -> texts(contactsAgain).contains("Ah Seng"));
        // A contact that carries its own code is added straight away, with no form in between, so
        // the list grows to two rows.
        tapRow(contactsAgain, "Ah Seng");
        employees = screen(EmployeeListFragment.class);
        waitUntil("two employees", () -> list(screen(EmployeeListFragment.class), R.id.lv2).getChildCount() == 2);
        assertTrue(texts(rowOf(list(screen(EmployeeListFragment.class), R.id.lv2), "Ah Seng")).contains("Awaiting acknowledgement"));
        String boss = com.obnomex.slide.userapp.helper.UserSession.getInstance(activity).getToken();
        String company = postAs(boss, "/salary_service/user/company/list").getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        // Takes index 1 of the company's employee list as the contact just added, second after the
        // employee added by hand.
        JsonObject ahSengRow = postAs(boss, "/salary_service/user/employee/list", "company_id", company).getAsJsonArray("result").get(1).getAsJsonObject();
        assertEquals("90001111", ahSengRow.get("employee_mobile_number").getAsString());
        // The employee record is linked to the profile id of the account registered earlier whose
        // login is "65" plus the contact's digits.
        assertEquals(new com.google.gson.JsonPrimitive(backend.getStore().userOfLogin("6590001111").id), ahSengRow.get("employee_user_profile_id"));
        EditText search = ((com.quinny898.library.persistentsearch.SearchBox) employees.getView().findViewById(R.id.searchbox)).getSearch();
        type(search, "Lim");
        AdapterView<?> rows = list(screen(EmployeeListFragment.class), R.id.lv2);
        // Typing in the search box filters the list down to the single matching row.
        waitUntil("the found employee only", () -> rows.getChildCount() == 1 && texts(rows).contains("Lim Mei"));
        tapRow(rows, "Lim Mei");
        SalaryDetailFragment detail = screen(SalaryDetailFragment.class);
        waitUntil("the employee", () -> "Lim Mei".equals(text(detail, R.id.tvName)));
        setUpEmployment(detail);
        // Waits for the employee page to show again after the employment and salary forms close.
        screen(SalaryDetailFragment.class);

        // The company's two credits are used up: one more is bought with the next employee.
        activity.onBackPressed();
        EmployeeListFragment full = screen(EmployeeListFragment.class);
        // At this point no credit is left, so adding one more employee first leads to buying a
        // credit.
        waitUntil("no credit left", () -> texts(full.getView()).contains("Available credit: 0"));
        // The button on the list opens the credit screen; its Add leads to the contact picker, and
        // the picker's + leads to the new-employee form.
        tap(full.getView().findViewById(R.id.ivButton));
        tap(screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployerCreditFragment.class).getView().findViewById(R.id.btnAdd));
        tap(screen(AddEmployeeFragment.class).getView().findViewById(R.id.fabAdd));
        AddRecipientFragment buyer = screen(AddRecipientFragment.class);
        type(field(buyer, R.id.etAlias), "Tan Wei");
        type(field(buyer, R.id.etMobileNo), "90002222");
        tap(buyer.getView().findViewById(R.id.btnAdd));
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeQuotaFragment credits =
                screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeQuotaFragment.class);
        // Adding the employee on the form opens the quota screen, which prices one credit at 2.00.
        waitUntil("the price of one credit", () -> text(credits, R.id.tvTotal).contains("2.00"));
        slideToPay(credits);
        // The password may already have been taken recently, so it is entered only if a password
        // dialog shows.
        passwordIfAsked();
        waitUntil("the bought credit", () -> String.valueOf(dialogText()).toLowerCase().contains("purchased"));
        closeDialog();
        // Worked numbers: 100 topped up minus one credit at 2.00 leaves 98.
        assertEquals(98.0, backend.getStore().userOfLogin("65" + MOBILE).defaultWallet().balance, 0.001);
        // The app goes back to the list by itself: the credit screen sees the new limit and leaves.
        waitUntil("the employee list again", () -> {
            pass(100);
            return shownIn(activity.getSupportFragmentManager(), EmployeeListFragment.class) != null;
        });
        waitUntil("three employees", () -> texts(screen(EmployeeListFragment.class).getView()).contains("Total employees: 3"));

        EmployeeListFragment again = screen(EmployeeListFragment.class);
        waitUntil("the rows", () -> list(again, R.id.lv2).getChildCount() >= 3);
        // The delete control sits under the row and can only be tapped once the swipe has opened
        // it.
        swipeOpen(rowOf(list(again, R.id.lv2), "Ah Seng"));
        tap(rowOf(list(again, R.id.lv2), "Ah Seng").findViewById(R.id.LLBottomView));
        // First closes the dialog the delete opens, then waits for the removal message that
        // follows it.
        closeDialog();
        waitUntil("the removal message", () -> String.valueOf(dialogText()).contains("Ah Seng has been removed"));
        closeDialog();
        // Removing the employee who never answered takes the count from three back down to two.
        waitUntil("two employees left", () -> texts(screen(EmployeeListFragment.class).getView()).contains("Total employees: 2"));
    }

    /**
     * The employer creates a payslip (no pay is refused), sees that its wallet part is above the
     * balance, edits it down, pays it from the wallet with the password and so issues it: the
     * wallet is debited at the stand-in, with a history row.
     */
    @Test
    public void employerCreatesEditsAndPaysAPayslip() throws Exception {
        verifyAtBackOffice();
        String worker = otherUser("Lim Mei", "65", WORKER_MOBILE);
        // The wallet holds 600, which is less than the payslip's first wallet part, so that case
        // can be seen before the edit.
        topUp("600");
        backHome();
        SalaryFragment payroll = registerEmployer();
        tapRow(list(payroll, R.id.lv), "Employees");
        addEmployee("Lim Mei", WORKER_MOBILE);
        answerRequest(worker, "accepted");
        // Leaves Payroll's employee list and reopens it, so the list shows the employee after the
        // acceptance made over HTTP.
        activity.onBackPressed();
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "Employees");
        EmployeeListFragment employees = screen(EmployeeListFragment.class);
        waitUntil("the employee", () -> texts(list(employees, R.id.lv2)).contains("Lim Mei"));
        tapRow(list(employees, R.id.lv2), "Lim Mei");
        setUpEmployment(screen(SalaryDetailFragment.class));

        com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment pay = createPayslip("2500");
        // The wallet part shown, 1,000.00, is above the 600 balance. As a result the top-up button
        // shows and the pay slider stays hidden.
        waitUntil("the payment summary", () -> text(pay, R.id.tvTotal).contains("1,000.00"));
        assertTrue(pay.getView().findViewById(R.id.btnTopUp).isShown());
        assertTrue(!pay.getView().findViewById(R.id.RLSlide).isShown());

        tapRow(list(pay, R.id.lv), "Lim Mei");
        com.obnomex.slide.userapp.fragment.home.salary.payment.PayslipEditFragment edit =
                screen(com.obnomex.slide.userapp.fragment.home.salary.payment.PayslipEditFragment.class);
        waitUntil("the payslip", () -> !text(edit, R.id.etWallet).isEmpty());
        // Lowering the wallet part to 600 makes it equal to the balance, so the slider can pay it.
        type(field(edit, R.id.etWallet), "600");
        tap(edit.getView().findViewById(R.id.btnSave));
        waitUntil("the changed payslip", () -> "Payslip has been updated.".equals(dialogText()));
        closeDialog();
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment changed =
                screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment.class);
        waitUntil("the new total", () -> text(changed, R.id.tvTotal).contains("600.00"));
        slideToPay(changed);
        // This first payment of the test enters the password directly, since it is asked for here.
        enterPassword(PASSWORD);
        waitUntil("the issued payslip", () -> String.valueOf(dialogText()).contains("ssued"));
        closeDialog();
        backend.Store.User boss = backend.getStore().userOfLogin("65" + MOBILE);
        // Worked numbers: 600 in the wallet minus the 600 wallet part leaves 0. The last history
        // row is the salary payment.
        assertEquals(0.0, boss.defaultWallet().balance, 0.001);
        assertEquals("Salary paid", boss.transactions.get(boss.transactions.size() - 1).get("transaction_type").getAsString());
        SalaryDetailFragment detail = screen(SalaryDetailFragment.class);
        waitUntil("the payslip waiting for acknowledgement",
                () -> texts(list(screen(SalaryDetailFragment.class), R.id.lv)).toString().contains("Pending acknowledgement"));
        // Payslip rows are labelled by basic pay, so 2500 appears as "$2,500.00 SGD".
        tapRow(list(detail, R.id.lv), "$2,500.00 SGD");
        PaySlipDetailFragment receipt = screen(PaySlipDetailFragment.class);
        tap(receipt.getView().findViewById(R.id.RLReminderEmployer));
        waitUntil("the reminder message", () -> String.valueOf(dialogText()).contains("Lim Mei"));
        closeDialog();

        // Lets the detail list settle after the receipt screen closes, before its row is swiped.
        settle(5);
        SalaryDetailFragment back = screen(SalaryDetailFragment.class);
        swipeOpen(rowOf(list(back, R.id.lv), "$2,500.00 SGD"));
        tap(rowOf(list(back, R.id.lv), "$2,500.00 SGD").findViewById(R.id.LLBottomView));
        closeDialog();
        passwordIfAsked();
        waitUntil("the cancelled payslip", () -> String.valueOf(dialogText()).contains("has been cancelled"));
        closeDialog();
        // Cancelling the issued payslip returns its 600 wallet part, bringing the balance back to
        // 600.
        assertEquals(600.0, boss.defaultWallet().balance, 0.001);
        waitUntil("the cancelled row", () -> texts(list(screen(SalaryDetailFragment.class), R.id.lv)).toString().contains("Cancelled"));

        // A new payslip, paid with the month's payroll from Payroll > Payslips. Edited first: a name
        // picked among the suggestions for "Tra" fills that component (flat); 3 days of overtime at
        // 100 are kept as the rate, 100.
        tapRow(list(createPayslip("500"), R.id.lv), "Lim Mei");
        com.obnomex.slide.userapp.fragment.home.salary.payment.PayslipEditFragment edit2 =
                screen(com.obnomex.slide.userapp.fragment.home.salary.payment.PayslipEditFragment.class);
        waitUntil("the second payslip", () -> !text(edit2, R.id.etWallet).isEmpty());
        tap(edit2.getView().findViewById(R.id.LLAddNew));
        android.app.Dialog entry = waitForDialog("the entry form");
        // Typing a prefix and picking the first suggestion fills the component's name and also
        // sets its computation type to flat.
        AutoCompleteTextView name = (AutoCompleteTextView) entry.findViewById(R.id.actComponentName);
        type(name, "Tra");
        pick(name, 0);
        assertEquals("Transport allowance", name.getText().toString());
        assertEquals(activity.getString(R.string.flat_amount), ((TextView) entry.findViewById(R.id.actAmountComputationType)).getText().toString());
        type(name, "Ov");
        pick(name, 0);
        // Overtime is entered as a period of Day, a duration of 3 and a pay-period amount of 100.
        type((EditText) entry.findViewById(R.id.actPeriod), "Day");
        type((EditText) entry.findViewById(R.id.etDuration), "3");
        type((EditText) entry.findViewById(R.id.etPayPeriod), "100");
        tap(entry.findViewById(R.id.btnAdd));
        // The wallet part is set to the whole 500, so the batch total below is 500.00.
        type(field(edit2, R.id.etWallet), "500");
        tap(edit2.getView().findViewById(R.id.btnSave));
        waitUntil("the changed payslip", () -> "Payslip has been updated.".equals(dialogText()));
        closeDialog();
        String token = com.obnomex.slide.userapp.helper.UserSession.getInstance(activity).getToken();
        String company = postAs(token, "/salary_service/user/company/list").getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        // The payroll period is the current month, taken as the first seven characters of today's
        // ISO date (yyyy-MM). The first outstanding payslip of that month is the one just edited.
        String slip = postAs(token, "/salary_service/user/payslip/payroll/outstanding/view", "company_id", company, "payroll_period",
                java.time.LocalDate.now().toString().substring(0, 7)).getAsJsonObject("result").getAsJsonArray("payslips").get(0).getAsJsonObject().get("id").getAsString();
        // Checks the first earning component of the saved payslip.
        assertEquals(100.0, postAs(token, "/salary_service/user/payslip/detail", "payslip_id", slip).getAsJsonObject("result")
                .getAsJsonObject("pay_component").getAsJsonArray("earning").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
        backTo(SalaryFragment.class);
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "Payslips");
        com.obnomex.slide.userapp.fragment.home.salary.payment.PayrollListFragment months =
                screen(com.obnomex.slide.userapp.fragment.home.salary.payment.PayrollListFragment.class);
        waitUntil("the month with one outstanding payslip", () -> texts(list(months, R.id.lv)).contains("Outstanding: 1"));
        // The button on the month row with one outstanding payslip opens the batch payment screen
        // for that month.
        tap(rowOf(list(months, R.id.lv), "Outstanding: 1").findViewById(R.id.ivButton));
        com.obnomex.slide.userapp.fragment.home.salary.payment.SalaryPaymentFragment batch =
                screen(com.obnomex.slide.userapp.fragment.home.salary.payment.SalaryPaymentFragment.class);
        tap(batch.getView().findViewById(R.id.tvAdd1));
        // The total reads 500.00 only after tvAdd1 has been tapped.
        waitUntil("the month's total", () -> text(batch, R.id.tvTotal).contains("500.00"));
        slideToPay(batch);
        passwordIfAsked();
        waitUntil("the issued payroll", () -> String.valueOf(dialogText()).contains("ssued"));
        closeDialog();
        // Worked numbers: 600 after the refund minus the 500 paid with the batch leaves 100.
        assertEquals(100.0, boss.defaultWallet().balance, 0.001);
    }

    /**
     * An employer (over HTTP) asks the user to join the company; the user accepts the request,
     * acknowledges the payslip the employer then pays (its wallet part reaches the user's
     * wallet), and sees the employment and the employer.
     */
    @Test
    public void employeeAcceptsTheEmployerAndAcknowledgesThePayslip() throws Exception {
        verifyAtBackOffice();
        String boss = otherUser("Boss Lee", "65", "92223333");
        // The employer account creates its company and then adds the logged-in user's MOBILE as an
        // employee, so the request reaches this user.
        String companyId = postAs(boss, "/salary_service/user/company/save", "company_type", "corporate",
                "company_name", "Kopi Pte Ltd", "payslip_expiry_period", "payslip_expiry_period-07,7")
                .getAsJsonObject("result").get("id").getAsString();
        String employeeId = postAs(boss, "/salary_service/user/employee/add", "company_id", companyId,
                "alias", "Ah Kow", "dialing_code", "65", "mobile_number", MOBILE)
                .getAsJsonObject("result").get("id").getAsString();

        openSalary();
        tap(screen(SalaryIntroFragment.class).getView().findViewById(R.id.tvSkip));
        tap(screen(SalaryTypeFragment.class).getView().findViewById(R.id.btnEmployee));
        com.obnomex.slide.userapp.fragment.home.salary.employee.NotificationsFragment requests =
                screen(com.obnomex.slide.userapp.fragment.home.salary.employee.NotificationsFragment.class);
        waitUntil("the employer's request", () -> texts(list(requests, R.id.lv)).toString().contains("Kopi Pte Ltd"));
        // Accepts the row whose alias matches the one the employer gave.
        tap(rowOf(list(requests, R.id.lv), "Alias: Ah Kow").findViewById(R.id.ivButtonYes));
        waitUntil("the accepted request", () -> texts(list(screen(com.obnomex.slide.userapp.fragment.home.salary.employee.NotificationsFragment.class), R.id.lv)).toString().contains("Accepted"));
        tapToolbarBack(screen(com.obnomex.slide.userapp.fragment.home.salary.employee.NotificationsFragment.class));
        SalaryFragment mySalary = screen(SalaryFragment.class);
        waitUntil("my employer", () -> texts(mySalary.getView()).contains("Kopi Pte Ltd"));

        // Funds the employer's wallet: the transaction number of the top-up request serves as the
        // transfer reference that the back office approves.
        String transfer = postAs(boss, "/ewallet_service/user/self/ewallet/topup/request", "country_currency_code", "SG-SGD",
                "amount", "500").getAsJsonObject("result").getAsJsonObject("transaction_info").get("transaction_no").getAsString();
        post("/backoffice/topup/approve", "transfer_reference_number", transfer);
        // The payslip pays all 500 into the e-wallet. It is requested and then completed for the
        // company, after which it shows as issued to the employee.
        String payslipId = postAs(boss, "/salary_service/user/payslip/save", "employee_id", employeeId,
                "start_date", "2026-11-01 00:00:00", "end_date", "2026-11-30 00:00:00", "basic_pay", "500",
                "earning", "0", "deductible", "0", "other", "0", "net_pay", "500", "credit_pay", "500",
                "country_currency_code", "SG-SGD", "collection_info", "[{\"payment_mode\":\"EWA\",\"amount\":\"500\"}]")
                .getAsJsonObject("result").get("id").getAsString();
        postAs(boss, "/salary_service/user/payslip/request", "company_id", companyId, "payslip_ids[0]", payslipId, "send_amount", "500");
        postAs(boss, "/salary_service/user/payslip/complete", "company_id", companyId, "payslip_ids[0]", payslipId);
        tapRow(list(mySalary, R.id.lv), "Payslips");
        com.obnomex.slide.userapp.fragment.home.salary.employee.PayslipsFragment payslips =
                screen(com.obnomex.slide.userapp.fragment.home.salary.employee.PayslipsFragment.class);
        waitUntil("the issued payslip", () -> texts(list(screen(com.obnomex.slide.userapp.fragment.home.salary.employee.PayslipsFragment.class), R.id.lv)).contains("500 SGD"));
        tapRow(list(payslips, R.id.lv), "500 SGD");
        PaySlipDetailFragment receipt = screen(PaySlipDetailFragment.class);
        // On a device west of UTC (Honolulu) the paid line and the issue date show the days there.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Changes the JVM's default time zone before the acknowledgement, so the dates the app
        // formats afterwards are in Honolulu time (UTC−10).
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Pacific/Honolulu"));
        slideToPay(receipt);
        waitUntil("the acknowledgement", () -> "Request accepted.".equals(dialogText()));
        closeDialog();
        backend.Store.User me = backend.getStore().userOfLogin("65" + MOBILE);
        // The 500 wallet part reaches the employee, whose new wallet held nothing before, and is
        // recorded as the last history row.
        assertEquals(500.0, me.defaultWallet().balance, 0.001);
        assertEquals("Salary received", me.transactions.get(me.transactions.size() - 1).get("transaction_type").getAsString());
        waitUntil("the collected payslip", () -> rowTexts(list(screen(PaySlipDetailFragment.class), R.id.lv)).toString().contains("Collected"));
        com.google.gson.JsonObject detail = postAs(boss, "/salary_service/user/payslip/detail", "payslip_id", payslipId).getAsJsonObject("result");
        // Converts a backend time, read as UTC in "yyyy-MM-dd HH:mm:ss" form, to its Honolulu day.
        // A time before 10:00 UTC therefore falls on the previous day.
        java.util.function.Function<String, String> there = at -> java.time.LocalDateTime.parse(at.replace(' ', 'T')).atZone(java.time.ZoneOffset.UTC)
                .withZoneSameInstant(java.time.ZoneId.of("Pacific/Honolulu")).format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy"));
        String paidLine = rowTexts(list(screen(PaySlipDetailFragment.class), R.id.lv)).toString();
        // Restores the default zone before the assertions, so that a failing assertion does not
        // leave Honolulu in place.
        java.util.TimeZone.setDefault(zone);
        assertTrue(paidLine, paidLine.contains("Paid and acknowledge on " + there.apply(detail.get("updated_at").getAsString())));
        assertTrue(paidLine, paidLine.contains("Issue date: " + there.apply(detail.getAsJsonObject("employee").get("created_at").getAsString())));

        backTo(SalaryFragment.class);
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "Employment profile");
        com.obnomex.slide.userapp.fragment.home.salary.employee.EmployeeDetailFragment employment =
                screen(com.obnomex.slide.userapp.fragment.home.salary.employee.EmployeeDetailFragment.class);
        waitUntil("the employment rows", () -> texts(list(employment, R.id.lv)).containsAll(java.util.Arrays.asList("Employment", "Salary")));
        backTo(SalaryFragment.class);
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "About employer");
        com.obnomex.slide.userapp.fragment.home.salary.employee.ProfileFragment employer =
                screen(com.obnomex.slide.userapp.fragment.home.salary.employee.ProfileFragment.class);
        waitUntil("the employer", () -> texts(employer.getView()).contains("Kopi Pte Ltd"));
        // A dialog shows over the employer's page and is closed before the chat row is tapped.
        closeDialog();
        tap(employer.getView().findViewById(R.id.RLChat));
        ChatSalaryFragment chat = screen(ChatSalaryFragment.class);
        type(field(chat, R.id.etMessage), "Thank you, boss");
        tap(chat.getView().findViewById(R.id.btnSend));
        assertTrue(rowTexts(list(chat, R.id.lvChat)).contains("Thank you, boss"));
        // Fetches, as the employer, the offline messages the backend holds for them, where the
        // employee's chat message must appear.
        String got = postAs(boss, "/backoffice/chat", "cmd", "offline_message").get("result").toString();
        assertTrue(got, got.contains("Thank you, boss"));

        // The employer (over HTTP) removes the user: the employer's page fails to load, and its
        // pay row then tells so instead of closing the app.
        backTo(SalaryFragment.class);
        // Once the employer deletes the employee over HTTP, the user's employer page can no longer
        // load the company.
        postAs(boss, "/salary_service/user/employee/delete", "employee_id", employeeId);
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "About employer");
        com.obnomex.slide.userapp.fragment.home.salary.employee.ProfileFragment gone =
                screen(com.obnomex.slide.userapp.fragment.home.salary.employee.ProfileFragment.class);
        waitUntil("the missing company", () -> "Company not found.".equals(dialogText()));
        closeDialog();
        tap(gone.getView().findViewById(R.id.RLPay));
        // Tapping the pay row on the page that failed to load gives the unknown-error message
        // rather than a crash.
        assertEquals(activity.getString(R.string.unknown_error), dialogText());
    }

    /**
     * The employer adds a chat friend from the friends list as employee, then chats with them from
     * the employee's page: the message reaches the employee at the stand-in, the employee's answer
     * (over HTTP, as their socket sends it) shows, and both are still there when the chat is
     * opened again.
     */
    @Test
    public void employerAddsAFriendAndChatsWithTheEmployee() throws Exception {
        verifyAtBackOffice();
        String worker = otherUser("Lim Mei", "65", WORKER_MOBILE);
        // The worker must be a chat friend before they are offered in the add-employee picker.
        befriend(worker);
        tapRow(list(registerEmployer(), R.id.lv), "Employees");
        tap(screen(EmployeeListFragment.class).getView().findViewById(R.id.fabAdd));
        screen(AddEmployeeFragment.class);
        // The permission prompt for contacts must be answered before the picker lists the friends.
        allowPermissions();
        AdapterView<?> friends = list(screen(AddEmployeeFragment.class), R.id.lvContacts);
        waitUntil("the friend", () -> texts(friends).contains("Lim Mei"));
        tapRow(friends, "Lim Mei");
        waitUntil("the added friend", () -> texts(screen(EmployeeListFragment.class).getView()).contains("Awaiting acknowledgement"));
        answerRequest(worker, "accepted");
        activity.onBackPressed();
        tapRow(list(screen(SalaryFragment.class), R.id.lv), "Employees");
        EmployeeListFragment employees = screen(EmployeeListFragment.class);
        waitUntil("the employee", () -> texts(list(employees, R.id.lv2)).contains("Lim Mei"));
        tapRow(list(employees, R.id.lv2), "Lim Mei");
        SalaryDetailFragment detail = screen(SalaryDetailFragment.class);
        waitUntil("the employee", () -> "Lim Mei".equals(text(detail, R.id.tvName)));
        tap(detail.getView().findViewById(R.id.RLChat));
        ChatSalaryFragment chat = screen(ChatSalaryFragment.class);
        assertEquals("Lim Mei", text(chat, R.id.tbTitle));
        type(field(chat, R.id.etMessage), "Your payslip is out");
        tap(chat.getView().findViewById(R.id.btnSend));
        assertTrue(rowTexts(list(chat, R.id.lvChat)).contains("Your payslip is out"));
        String got = postAs(worker, "/backoffice/chat", "cmd", "offline_message").get("result").toString();
        assertTrue(got, got.contains("Your payslip is out"));
        // The employee's answer is posted as their socket would send it, addressed to the user's
        // profile id. The chat must then show it.
        postAs(worker, "/backoffice/chat", "cmd", "message", "to", backend.getStore().userOfLogin("65" + MOBILE).id,
                "channel", "1", "message", "Thank you, boss", "tag", "3", "tag_id", "1");
        waitUntil("the answer", () -> rowTexts(list(chat, R.id.lvChat)).contains("Thank you, boss"));

        // Leaves the chat and opens it again from the employee page, so the rows must come from
        // what the app kept.
        activity.onBackPressed();
        tap(screen(SalaryDetailFragment.class).getView().findViewById(R.id.RLChat));
        ChatSalaryFragment again = screen(ChatSalaryFragment.class);
        waitUntil("the kept messages", () -> rowTexts(list(again, R.id.lvChat)).containsAll(
                java.util.Arrays.asList("Your payslip is out", "Thank you, boss")));
    }

    /* ------------------------------------------------------------------ the way there */

    /** Home's Salary tile. */
    private void openSalary() throws Exception {
        openHomeTile(4);
    }

    /**
     * Salary, Skip, the employer card, "Company" and Start; the company form with its address
     * screen, submitted: Payroll shows.
     */
    private SalaryFragment registerEmployer() throws Exception {
        // Skip, then the employer card. The employer icon is chosen before Start.
        openSalary();
        tap(screen(SalaryIntroFragment.class).getView().findViewById(R.id.tvSkip));
        tap(screen(SalaryTypeFragment.class).getView().findViewById(R.id.btnEmployer));
        EmployerSetupFragment setup = screen(EmployerSetupFragment.class);
        tap(setup.getView().findViewById(R.id.ivEmployer));
        tap(setup.getView().findViewById(R.id.cardStart));
        EmployerProfileFragment form = screen(EmployerProfileFragment.class);
        // Waits for the reminder choices to load before typing, so the form is complete when it is
        // submitted.
        waitUntil("the reminder choices", () -> !text(form, R.id.actReminder).isEmpty());
        type(field(form, R.id.etFullName), "Tan Trading Pte Ltd");
        tap(form.getView().findViewById(R.id.etAddress));
        View address = screen(app.address.AddressFragment.class).getView();
        // Province is chosen by its text; for the city a null text takes the first entry offered.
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
        // Payroll is treated as shown once its menu has at least three rows, enough for the rows
        // the tests tap.
        waitUntil("the payroll menu", () -> list(payroll, R.id.lv).getChildCount() >= 3);
        return payroll;
    }

    /**
     * On the employee list: +, the contacts (allowed the first time, then loaded), + for a new one, name and
     * mobile, Add. With no name the form stays.
     */
    private EmployeeListFragment addEmployee(String alias, String mobile) throws Exception {
        tap(screen(EmployeeListFragment.class).getView().findViewById(R.id.fabAdd));
        AddEmployeeFragment picker = screen(AddEmployeeFragment.class);
        // The contacts permission is allowed first; the picker then loads its list and hides its
        // spinner, after which + opens the blank form.
        allowPermissions();
        waitUntil("the contacts", () -> !picker.getView().findViewById(R.id.spbContact).isShown());
        tap(picker.getView().findViewById(R.id.fabAdd));
        AddRecipientFragment form = screen(AddRecipientFragment.class);
        if (alias != null) type(field(form, R.id.etAlias), alias);
        type(field(form, R.id.etMobileNo), mobile);
        tap(form.getView().findViewById(R.id.btnAdd));
        // With no alias, Add is refused and the form stays, so null is returned instead of waiting
        // for a list that will not show.
        return alias == null ? null : screen(EmployeeListFragment.class);
    }

    /**
     * The other user asks (over HTTP, as their socket sends it) the user to be friends; the user
     * opens the chat tab's contacts (allowing the contacts), accepts on new friends, and the
     * contacts list the friend; Home.
     */
    private void befriend(String other) throws Exception {
        // The friend request is sent as the other account's socket would send it, addressed to the
        // logged-in user's profile id.
        postAs(other, "/backoffice/chat", "cmd", "friend_send_request", "friend_id", backend.getStore().userOfLogin("65" + MOBILE).id);
        tapTab(2);
        tap(findText(waitFor(com.obnomex.slide.userapp.fragment.chat.ChatListFragment.class).getView().findViewById(R.id.amvMore),
                activity.getString(R.string.chat_new_chat)));
        pass(640);
        waitFor(com.obnomex.slide.userapp.fragment.chat.ContactsFragment.class);
        allowPermissions();
        tap(waitFor(com.obnomex.slide.userapp.fragment.chat.ContactsFragment.class).getView().findViewById(R.id.llNewFriend));
        AdapterView<?> asked = list(waitFor(com.obnomex.slide.userapp.fragment.chat.NewFriendFragment.class), R.id.lvNewFriend);
        waitUntil("the request", () -> texts(asked).contains("Lim Mei"));
        // Accepts inside the row of the requesting friend, then waits for that row to read as
        // added.
        tap(findText(rowOf(asked, "Lim Mei"), activity.getString(R.string.new_friend_accept)));
        waitUntil("the new friend", () -> texts(asked).contains(activity.getString(R.string.new_friend_added)));
        activity.onBackPressed();
        AdapterView<?> friends = list(waitFor(com.obnomex.slide.userapp.fragment.chat.ContactsFragment.class), R.id.lvContacts);
        waitUntil("the friend listed", () -> texts(friends).contains("Lim Mei"));
        tapTab(0);
    }

    /** The employee (over HTTP) answers the employer's latest request. */
    private void answerRequest(String worker, String answer) throws Exception {
        // Answers the first entry of the employee's notification request list.
        JsonObject request = postAs(worker, "/salary_service/user/notificationrequest/list")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        postAs(worker, "/salary_service/user/notificationrequest/action", "notification_request_id",
                request.get("id").getAsString(), "status", answer);
    }

    /**
     * On the employee's page: Employment (citizenship, occupation, job title, a start date in the
     * future first, Monday) and Salary (monthly, 2500, paid on today), both saved.
     */
    private void setUpEmployment(SalaryDetailFragment detail) throws Exception {
        tapRow(list(detail, R.id.lv_employment), "Employment");
        EmploymentDetailFragment job = screen(EmploymentDetailFragment.class);
        waitUntil("the occupations", () -> ((AutoCompleteTextView) field(job, R.id.actOccupationCategory)).getAdapter() != null);
        pick((AutoCompleteTextView) field(job, R.id.actCitizenship), 0);
        pick((AutoCompleteTextView) field(job, R.id.actOccupationCategory), 1);
        type(field(job, R.id.etJobTitle), "Cashier");
        // A start date two months ahead, on the 1st. It is passed with Calendar's zero-based
        // month, the same convention as the retry date below.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 2);
        pickDate(field(job, R.id.etEmploymentStartDate), later.get(Calendar.YEAR), later.get(Calendar.MONTH), 1);
        tap(job.getView().findViewById(R.id.cbSelectmon));
        tap(job.getView().findViewById(R.id.btnSave));
        // The future start date is refused with this exact message. The retry uses a past date.
        assertEquals("Employment Start Date is invalid. Please try again.", dialogText());
        closeDialog();
        pickDate(field(job, R.id.etEmploymentStartDate), 2024, 0, 15);
        tap(job.getView().findViewById(R.id.btnSave));
        waitUntil("the saved employment", () -> "Employee data updated".equals(dialogText()));
        closeDialog();
        tapRow(list(screen(SalaryDetailFragment.class), R.id.lv_employment), "Salary");
        EmployeeSalaryFragment salary = screen(EmployeeSalaryFragment.class);
        waitUntil("the pay periods", () -> ((AutoCompleteTextView) field(salary, R.id.actSalaryPeriod)).getAdapter() != null);
        pick((AutoCompleteTextView) field(salary, R.id.actSalaryPeriod), 0);
        type(field(salary, R.id.etBasicSalary), "2500");
        tap(salary.getView().findViewById(R.id.etSalaryPaymentDate));
        // The positive button of the date dialog keeps the date it opens on.
        tap(((net.simonvt.datepicker.DatePickerDialog) waitForDialog("the payment date")).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(salary.getView().findViewById(R.id.btnSave));
        waitUntil("the saved salary", () -> "Employee data updated".equals(dialogText()));
        closeDialog();
    }

    /**
     * The employee's Pay: the payslip form with the basic pay (none first, which is refused),
     * saved; the payment screen shows.
     */
    private com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment createPayslip(String basicPay)
            throws Exception {
        tap(screen(SalaryDetailFragment.class).getView().findViewById(R.id.RLPay));
        com.obnomex.slide.userapp.fragment.home.salary.addemployee.PayslipFormFragment form =
                screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.PayslipFormFragment.class);
        waitUntil("the base payslip", () -> !text(form, R.id.etBasicPay).isEmpty());
        tap(form.getView().findViewById(R.id.LLAddNew));
        android.app.Dialog options = waitForDialog("the pay component dialog");
        // Closing the pay component dialog must also remove its window, and the test asserts that
        // it did.
        tap(options.findViewById(R.id.btnClose));
        assertTrue("closed dialog left its window", !options.getWindow().getDecorView().isAttachedToWindow());
        // A basic pay of 0 is refused because the nett pay would be negative. The given basic pay
        // is then entered.
        type(field(form, R.id.etBasicPay), "0");
        tap(form.getView().findViewById(R.id.btnSave));
        assertEquals("Nett pay cannot be negative", dialogText());
        closeDialog();
        type(field(form, R.id.etBasicPay), basicPay);
        tap(form.getView().findViewById(R.id.btnSave));
        waitUntil("the created payslip", () -> "Payslip has been created.".equals(dialogText()));
        closeDialog();
        return screen(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment.class);
    }

    /* ------------------------------------------------------------------ the user's actions */

    /** The row of a list that shows the text. */
    private static View rowOf(AdapterView<?> list, String text) {
        // Searches only the child views the list has laid out, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Swipes a list row open (what lies under it shows once the swipe has settled). */
    private void swipeOpen(View row) throws Exception {
        swipeAcross(row.findViewById(R.id.swipeLayout));
        // Lets 500 ms pass on the main looper so the swipe's animation ends before the uncovered
        // view is used.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        settle(2);
    }

    /** The password, when the app asks for it again (a recent one is taken for a while). */
    private void passwordIfAsked() throws Exception {
        // Polls up to 10 times, settling between tries. It stops when a result message shows or
        // when a showing dialog with a password field appears, and only in that second case is the
        // password entered.
        for (int i = 0; i < 10 && dialogText() == null; i++) {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.etPassword) != null) {
                    enterPassword(PASSWORD);
                    return;
                }
            }
            settle(1);
        }
    }

    /** The back key until the screen of the type shows. */
    private void backTo(Class<? extends Fragment> type) throws Exception {
        // Presses back until a shown fragment of the type exists, then waits through screen for
        // its loading layer to go.
        backUntil(() -> shownIn(activity.getSupportFragmentManager(), type) != null);
        screen(type);
    }

    /** The back arrow of the screen's toolbar. */
    private void tapToolbarBack(Fragment screen) throws Exception {
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) screen.getView().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Takes the first ImageButton among the toolbar's children as the back arrow.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                tap(bar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Slides the pay slider open, as a finger drags it across. */
    private void slideToPay(Fragment screen) throws Exception {
        slide((android.support.v4.widget.SlidingPaneLayout) screen.getView().findViewById(R.id.splSlide));
    }

    /** Taps the row of a list that shows the text. */
    private void tapRow(AdapterView<?> list, String text) throws Exception {
        // Like rowOf, this matches only the laid-out rows. On failure the message lists the texts
        // the list did show.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps a drop-down field and picks the entry (or the first one) of the list it opens. */
    private void pickFromPopup(View field, String text) throws Exception {
        tap(field);
        // The drop-down opens as a popup window, and its list is read from the most recent popup
        // the application shows.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView rows = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Builds each row from the adapter rather than from the laid-out children, so every
            // entry can be matched whatever has been drawn. A null text takes index 0.
            View row = rows.getAdapter().getView(i, null, rows);
            if (text == null || texts(row).contains(text)) {
                rows.performItemClick(row, i, rows.getAdapter().getItemId(i));
                settle(2);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }


    /* ------------------------------------------------------------------ what the screen shows */

    /**
     * The screen of the type that shows now (one of that type further back is passed over), once
     * its loading layer is gone (it fades out as the clock runs), as a user waits for it.
     */
    private <T extends Fragment> T screen(Class<T> type) throws Exception {
        // Polls at most 60 times, with pass(100) between polls. A fragment without a loading layer
        // is returned at once.
        for (int i = 0; i < 60; i++) {
            T f = shownIn(activity.getSupportFragmentManager(), type);
            View loading = f == null ? null : f.getView().findViewById(R.id.ld);
            if (f != null && (loading == null || !loading.isShown())) return f;
            pass(100);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    /**
     * Walks the fragment managers depth-first, child managers included, and skips null entries. It
     * returns the first instance of the type whose view is shown; isShown requires every ancestor
     * to be visible, so one further back is passed over.
     */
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

    /**
     * Reads the text of a TextView found by id, or of one of its subclasses such as EditText, as a
     * String.
     */
    private static String text(Fragment screen, int id) {
        return String.valueOf(((TextView) screen.getView().findViewById(id)).getText());
    }
}
