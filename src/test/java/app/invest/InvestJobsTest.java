package app.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.JobTestBase;
import app.R;
import app.invest.fragment.InvestorListingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The investor's jobs (issue 17), each from the start: a new user signs up, logs in and opens
 * Home > Investment, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest extends JobTestBase {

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

    /* ------------------------------------------------------------------ the user's ways */

    /** A new user logs in and opens Home > Investment: the Listing tab. */
    private View openListing() throws Exception {
        startApp();
        signUpAndLogIn();
        openHomeTile(18);
        View page = waitFor(InvestorListingFragment.class).getView();
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.erv);
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        return page;
    }

    private void search(View page, String text) throws Exception {
        EditText field = (EditText) page.findViewById(R.id.etSearch);
        tap(field);
        type(field, text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(3);
    }

    /** The card on screen that shows the text. */
    private View card(RecyclerView cards, String text) throws Exception {
        for (int tries = 0; tries < 30; tries++) {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (String.join("\n", texts(cards.getChildAt(i))).contains(text)) return cards.getChildAt(i);
            }
            settle(1);
        }
        throw new AssertionError("no card shows " + text);
    }

    private static String text(View page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }
}
