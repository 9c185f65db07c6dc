package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import app.JobTestBase;
import app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending money abroad and to another user, as a user goes from the Home tab: the providers'
 * rates, the recipients, confirm and pay, the transfer's status and receipt, and the local
 * transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class RemittanceJobsTest extends JobTestBase {

    /** The search shows each provider's offer for 200 SGD to IDR: rate, fee and what it costs. */
    @Test
    public void compareRatesAndPickProvider() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        RemittanceSearchFragment search = searchOffers("200");
        String shown = String.join("\n", texts(search.getView().findViewById(R.id.recyclerView)));
        assertTrue(shown, shown.contains("Example Remittance Co."));
        assertTrue(shown, shown.contains("Fast Send Pte Ltd"));
        assertTrue(shown, shown.contains("2,250,000.00"));
        assertTrue(shown, shown.contains("205.00 SGD"));
        pickOffer(search);
        waitFor(RecipientSelectFragment.class);
    }

    /** An amount above the offer's per-transaction limit is refused when the offer is picked. */
    @Test
    public void amountAboveTheLimit() throws Exception {
        startApp();
        signUpAndLogIn();
        pickOffer(searchOffers("6000"));
        waitUntil("the limit message", () -> dialogText() != null && dialogText().contains("exceeds our per transaction limits"));
        assertTrue(dialogText(), dialogText().contains("SGD 5,000"));
    }

    /* ------------------------------------------------------------------ the way there */

    /** The Home "Send money" tile, its provider notice, then a search of the amount to IDR. */
    private RemittanceSearchFragment searchOffers(String amount) throws Exception {
        openHomeTile(10);
        closeDialog();
        RemittanceSearchFragment search = waitFor(RemittanceSearchFragment.class);
        View screen = search.getView();
        Spinner to = (Spinner) screen.findViewById(R.id.spToCurrencyLong);
        waitUntil("the currencies", () -> to.getAdapter() != null && to.getAdapter().getCount() > 1);
        tap(to);
        for (int i = 0; i < to.getAdapter().getCount(); i++) {
            if (texts(to.getAdapter().getView(i, null, to)).toString().contains("IDR")) to.setSelection(i);
        }
        settle(3);
        type((android.widget.EditText) screen.findViewById(R.id.edtFromAmount), amount);
        tap(screen.findViewById(R.id.btnSearch));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitUntil("the offers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        settle(3);
        return search;
    }

    /** Taps the first offer, which opens its details, and its pay section. */
    private void pickOffer(RemittanceSearchFragment search) throws Exception {
        RecyclerView list = (RecyclerView) search.getView().findViewById(R.id.recyclerView);
        tap(list.getChildAt(0).findViewById(R.id.llRoot));
        tap(list.getChildAt(0).findViewById(R.id.llPay));
    }
}
