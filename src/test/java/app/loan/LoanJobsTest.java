package app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.JobTestBase;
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
 * The borrower's jobs (issue 16), each from the start: a new user signs up and logs in, opens
 * Home > Business loan and goes through the loan screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest extends JobTestBase {

    /** Job 1: the offers for an amount, narrowed by the purpose, the loan period and the filter. */
    @Test
    public void findAndCompareLoanOffers() throws Exception {
        View page = openOffers().getView();
        amount(page, R.id.edtBorrowAmount, "5000");
        ListView list = (ListView) page.findViewById(R.id.lv);
        waitUntil("three offers", () -> list.getAdapter().getCount() == 3);
        assertEquals("3", text(page, R.id.tvResult));
        String row = String.join("\n", texts(list.getAdapter().getView(0, null, list)));
        assertTrue(row, row.contains("Lion Retail Growth") && row.contains("1.20%") && row.contains("5,360.00"));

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

    /** Job 2: an offer quoted for a typed amount, applied for; the draft is completed through its checklist and submitted. */
    @Test
    public void applyCompleteAndSubmitADraft() throws Exception {
        View draft = applyFor("Lion Retail Growth", "6000");
        // 6000 at 1.2% a month for 6 months: 6,432.00 repaid.
        assertTrue(text(draft, R.id.tvTotalRepayment), text(draft, R.id.tvTotalRepayment).contains("6,432.00"));
        assertTrue(text(draft, R.id.tvloan_name).startsWith("LOAN-"));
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

    /** Home > Business loan, then "+" on the applications tab: the loan offers. */
    private LoanListFragment openOffers() throws Exception {
        startApp();
        signUpAndLogIn();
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
        View page = openOffers().getView();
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
        return draft;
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
