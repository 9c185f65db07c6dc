package app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.loan.detail.LoanDetailFragment;
import app.loan.detail.LoanDetailFragment2;
import app.loan.detail.LoanListFragment;
import app.loan.detail.MyLoanApplicationsFragment;
import app.loan.main.LoanMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

/**
 * The borrower's jobs, each from the start: a new user signs up and logs in, opens
 * Home > Business loan and goes through the loan screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest extends LoanAreaActions {

    /**
     * Job 1: the offers for an amount, an offer's organiser (View more), and the offers narrowed by
     * the purpose, the loan period and the filter.
     */
    @Test
    public void findAndCompareLoanOffers() throws Exception {
        View found = openOffers().getView();
        amount(found, R.id.edtBorrowAmount, "5000");
        ListView offers = (ListView) found.findViewById(R.id.lv);
        waitUntil("three offers", () -> offers.getAdapter().getCount() == 3);
        assertEquals("3", text(found, R.id.tvResult));
        String row = String.join("\n", texts(offers.getAdapter().getView(0, null, offers)));
        assertTrue(row, row.contains("Lion Retail Growth") && row.contains("1.20%") && row.contains("5,360.00"));

        // "View more" on the offer: its organiser's page, then Back to the offer and to the offers.
        clickItem(offers, "Lion Retail Growth");
        View quote = waitFor(LoanDetailFragment2.class).getView();
        waitUntil("the quote", () -> text(quote, R.id.tvTotalRepayment).contains("5,360.00"));
        tap(quote.findViewById(R.id.tvViewMore));
        View organiser = waitFor(app.loan.detail.LoanOrganiserFragment.class).getView();
        // The performance rows above it have their own name views, so the page's texts are read.
        waitUntil("the organiser's name and story", () -> texts(organiser).containsAll(java.util.Arrays.asList(
                "Lion Capital", "Lion Capital arranges working-capital loans for small businesses.")));
        back(organiser);
        back(waitFor(LoanDetailFragment2.class).getView());
        View page = waitFor(LoanListFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.lv);
        waitUntil("the three offers again", () -> find(LoanDetailFragment2.class) == null && list.getAdapter().getCount() == 3);

        choose(page.findViewById(R.id.actSector), "Agriculture");
        waitUntil("the farming offer", () -> list.getAdapter().getCount() == 1);
        row = String.join("\n", texts(list.getAdapter().getView(0, null, list)));
        // 5000 SGD are 57,812,500 IDR; with 1.8% a month over 3 months 60,934,375 are repaid.
        assertTrue(row, row.contains("Tani Maju") && row.contains("60,934,375"));

        choose(page.findViewById(R.id.actSector), "All");
        choose(page.findViewById(R.id.actLoanPeriod), "12 Months");
        waitUntil("the 12-month offer", () -> list.getAdapter().getCount() == 1
                && texts(list.getAdapter().getView(0, null, list)).contains("Lion Kitchen Fund"));

        // The filter: the monthly rate up to 3% and fixed repayments only, which no 12-month offer has.
        tap(page.findViewById(R.id.llFilter));
        View filter = popup();
        tap(filter.findViewById(R.id.price_slider));
        clickItem((ListView) filter.findViewById(R.id.lv), "Fixed Repayment");
        tap(filter.findViewById(R.id.tvRightTitle));
        waitUntil("no offer", () -> "0".equals(text(page, R.id.tvResult)) && list.getAdapter().getCount() == 0);
    }

    /**
     * Job 2: an offer quoted for a typed amount, applied for; the draft's checklist: the loan
     * information, the terms and the terms and conditions; without the borrower's profile Submit
     * stays disabled, and the draft is deleted.
     */
    @Test
    public void applyCompleteAndSubmitADraft() throws Exception {
        View draft = applyFor("Lion Retail Growth", "6000");
        // 6000 at 1.2% a month for 6 months: 6,432.00 repaid.
        assertTrue(text(draft, R.id.tvTotalRepayment), text(draft, R.id.tvTotalRepayment).contains("6,432.00"));
        assertTrue(text(draft, R.id.tvloan_name).startsWith("LOAN-"));
        View checked = completeChecklist(draft);
        // The borrower's profile is not complete yet, so Submit stays disabled; the draft is deleted.
        assertTrue("Submit waits for the borrower's profile", !checked.findViewById(R.id.btnSubmit).isEnabled());
        // A new amount saved on the draft (5000 at 1.2% a month for 6 months: 5,360.00 repaid) shows in the field.
        amount(checked, R.id.edtLoanAmount, "5000");
        waitUntil("the new amount saved", () -> text(checked, R.id.tvTotalRepayment).contains("5,360.00"));
        assertTrue(text(checked, R.id.edtLoanAmount), text(checked, R.id.edtLoanAmount).contains("5,000.00"));
        tap(checked.findViewById(R.id.btnDelete));
        android.app.AlertDialog sure = (android.app.AlertDialog) waitForDialog("the delete question");
        tap(sure.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        waitUntil("the draft deleted", () -> find(LoanDetailFragment.class) == null);
    }

    /**
     * Job 2: with the borrower's profile complete, the completed draft is submitted; my
     * applications show it under review, and once the back office rejects it, rejected: its
     * organiser's message is read there; with a new amount it is submitted again and is under
     * review, and once rejected again it is opened from the list that still shows it under review
     * and deleted.
     */
    @Test
    public void submitADraftForReview() throws Exception {
        startApp();
        signUpAndLogIn();
        fillPersonalInformation();
        backHome();
        fillHouseholdAndBusiness();
        backHome();
        View checked = completeChecklist(applyOn(offers().getView(), "Lion Retail Growth", "6000"));
        String alias = text(checked, R.id.tvloan_name);
        assertTrue("Submit is enabled", checked.findViewById(R.id.btnSubmit).isEnabled());
        tap(checked.findViewById(R.id.btnSubmit));
        waitUntil("the thank-you message", () -> dialogText() != null && dialogText().equals(activity.getString(R.string.thank_you_for_your_application)));
        tap(((android.app.AlertDialog) waitForDialog("the thank-you message")).getButton(android.content.DialogInterface.BUTTON_NEUTRAL));
        View applications = waitFor(MyLoanApplicationsFragment.class).getView();
        waitUntil("the application under review", () -> texts(applications).containsAll(java.util.Arrays.asList(alias, "Reviewing")));
        // Once the back office rejects it, the user opens it and reads the organiser's message.
        View rejected = rejectedApplication(alias);
        tapRow((ListView) rejected.findViewById(R.id.lv), activity.getString(R.string.message_from_loan_organiser));
        View message = waitFor(app.loan.detail.LoanMessageFragment.class).getView();
        android.webkit.WebView page = (android.webkit.WebView) message.findViewById(R.id.wv);
        waitUntil("the organiser's message", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("Please add a photo of the shop front.", shadowOf(page).getLastLoadDataWithBaseURL().data);
        back(message);
        // A new amount, saved (3500 at 1.2% a month for 6 months: 3,752.00 repaid), and submitted again.
        View changed = waitFor(app.loan.detail.LoanApplicationFragment.class).getView();
        loaded(changed);
        amount(changed, R.id.edtLoanAmount, "3500");
        waitUntil("the new amount saved", () -> text(changed, R.id.tvTotalRepayment).contains("3,752.00"));
        assertTrue("Submit is enabled", changed.findViewById(R.id.btnSubmit).isEnabled());
        tap(changed.findViewById(R.id.btnSubmit));
        View resubmitted = waitFor(MyLoanApplicationsFragment.class).getView();
        waitUntil("the application under review again", () -> find(app.loan.detail.LoanApplicationFragment.class) == null
                && texts(resubmitted).containsAll(java.util.Arrays.asList(alias, "Reviewing")));
        tapRow((ListView) resubmitted.findViewById(R.id.lv_loan), alias);
        View review = waitFor(app.loan.detail.LoanApplicationDetailFragment.class).getView();
        waitUntil("3500 under review", () -> "Reviewing".equals(text(review, R.id.tv_status))
                && text(review, R.id.edtLoanAmount).contains("3,500.00") && text(review, R.id.tvTotalRepayment).contains("3,752.00"));
        back(review);
        // Rejected once more while the list still shows it under review: opened from there, it
        // shows rejected, and is deleted.
        View stale = waitFor(MyLoanApplicationsFragment.class).getView();
        waitUntil("the application still under review", () -> texts(stale).containsAll(java.util.Arrays.asList(alias, "Reviewing")));
        post("/backoffice/loan/review", "loan_alias", alias, "decision", "reject", "message", "Please add a photo of the shop front.");
        tapRow((ListView) stale.findViewById(R.id.lv_loan), alias);
        View rejectedAgain = waitFor(app.loan.detail.LoanApplicationFragment.class).getView();
        loaded(rejectedAgain);
        assertEquals("Rejected", text(rejectedAgain, R.id.tv_status));
        tap(rejectedAgain.findViewById(R.id.btnDelete));
        View left = waitFor(MyLoanApplicationsFragment.class).getView();
        waitUntil("the application deleted", () -> find(app.loan.detail.LoanApplicationFragment.class) == null && !texts(left).contains(alias));
    }

    /**
     * Job 3: a loan the organiser arranged raises funds (My loan shows it, with its investors);
     * once disbursed it is repaid: its statements and its repayment schedule. A loan of twelve
     * statements shows them in a list a finger scrolls.
     */
    @Test
    public void followMyLoansFromFundraisingToRepayment() throws Exception {
        startApp();
        signUpAndLogIn();
        String alias = arrangedLoan();
        post("/backoffice/loan/invest", "loan_alias", alias, "investor", "Mary Lim", "country", "SG", "amount", "2000");
        View myLoan = openMyLoans();
        ListView loans = (ListView) myLoan.findViewById(R.id.lv_loan);
        waitUntil("the loan", () -> rowWith(loans, alias) >= 0);
        View r0 = row(loans, alias);
        tap(r0.findViewById(R.id.containt));
        View fundraising = waitFor(app.loan.detail2.LoanDetailFragment.class).getView();
        waitUntil("the amount raised", () -> String.join("\n", texts(fundraising)).contains("2,000.00"));
        assertTrue(text(fundraising, R.id.tvDisbursementDate), text(fundraising, R.id.tvDisbursementDate).startsWith("Disbursement date: "));
        tap(fundraising.findViewById(R.id.btn_loan_investors));
        View investors = waitFor(app.loan.detail2.LoanInvestorsFragment.class).getView();
        waitUntil("the investor", () -> texts(investors).contains("Mary Lim"));

        // The organiser disburses it: My loan shows it being repaid, with its statement and schedule.
        post("/backoffice/loan/disburse", "loan_alias", alias);
        backHome();
        ListView repaid = (ListView) openMyLoans().findViewById(R.id.lv_loan);
        waitUntil("the loan being repaid", () -> String.join("\n", texts(repaid.getAdapter().getView(rowWith(repaid, alias), null, repaid))).contains("6,432.00"));
        // Its next payment: the risk of defaulting explained.
        tap(row(repaid, alias).findViewById(R.id.LLNextPaymentDue));
        android.app.Dialog risk = waitForDialog("the risk of defaulting");
        assertTrue(texts(risk.getWindow().getDecorView()).contains("Risk of defaulting"));
        tap(risk.findViewById(R.id.btnLate));
        backHome();
        View servicing = openLoan(alias);
        // 6000 less the 2% administration and 1% secured-loan fees: 5,820.00 held for the borrower.
        assertTrue(text(servicing, R.id.tvHoldAcclount).contains("5,820.00"));
        tap(servicing.findViewById(R.id.btnStatuement));
        View statement = waitFor(app.loan.detail2.StatementFragment.class).getView();
        waitUntil("the disbursement", () -> String.join("\n", texts(statement)).contains("5,820.00"));
        backHome();
        tap(openLoan(alias).findViewById(R.id.repayment_schedule));
        View schedule = waitFor(app.loan.detail2.RepaymentScheduleFragment.class).getView();
        // Six monthly statements of 1,000.00 and 72.00 interest.
        waitUntil("the schedule", () -> String.join("\n", texts(schedule)).contains("(6/6)"));
        assertTrue(String.join("\n", texts(schedule)).contains("1,072.00"));
        assertEquals("$6,432.00", text(schedule, R.id.tv_outstanding));

        // A loan of twelve statements lists them in a list of its own on the page: a finger's drag
        // that starts on the list's top edge scrolls the list, not the page around it.
        String longer = post("/backoffice/loan/arrange", "mobile_number", MOBILE, "offer", "Lion Kitchen Fund", "amount", "6000")
                .getAsJsonObject("result").get("loan_alias").getAsString();
        post("/backoffice/loan/invest", "loan_alias", longer, "investor", "Mary Lim", "amount", "6000");
        post("/backoffice/loan/disburse", "loan_alias", longer);
        backHome();
        View page = openLoan(longer);
        ListView statements = (ListView) page.findViewById(R.id.elvScroll);
        waitUntil("the twelve statements", () -> statements.isShown() && statements.getAdapter().getCount() == 12);
        statements.requestRectangleOnScreen(new android.graphics.Rect(0, 0, statements.getWidth(), statements.getHeight()), true);
        settle(1);
        int pageAt = page.findViewById(R.id.scrollview).getScrollY();
        dragUp(statements);
        assertTrue("the list scrolled", statements.getFirstVisiblePosition() > 0);
        assertEquals(pageAt, page.findViewById(R.id.scrollview).getScrollY());
    }

    /** A finger's drag up from the view's top edge (its first row of pixels, on screen), by most of its height. */
    private void dragUp(View list) throws Exception {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        drag(list.getRootView(), x, at[1], x, at[1] - list.getHeight() + 16);
        settle(3);
    }

    /**
     * Job 4: the borrower repays from the wallet (Pay on the loan, an amount, the slide and the
     * password: the receipt), then cashes out the hold account to the wallet.
     */
    @Test
    public void repayFromTheWalletAndCashOut() throws Exception {
        startApp();
        signUpAndLogIn();
        String alias = disbursedLoan();
        fund("500");
        ListView loans = (ListView) openMyLoans().findViewById(R.id.lv_loan);
        waitUntil("the loan being repaid", () -> rowWith(loans, alias) >= 0);
        tap(row(loans, alias).findViewById(R.id.btnPay));
        View pay = waitFor(app.loan.detail2.CashOutRepaymentFragment.class).getView();
        loaded(pay);
        repayAmount(pay, "100");
        View receipt = receiptOf(pay, "100.00");
        assertTrue(text(receipt, R.id.tvReceiptNO).startsWith("Receipt no: RC"));

        // The hold account (5,820.00) is cashed out to the wallet.
        backHome();
        View loan = openLoan(alias);
        assertTrue(String.join("\n", texts(loan)).contains("100.00"));
        tap(loan.findViewById(R.id.btnCashOut));
        View cashOut = waitFor(app.loan.detail2.CashOutRepaymentFragment.class).getView();
        loaded(cashOut);
        assertTrue(text(cashOut, R.id.tvAmount), text(cashOut, R.id.tvAmount).contains("5,820.00"));
        receiptOf(cashOut, "5,820.00");
    }

    /** Job 4's mistakes: a repayment of 0, above what is outstanding, or above the wallet's balance is refused. */
    @Test
    public void repaymentsTheScreenRefuses() throws Exception {
        startApp();
        signUpAndLogIn();
        String alias = disbursedLoan();
        ListView loans = (ListView) openMyLoans().findViewById(R.id.lv_loan);
        waitUntil("the loan being repaid", () -> rowWith(loans, alias) >= 0);
        tap(row(loans, alias).findViewById(R.id.btnPay));
        View pay = waitFor(app.loan.detail2.CashOutRepaymentFragment.class).getView();
        loaded(pay);
        String[][] refused = {{"0", activity.getString(R.string.please_enter_a_valid_amount)},
                {"7000", activity.getString(R.string.repayment_amount_should_no_exceed_the_outstanding_amount)},
                {"100", activity.getString(R.string.slide_insufficient_balance)}};
        for (String[] mistake : refused) {
            repayAmount(pay, mistake[0]);
            slideToPay(pay);
            waitUntil(mistake[1], () -> mistake[1].equals(dialogText()));
            closeDialog();
        }
    }

    /**
     * Job 4: the leader repays a group loan: each member's share typed on its row, then the
     * wallet pays them together (the slide and the password): the receipt, and each member's
     * share is off what the member owes.
     */
    @Test
    public void repayAGroupLoanPerMember() throws Exception {
        startApp();
        signUpAndLogIn();
        String alias = arrangedLoan();
        post("/backoffice/loan/member", "loan_alias", alias, "name", "Siti Aminah", "amount", "3000");
        post("/backoffice/loan/invest", "loan_alias", alias, "investor", "Mary Lim", "amount", "9000");
        post("/backoffice/loan/disburse", "loan_alias", alias);
        fund("500");
        ListView loans = (ListView) openMyLoans().findViewById(R.id.lv_loan);
        waitUntil("the group loan", () -> rowWith(loans, alias) >= 0);
        tap(row(loans, alias).findViewById(R.id.btnPay));
        View group = waitFor(app.loan.detail2.GroupLoanRepaymentFragment.class).getView();
        loaded(group);
        // The due date, with its short form beside it: "Due On 18 Jan 2027 (18 Jan 27)".
        assertTrue(text(group, R.id.tvDueBy), text(group, R.id.tvDueBy).matches("Due On (\\d{2} \\w{3}) \\d{2}(\\d{2}) \\(\\1 \\2\\)"));
        ListView members = (ListView) group.findViewById(R.id.elv);
        waitUntil("both members", () -> members.getChildCount() == 2);
        // The member's amount, deleted, is nothing to pay: it does not come back.
        amount(members.getChildAt(1), R.id.etActual, "");
        assertEquals("0.00", text(members.getChildAt(1), R.id.etActual));
        amount(members.getChildAt(0), R.id.etActual, "100");
        amount(members.getChildAt(1), R.id.etActual, "50");
        tap(group.findViewById(R.id.btnConfirm));
        View pay = waitFor(app.loan.detail2.PaymentFragment.class).getView();
        loaded(pay);
        assertTrue(text(pay, R.id.tvAmount), text(pay, R.id.tvAmount).contains("150.00"));
        View receipt = receiptOf(pay, "150.00");
        assertTrue(text(receipt, R.id.tvReceiptNO).startsWith("Receipt no: RC"));
    }

    /** Job 5: the borrower profile: household finance (a form the stand-in describes) and the business profile. */
    @Test
    public void keepMyBorrowerProfile() throws Exception {
        startApp();
        signUpAndLogIn();
        fillHouseholdAndBusiness();
        // Opened again, it shows what was saved.
        tap(waitFor(app.loan.personalinfo.LoanProfileFragment.class).getView().findViewById(R.id.cdBusiness));
        View again = waitFor(app.loan.personalinfo.BusinessProfileFragment.class).getView();
        waitUntil("the saved name", () -> String.join("\n", texts(again)).contains("Ah Kow Provisions"));
    }

    /** The household finance and the business profile (with a photo) filled from the loan profile tab. */
    private void fillHouseholdAndBusiness() throws Exception {
        View profile = openMyProfile();
        tap(profile.findViewById(R.id.cdHuseHold));
        View household = waitFor(app.loan.personalinfo.BorrowerInfoFragment.class).getView();
        waitUntil("the household form", () -> texts(household).contains("Monthly household income*"));
        loaded(household);
        typeIn(household, "How many people live in your household?*", "4");
        typeIn(household, "Monthly household income*", "3000");
        typeIn(household, "Monthly household expenses*", "1800");
        tap(viewWithText(household, "Yes"));
        tap(household.findViewById(R.id.tvSave));
        waitUntil("the household finance saved", () -> find(app.loan.personalinfo.BorrowerInfoFragment.class) == null);

        // The business profile: a photo of the business picked from the gallery, and its name.
        tap(waitFor(app.loan.personalinfo.LoanProfileFragment.class).getView().findViewById(R.id.cdBusiness));
        View business = waitFor(app.loan.personalinfo.BusinessProfileFragment.class).getView();
        loaded(business);
        tap(business.findViewById(R.id.RLAddImage));
        answerPicture();
        waitUntil("the business photo", () -> business.findViewById(R.id.photo).isShown());
        typeIn(business, activity.getString(R.string.what_is_the_name_of_your_business) + "*", "Ah Kow Provisions");
        tap(business.findViewById(R.id.tvSave));
        waitUntil("the business profile saved", () -> find(app.loan.personalinfo.BusinessProfileFragment.class) == null);
    }

    /**
     * Job 5: the personal information in its three pages. The Me page shows the residing address
     * given in the KYC form and takes a selfie; the finance page the income; the ID page refuses
     * Done without the ID's photos, then takes both sides from the camera and closes.
     */
    @Test
    public void personalInformationWithIdPhotos() throws Exception {
        startApp();
        signUpAndLogIn();
        fillPersonalInformation();
    }

    /** The KYC form submitted, then the personal information's three pages filled from the loan profile tab. */
    private void fillPersonalInformation() throws Exception {
        fillKycForm(openKycForm());
        tap(waitFor(app.address.KycVerificationFragment.class).getView().findViewById(R.id.btnSubmit));
        tap(waitFor(app.address.ConfirmKycFragment2.class).getView().findViewById(R.id.btnSubmit));
        waitUntil("the submitted message", () -> dialogText() != null);
        closeDialog();
        tapTab(0);
        backHome();
        tap(openMyProfile().findViewById(R.id.cdPersonalInfo));
        View pages = waitFor(app.loan.personalinfo.PersonalInfoFragment.class).getView();
        View me = waitFor(app.loan.borrower.finance.MePersonalInformationFragment.class).getView();
        waitUntil("the residing address", () -> String.join("\n", texts(me)).contains("12 Lorong 1"));
        tap(me.findViewById(R.id.LLPhoto));
        answerPicture();
        tap(pages.findViewById(R.id.tvNext));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.findViewById(R.id.viewpager);
        waitUntil("the finance page", () -> pager.getCurrentItem() == 1);
        pass(700);
        View finance = waitFor(app.loan.borrower.finance.PersonalInfoFinanceFragment.class).getView();
        dropDown(finance.findViewById(R.id.actSourceOfIncome), activity.getString(R.string.salary));
        dropDown(finance.findViewById(R.id.atCurrency), "SGD");
        type((EditText) finance.findViewById(R.id.etSalary), "3200");
        pickInPopup(finance.findViewById(R.id.actOccupation), "Employee");
        tap(pages.findViewById(R.id.tvNext));
        waitUntil("the ID page", () -> pager.getCurrentItem() == 2);
        pass(700);
        View id = waitFor(app.loan.borrower.finance.IdentityInfoFragment.class).getView();
        pickInPopup(id.findViewById(R.id.atIdentificationType), "Work permit");
        type((EditText) id.findViewById(R.id.etIdentificationNo), "G1234567N");
        pickDate(id.findViewById(R.id.atIssueDate), 2021, 0, 15);
        tap(pages.findViewById(R.id.tvNext));
        assertEquals(activity.getString(R.string.id_front_required), dialogText());
        closeDialog();
        tap(id.findViewById(R.id.LLIDFront));
        answerPicture();
        tap(id.findViewById(R.id.LLIDBack));
        answerPicture();
        waitUntil("both sides", () -> id.findViewById(R.id.ivIDFront).isShown() && id.findViewById(R.id.ivIDBackPhoto).isShown());
        tap(pages.findViewById(R.id.tvNext));
        waitUntil("the personal information saved", () -> find(app.loan.personalinfo.PersonalInfoFragment.class) == null);
    }

    /** Job 1's mistakes: no amount marks the field; an amount of 0 finds nothing, and a valid one then lists the offers. */
    @Test
    public void loanOffersNeedAnAmount() throws Exception {
        View page = openOffers().getView();
        EditText amount = (EditText) page.findViewById(R.id.edtBorrowAmount);
        amount(page, R.id.edtBorrowAmount, "");
        assertEquals(activity.getString(R.string.validator_empty), String.valueOf(amount.getError()));
        amount(page, R.id.edtBorrowAmount, "0");
        assertEquals("0", text(page, R.id.tvResult));
        amount(page, R.id.edtBorrowAmount, "800");
        ListView list = (ListView) page.findViewById(R.id.lv);
        waitUntil("three offers", () -> list.getAdapter().getCount() == 3 && "3".equals(text(page, R.id.tvResult)));
    }

    /* ------------------------------------------------------------------ the user's ways */

    /**
     * The draft's checklist completed: the loan information with a photo from the gallery, the
     * loan term (its fees and statements for 6000), the terms and conditions accepted: the draft's
     * page again.
     */
    private View completeChecklist(View draft) throws Exception {
        ListView checklist = (ListView) draft.findViewById(R.id.lv);

        // Loan information: the area, a short description and the borrower's story.
        tapRow(checklist, activity.getString(R.string.loan_information));
        View information = waitFor(app.loan.detail2.LoanInformationFragment.class).getView();
        loaded(information);
        assertEquals("Retail", text(information, R.id.etSector));
        type((EditText) information.findViewById(R.id.etArea), "Toa Payoh");
        type((EditText) information.findViewById(R.id.etShortDescription), "A provision shop restocking");
        type((EditText) information.findViewById(R.id.etBorrowerStory), "Ah Kow has run the shop for ten years.");
        pickFromGallery(information.findViewById(R.id.RLAddImage));
        waitUntil("the photo shown", () -> information.findViewById(R.id.banner).isShown());
        tap(information.findViewById(R.id.tvSave));
        View back = waitFor(LoanDetailFragment.class).getView();
        loaded(back);

        // The loan term: its fees and the statements of 6000.
        tapRow((ListView) back.findViewById(R.id.lv), activity.getString(R.string.loan_term));
        View term = waitFor(app.loan.detail.LoanTermsFragment.class).getView();
        waitUntil("the terms", () -> text(term, R.id.etInterestRate).equals("1.2%"));
        assertTrue(String.join("\n", texts(term)).contains("1,072.00"));
        back(term);

        // The terms and conditions, accepted once both boxes are ticked.
        View again = waitFor(LoanDetailFragment.class).getView();
        loaded(again);
        tapRow((ListView) again.findViewById(R.id.lv), activity.getString(R.string.terms_and_conditions));
        View tnc = waitFor(app.loan.detail.LoanTermsFragment2.class).getView();
        assertTrue("Accept waits for both boxes", !tnc.findViewById(R.id.btnAccept).isEnabled());
        tap(tnc.findViewById(R.id.checkbox1));
        tap(tnc.findViewById(R.id.checkbox2));
        tap(tnc.findViewById(R.id.btnAccept));
        View checked = waitFor(LoanDetailFragment.class).getView();
        loaded(checked);
        return checked;
    }

    /** Home > Business loan, then "+" on the applications tab: the loan offers. */
    private LoanListFragment openOffers() throws Exception {
        startApp();
        signUpAndLogIn();
        return offers();
    }

    /** From Home: Business loan, then "+" on the applications tab: the loan offers. */
    private LoanListFragment offers() throws Exception {
        openHomeTile(13);
        waitFor(LoanMainFragment.class);
        MyLoanApplicationsFragment applications = waitFor(MyLoanApplicationsFragment.class);
        pass(1000);
        tap(applications.getView().findViewById(R.id.fabAdd));
        pass(1000);
        return waitFor(LoanListFragment.class);
    }

    /** Finds the offers for 5000, opens the offer, quotes the amount and applies: the draft's page. */
    private View applyFor(String offer, String amount) throws Exception {
        startApp();
        signUpAndLogIn();
        return applyOn(offers().getView(), offer, amount);
    }

    /** On the offers, finds those for 5000, opens the offer, quotes the amount and applies: the draft's page. */
    private View applyOn(View page, String offer, String amount) throws Exception {
        amount(page, R.id.edtBorrowAmount, "5000");
        ListView list = (ListView) page.findViewById(R.id.lv);
        waitUntil("the offers", () -> list.getAdapter().getCount() == 3);
        clickItem(list, offer);
        View quote = waitFor(LoanDetailFragment2.class).getView();
        waitUntil("the quote", () -> text(quote, R.id.tvTotalRepayment).contains("5,360.00"));
        amount(quote, R.id.edtLoanAmount, amount);
        waitUntil("the new quote", () -> !text(quote, R.id.tvTotalRepayment).contains("5,360.00"));
        tap(quote.findViewById(R.id.btnApply));
        View draft = waitFor(LoanDetailFragment.class).getView();
        waitUntil("the draft", () -> text(draft, R.id.tvloan_name).startsWith("LOAN-"));
        loaded(draft);
        return draft;
    }

    /** The back office rejects the application under review; the user opens it from Home > Business loan: its page, loaded. */
    private View rejectedApplication(String alias) throws Exception {
        post("/backoffice/loan/review", "loan_alias", alias, "decision", "reject", "message", "Please add a photo of the shop front.");
        backHome();
        openHomeTile(13);
        View applications = waitFor(MyLoanApplicationsFragment.class).getView();
        waitUntil("the application rejected", () -> texts(applications).containsAll(java.util.Arrays.asList(alias, "Rejected")));
        tapRow((ListView) applications.findViewById(R.id.lv_loan), alias);
        View rejected = waitFor(app.loan.detail.LoanApplicationFragment.class).getView();
        loaded(rejected);
        assertEquals("Rejected", text(rejected, R.id.tv_status));
        return rejected;
    }

    /** Gives the password when the app asks for it (it does not within 15 minutes of the last time). */
    private void passwordIfAsked() throws Exception {
        for (int i = 0; i < 5; i++) {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.etPassword) != null) {
                    enterPassword(PASSWORD);
                    return;
                }
            }
            settle(1);
        }
    }

    /** Slides to pay on the page and gives the password if asked: the receipt, once it shows the amount. */
    private View receiptOf(View pay, String amount) throws Exception {
        slideToPay(pay);
        passwordIfAsked();
        View receipt = waitFor(app.loan.detail2.LoanReceiptFragment.class).getView();
        waitUntil("the receipt of " + amount, () -> text(receipt, R.id.tvAmount).contains(amount));
        return receipt;
    }

    /** Taps the amount to repay and types another in its dialog. */
    private void repayAmount(View pay, String amount) throws Exception {
        tap(pay.findViewById(R.id.LLpaymentAmount));
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) waitForDialog("the amount");
        type((EditText) dialog.findViewById(R.id.inputAmout), amount);
        tap(dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
    }

    /** Taps the toolbar's back arrow of the page. */
    private void back(View page) throws Exception {
        android.view.ViewGroup toolbar = (android.view.ViewGroup) page.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                tap(toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(ListView list, String text) throws Exception {
        row(list, text);
        clickItem(list, text);
    }

    /** Waits until the page's loading view is gone. */
    private void loaded(View page) throws Exception {
        waitUntil("the page loaded", () -> !page.findViewById(R.id.ld).isShown());
        pass(300);
    }

    /**
     * The device's gallery holds a picture of the shop (a JPEG in its Pictures folder, which its
     * media store lists); the add-photo tap opens the picker, where the user opens the gallery
     * tab, goes on to the preview of the picked picture and applies it; once it is uploaded,
     * Save goes back.
     */
    private void pickFromGallery(View add) throws Exception {
        java.io.File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        android.graphics.Bitmap shop = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        shop.eraseColor(android.graphics.Color.rgb(200, 120, 40));
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(folder, "shop.jpg"))) {
            shop.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.Robolectric.setupContentProvider(DevicePictures.class, android.provider.MediaStore.AUTHORITY);
        tap(add);
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // The picker covers the app's screen while it is open.
        controller.pause().stop();
        android.app.Activity picker = org.robolectric.Robolectric.buildActivity(
                com.obnomex.slide.userapp.activity.loan.MultipleImageSelectorLoanActivity.class, open.intent).setup().get();
        settle(3);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) picker.findViewById(R.id.tabs);
        tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        android.view.ViewGroup gallery = (android.view.ViewGroup) picker.findViewById(R.id.container);
        waitUntil("the gallery's picture", () -> gallery.getChildCount() == 1 && gallery.getChildAt(0).isShown()
                && ((android.view.ViewGroup) gallery.getChildAt(0)).getChildCount() == 1);
        tap(picker.findViewById(R.id.tvSave));
        org.robolectric.shadows.ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        android.app.Activity shown = org.robolectric.Robolectric.buildActivity(
                com.zhihu.matisse.internal.ui.SelectedPreviewActivity.class, preview.intent).setup().get();
        tap(viewWithText(shown.getWindow().getDecorView(), "Apply"));
        shadowOf(picker).receiveResult(preview.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        View uploaded = picker.findViewById(R.id.gvUploaded);
        waitUntil("the uploaded photo", () -> uploaded.isShown() && ((android.widget.GridView) uploaded).getCount() == 1);
        tap(picker.findViewById(R.id.tvSave));
        assertTrue("the picker closed", picker.isFinishing());
        shadowOf(activity).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();
        settle(5);
    }

    /** A loan of 6000 the organiser arranged for the user: its alias. */
    private String arrangedLoan() throws Exception {
        return post("/backoffice/loan/arrange", "mobile_number", MOBILE, "offer", "Lion Retail Growth", "amount", "6000")
                .getAsJsonObject("result").get("loan_alias").getAsString();
    }

    /** A loan of 6000 the organiser arranged for the user, invested in and disbursed: its alias. */
    private String disbursedLoan() throws Exception {
        String alias = arrangedLoan();
        post("/backoffice/loan/invest", "loan_alias", alias, "investor", "Mary Lim", "amount", "6000");
        post("/backoffice/loan/disburse", "loan_alias", alias);
        return alias;
    }

    /** Tops the wallet up through the app (the back office approves the transfer); back on Home. */
    private void fund(String amount) throws Exception {
        topUp(amount);
        backHome();
    }

    /** Home > Business loan > My profile. */
    private View openMyProfile() throws Exception {
        openHomeTile(13);
        View main = waitFor(LoanMainFragment.class).getView();
        tap(((com.ogaclejapan.smarttablayout.SmartTabLayout) main.findViewById(R.id.smarttab)).getTabAt(2));
        pass(1000);
        return waitFor(app.loan.personalinfo.LoanProfileFragment.class).getView();
    }

    /** The shown view whose text is the text. */
    private static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the field of a form that its label names (the field beside the label). */
    private void typeIn(View form, String label, String text) throws Exception {
        View parent = (View) viewWithText(form, label).getParent();
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collectFields(parent, fields);
        tap(fields.get(0));
        type(fields.get(0), text);
    }

    private static void collectFields(View v, java.util.List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectFields(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Home > Business loan > My loan, then the loan being repaid: its page, loaded. */
    private View openLoan(String alias) throws Exception {
        ListView loans = (ListView) openMyLoans().findViewById(R.id.lv_loan);
        waitUntil("the loan being repaid", () -> rowWith(loans, alias) >= 0);
        tap(row(loans, alias).findViewById(R.id.containt));
        View page = waitFor(app.loan.detail2.LoanDetailFragment2.class).getView();
        waitUntil("the hold account", () -> !text(page, R.id.tvHoldAcclount).isEmpty());
        loaded(page);
        return page;
    }

    /** Home > Business loan > My loan. */
    private View openMyLoans() throws Exception {
        openHomeTile(13);
        View main = waitFor(LoanMainFragment.class).getView();
        tap(((com.ogaclejapan.smarttablayout.SmartTabLayout) main.findViewById(R.id.smarttab)).getTabAt(1));
        View myLoan = waitFor(app.loan.detail2.MyLoanFragment.class).getView();
        pass(1500);
        return myLoan;
    }

    /** The row that shows the text, scrolled to the top of the list as a finger does. */
    private View row(ListView list, String text) throws Exception {
        int position = rowWith(list, text);
        if (position >= 0) list.setSelection(position);
        for (int tries = 0; tries < 20; tries++) {
            settle(1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (String.join("\n", texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The position of the list's row that shows the text, or -1. */
    private static int rowWith(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (String.join("\n", texts(list.getAdapter().getView(i, null, list))).contains(text)) return i;
        }
        return -1;
    }

    /** Types an amount and presses the keyboard's Done. */
    private void amount(View page, int id, String amount) throws Exception {
        EditText field = (EditText) page.findViewById(id);
        tap(field);
        type(field, amount);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(3);
    }

    /** Taps a drop-down field, picks the option in its list and confirms with Done. */
    private void choose(View field, String option) throws Exception {
        tap(field);
        View list = popup();
        clickItem((ListView) list.findViewById(R.id.lv), option);
        tap(list.findViewById(R.id.tvRightTitle));
        pass(300);
    }

    /** Taps a drop-down field and picks the entry of its list that shows the text. */
    private void dropDown(View field, String text) throws Exception {
        android.widget.AutoCompleteTextView choices = (android.widget.AutoCompleteTextView) field;
        tap(choices);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (String.join(" ", texts(((android.widget.ListAdapter) choices.getAdapter()).getView(i, null, (android.view.ViewGroup) field.getParent()))).contains(text)) {
                pick(choices, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /** The content of the pop-up window on screen. */
    private View popup() throws Exception {
        waitUntil("a pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        settle(1);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }
}
