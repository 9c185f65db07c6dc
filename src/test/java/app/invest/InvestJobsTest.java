package app.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.address.KycVerificationFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.invest.fragment.FundraisingReturnsFragment;
import app.invest.fragment.InvestDetailFragment;
import app.invest.fragment.InvestMainFragment;
import app.invest.fragment.InvestPaymentFragment;
import app.invest.tutorial.TutorialFirstFragment;
import app.investor.closed.ClosedTabFragment;
import app.investor.closed.FundraiseListingFragment;
import app.investor.closed.ServicingListingFragment;
import app.invest.fragment.MyInvestmentsFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import app.invest.fragment.InvestorListingFragment;
import app.loan.detail2.LoanReceiptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

/**
 * The investor's jobs, each from the start: a new user signs up, logs in and opens
 * Home > Investment, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest extends app.loan.LoanAreaActions {

    /** The loans raising funds are listed; a search by name narrows them, and one with no match empties the list. */
    @Test
    public void browseAndSearchTheListing() throws Exception {
        View page = openListing();
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.erv);
        assertTrue(String.join("\n", texts(card(cards, "Warung Sejahtera"))).contains("Retail"));
        search(page, "kopi");
        waitUntil("one card", () -> cards.getAdapter().getItemCount() == 1);
        assertTrue(text(page, R.id.tvSearchResultFound), text(page, R.id.tvSearchResultFound).startsWith("1 investment"));
        card(cards, "Kopi Pagi");
        search(page, "nothing like it");
        waitUntil("no card", () -> cards.getAdapter().getItemCount() == 0);
        assertEquals("0 result for 'nothing like it'", text(page, R.id.tvSearchResultFound));
    }

    /**
     * Job 1: a loan's detail, then its return schedule: the return of the least amount, and of
     * 1,000.00 picked from the amounts, with a statement a month.
     */
    @Test
    public void projectTheReturnsForAnAmount() throws Exception {
        View page = openListing();
        tap(card((RecyclerView) page.findViewById(R.id.erv), "Kopi Pagi").findViewById(R.id.LLUserInfo));
        View detail = waitFor(InvestDetailFragment.class).getView();
        waitUntil("the borrower", () -> "Ahmad Lee".equals(text(detail, R.id.tvBorrowerName)));
        assertEquals("Lion Capital", text(detail, R.id.tvLoanOrganizerName));
        tap(detail.findViewById(R.id.tvReturnSchedule));
        View returns = waitFor(FundraisingReturnsFragment.class).getView();
        // 100 at 1.5% a month for 12 months returns 18.00.
        waitUntil("the return of 100", () -> text(returns, R.id.tvReturnAmount).contains("18.00"));
        tap(returns.findViewById(R.id.edInvestAmount));
        View amounts = popup();
        type((EditText) amounts.findViewById(R.id.etSearch), "1000");
        settle(2);
        clickItem((ListView) amounts.findViewById(R.id.lv), "$1,000.00");
        waitUntil("the return of 1000", () -> text(returns, R.id.tvReturnAmount).contains("180.00"));
        RecyclerView schedule = (RecyclerView) returns.findViewById(R.id.recyclerView);
        waitUntil("a statement a month", () -> schedule.getAdapter() != null && schedule.getAdapter().getItemCount() >= 3);
        String first = String.join("\n", texts(schedule.getChildAt(0)));
        assertTrue(first, first.contains("15.00") && first.contains("Interest"));
    }

    /**
     * A verified user with money in the wallet invests the least amount in a loan: the quote, the
     * slide and the password; the receipt shows it, the loan raised that much more, and My
     * investments lists it under Fundraising.
     */
    @Test
    public void investFromTheWallet() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        fund("500");
        View page = listing();
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.erv);
        tap(card(cards, "Kopi Pagi").findViewById(R.id.btnInvest));
        View pay = waitFor(InvestPaymentFragment.class).getView();
        // 100 (the least) at 1.5% a month for 12 months returns 18.00; the wallet pays 100 and a fee of 1.
        waitUntil("the quote", () -> text(pay, R.id.tvReturnAmount).contains("18.00"));
        assertTrue(text(pay, R.id.tvTotalPayAmount), text(pay, R.id.tvTotalPayAmount).contains("101.00"));
        slideToPay(pay);
        enterPassword(PASSWORD);
        View receipt = waitFor(LoanReceiptFragment.class).getView();
        waitUntil("the receipt", () -> text(receipt, R.id.tvReceiptNO).startsWith("Receipt no: RC"));
        assertTrue(text(receipt, R.id.tvAmount), text(receipt, R.id.tvAmount).contains("100.00"));

        // The loan raised 100 more; My investments shows the tutorial once, then lists the investment.
        backHome();
        View again = listing();
        assertTrue(String.join("\n", texts(card((RecyclerView) again.findViewById(R.id.erv), "Kopi Pagi"))).contains("12,100.00"));
        View main = find(InvestMainFragment.class).getView();
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.smarttab);
        tap(tabs.getTabAt(1));
        waitUntil("the tutorial", () -> main.findViewById(R.id.LLTutorial).isShown());
        tap(waitFor(TutorialFirstFragment.class).getView().findViewById(R.id.LLSkipTutorial));
        assertEquals(View.GONE, main.findViewById(R.id.LLTutorial).getVisibility());
        View mine = waitFor(FundraiseListingFragment.class).getView();
        card((RecyclerView) mine.findViewById(R.id.erv), "Kopi Pagi");
        tap(tabs.getTabAt(0));
        tap(tabs.getTabAt(1));
        assertEquals("skipped once, the tutorial stays away", View.GONE, main.findViewById(R.id.LLTutorial).getVisibility());
    }

    /**
     * Job 3: my investments at each stage. Two investments made through the app; one loan is then
     * disbursed (Servicing), the other disbursed and repaid in full (Closed); none still raises
     * funds (Fundraising shows its empty state).
     */
    @Test
    public void myInvestmentsAtEachStage() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        fund("500");
        invest("Kopi Pagi");
        backHome();
        invest("Warung Sejahtera");
        post("/backoffice/loan/invest", "loan_alias", "Kopi Pagi", "investor", "Mary Lim", "amount", "22900");
        post("/backoffice/loan/disburse", "loan_alias", "Kopi Pagi");
        post("/backoffice/loan/invest", "loan_alias", "Warung Sejahtera", "investor", "Mary Lim", "amount", "11900");
        post("/backoffice/loan/disburse", "loan_alias", "Warung Sejahtera");
        post("/backoffice/loan/repaid", "loan_alias", "Warung Sejahtera");
        backHome();
        openHomeTile(18);
        View main = waitFor(InvestMainFragment.class).getView();
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.smarttab);
        tap(tabs.getTabAt(1));
        pass(500);
        tap(waitFor(TutorialFirstFragment.class).getView().findViewById(R.id.LLSkipTutorial));
        View mine = waitFor(MyInvestmentsFragment.class).getView();
        View fundraising = waitFor(FundraiseListingFragment.class).getView();
        waitUntil("no fundraising investment", () -> fundraising.findViewById(R.id.LLEmpty).isShown());
        assertEquals("no error dialog", null, dialogText());
        SmartTabLayout stages = (SmartTabLayout) mine.findViewById(R.id.smarttab);
        tap(stages.getTabAt(1));
        pass(1500);
        card((RecyclerView) waitFor(ServicingListingFragment.class).getView().findViewById(R.id.erv), "Kopi Pagi");
        tap(stages.getTabAt(2));
        pass(1500);
        card((RecyclerView) waitFor(ClosedTabFragment.class).getView().findViewById(R.id.erv), "Warung Sejahtera");
    }

    /** With too little money in the wallet the slider gives way to Top up, which opens the top-up. */
    @Test
    public void tooLittleMoneyOffersATopUp() throws Exception {
        View page = openListing();
        tap(card((RecyclerView) page.findViewById(R.id.erv), "Kopi Pagi").findViewById(R.id.btnInvest));
        View pay = waitFor(InvestPaymentFragment.class).getView();
        waitUntil("the quote", () -> text(pay, R.id.tvTotalPayAmount).contains("101.00"));
        waitUntil("Top up instead of the slider", () -> pay.findViewById(R.id.btnTopUp).isShown());
        assertEquals(View.GONE, pay.findViewById(R.id.RLSlide).getVisibility());
        tap(pay.findViewById(R.id.btnTopUp));
        waitFor(TopUpRequestFragment.class);
    }

    /** A loan in a currency the wallet's has no exchange rate to is refused at payment. */
    @Test
    public void aWalletCurrencyWithNoRateIsRefused() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        View page = listing();
        tap(card((RecyclerView) page.findViewById(R.id.erv), "Shwe Tea House").findViewById(R.id.btnInvest));
        View pay = waitFor(InvestPaymentFragment.class).getView();
        waitUntil("the quote", () -> !text(pay, R.id.tvReturnAmount).isEmpty());
        slideToPay(pay);
        enterPassword(PASSWORD);
        waitUntil("the refusal", () -> dialogText() != null && dialogText().startsWith("This loan only accepts payment in MMK"));
    }

    /**
     * Job 2: a user who is not verified is sent to identity verification for investors when
     * paying; once the form (with the bank account for payouts) is sent, the app goes back to the
     * listing and opens the loan's payment again.
     */
    @Test
    public void anInvestorWhoIsNotVerifiedIsSentToKyc() throws Exception {
        startApp();
        signUpAndLogIn();
        fund("200");
        View page = listing();
        tap(card((RecyclerView) page.findViewById(R.id.erv), "Kopi Pagi").findViewById(R.id.btnInvest));
        View pay = waitFor(InvestPaymentFragment.class).getView();
        waitUntil("the quote", () -> text(pay, R.id.tvTotalPayAmount).contains("101.00"));
        slideToPay(pay);
        enterPassword(PASSWORD);
        View kyc = waitFor(KycVerificationFragment.class).getView();
        pickInPopup(kyc.findViewById(R.id.actIdType), "Passport");
        fillKycForm(kyc);
        View form = waitFor(KycVerificationFragment.class).getView();
        pickInPopup(form.findViewById(R.id.actBankName), "DBS Bank");
        type((EditText) form.findViewById(R.id.etNameBankAccount), "Tan Ah Kow");
        type((EditText) form.findViewById(R.id.etAccountNo), "1234567890");
        tap(form.findViewById(R.id.btnSubmit));
        tap(waitFor(app.address.ConfirmKycFragment2.class).getView().findViewById(R.id.btnSubmit));
        waitUntil("the investor registered", () -> "Start investing now!".equals(dialogText()));
        closeDialog();
        View again = waitFor(InvestPaymentFragment.class).getView();
        waitUntil("the quote again", () -> text(again, R.id.tvTotalPayAmount).contains("101.00"));
        activity.onBackPressed();
        waitUntil("the listing", () -> find(InvestPaymentFragment.class) == null && find(InvestorListingFragment.class) != null
                && find(InvestorListingFragment.class).getView().isShown());
    }

    /* ------------------------------------------------------------------ the user's ways */

    /** A new user logs in and opens Home > Investment: the Listing tab. */
    private View openListing() throws Exception {
        startApp();
        signUpAndLogIn();
        return listing();
    }

    /** Home > Investment: the Listing tab with its two cards. */
    private View listing() throws Exception {
        openHomeTile(18);
        View page = waitFor(InvestorListingFragment.class).getView();
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.erv);
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        pass(1500);
        return page;
    }

    private void search(View page, String text) throws Exception {
        EditText field = (EditText) page.findViewById(R.id.etSearch);
        tap(field);
        type(field, text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(3);
    }

    /** The card that shows the text, scrolled to as a finger does. */
    private View card(RecyclerView cards, String text) throws Exception {
        cards.scrollToPosition(0);
        for (int tries = 0; tries < 30; tries++) {
            settle(1);
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (String.join("\n", texts(cards.getChildAt(i))).contains(text)) return cards.getChildAt(i);
            }
            cards.scrollBy(0, cards.getHeight() / 2);
        }
        throw new AssertionError("no card shows " + text);
    }

    /** Invests the least amount in the loan from the listing: the slide and, if asked, the password; the receipt. */
    private void invest(String loan) throws Exception {
        View page = listing();
        tap(card((RecyclerView) page.findViewById(R.id.erv), loan).findViewById(R.id.btnInvest));
        View pay = waitFor(InvestPaymentFragment.class).getView();
        waitUntil("the quote", () -> text(pay, R.id.tvTotalPayAmount).contains("101.00"));
        slideToPay(pay);
        enterPassword(PASSWORD);
        View receipt = waitFor(LoanReceiptFragment.class).getView();
        waitUntil("the receipt", () -> text(receipt, R.id.tvReceiptNO).startsWith("Receipt no: RC"));
    }

    /** Tops the wallet up through the app (the back office approves the transfer); back on Home. */
    private void fund(String amount) throws Exception {
        topUp(amount);
        backHome();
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
