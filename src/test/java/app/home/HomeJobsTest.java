package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.R;
import app.home.widget.HomeFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: the Home dashboard, the transaction history, receipts, statement and notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends app.JobTestBase {

    /**
     * Right after login Home shows the balance and every tile the user's menu and wallet allow;
     * after a top-up made through the app, back on Home, it shows the new balance.
     */
    @Test
    public void homeShowsTheBalanceAndTilesAndFollowsATopUp() throws Exception {
        startApp();
        signUpAndLogIn();
        HomeFragment home = waitFor(HomeFragment.class);
        assertEquals("$0.00", balance(home));
        assertTrue(texts(home.getView().findViewById(R.id.gv)).containsAll(Arrays.asList("Top up", "Send money",
                "Local transfer", "Slide prepaid or bills", "Pay", "Collect", "Promotions", "Flash deals",
                "Business loan", "Salary", "Money exchange")));
        topUp("137.45");
        for (int i = 0; i < 8 && (find(HomeFragment.class) == null || !find(HomeFragment.class).isResumed()); i++) {
            activity.onBackPressed();
            settle(2);
        }
        HomeFragment back = waitFor(HomeFragment.class);
        waitUntil("the new balance", () -> "$137.45".equals(balance(back)));
    }

    private static String balance(HomeFragment home) {
        return String.valueOf(((TextView) home.getView().findViewById(R.id.tv2)).getText());
    }
}
