package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.R;
import app.account.contact.MeFragment;
import app.account.contact.TopUpHistoryFragment;
import app.account.contact.WalletFragment;
import app.home.widget.HomeFragment;
import app.slide.transactions.TransactionReceiptFragment;
import app.slide.transactions.TransactionsFragment;
import com.applidium.headerlistview.HeaderListView;
import com.obnomex.slide.userapp.fragment.chat.ChatFragment;
import com.obnomex.slide.userapp.fragment.chat.ChatListFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home dashboard, the transaction history, receipts, statement and notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends app.JobTestBase {

    /**
     * Right after login Home shows the balance and every tile the user's menu and wallet allow;
     * after a top-up made through the app, back on Home, it shows the new balance, and the
     * banner of the ad the back office put up opens the top-up.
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
        assertEquals(200, post("/backoffice/ad/add", "title", "Top up now", "type", "in_app",
                "reference_link", "slide_wallet").get("status_code").getAsInt());
        topUp("137.45");
        backUntil(() -> find(HomeFragment.class) != null && find(HomeFragment.class).isResumed());
        HomeFragment back = waitFor(HomeFragment.class);
        waitUntil("the new balance", () -> "$137.45".equals(balance(back)));
        View banner = back.getView().findViewById(R.id.vpPromo);
        waitUntil("the banner", () -> ((android.support.v4.view.ViewPager) banner).getAdapter() != null);
        tap(banner);
        waitFor(app.banktransfer.status.TopUpRequestFragment.class);
    }

    /**
     * The history lists the top-up made through the app; a filter of another module shows the
     * stand-in's message instead of rows; the top-up's row opens its receipt.
     */
    @Test
    public void historyListsATopUpAndOpensItsReceipt() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("137.45");
        tapTab("History");
        TransactionsFragment history = waitFor(TransactionsFragment.class);
        ListView rows = ((HeaderListView) history.getView().findViewWithTag("hlv")).getListView();
        waitUntil("the top-up row", () -> texts(rows).containsAll(Arrays.asList("Top Up", "$137.45")));
        AutoCompleteTextView filter = (AutoCompleteTextView) history.getView().findViewById(R.id.actTrxFilter);
        pick(filter, 1);
        // Time passes while the answer comes: the "Updating" note of the first load goes, the answer's shows.
        waitUntil("the empty bills history", () -> {
            pass(100);
            return rows.getChildCount() == 0 && texts(history.getView()).contains("You have no transactions in this period.");
        });
        pick(filter, 3);
        waitUntil("the top-up row again", () -> texts(rows).contains("Top Up"));
        opensTheTopUpReceipt(rows);
    }

    /**
     * With 11 top-ups (the user's requests and the back office's approvals over the stand-in's
     * HTTP), the history shows the first page of 10; scrolled to the end, the 11th is added.
     */
    @Test
    public void historyAddsItsNextPageAtTheEnd() throws Exception {
        startApp();
        signUpAndLogIn();
        String token = com.obnomex.slide.userapp.helper.UserSession.getInstance(activity).getToken();
        for (int amount = 10; amount <= 20; amount++) {
            post("/backoffice/topup/approve", "transfer_reference_number", postAs(token,
                    "/ewallet_service/user/self/ewallet/topup/request", "amount", String.valueOf(amount),
                    "country_currency_code", "SG-SGD").getAsJsonObject("result")
                    .getAsJsonObject("transaction_info").get("transaction_no").getAsString());
        }
        tapTab("History");
        ListView rows = ((HeaderListView) waitFor(TransactionsFragment.class).getView().findViewWithTag("hlv")).getListView();
        waitUntil("the first page", () -> texts(rows).contains("$20.00"));
        waitUntil("the 11th top-up at the end", () -> {
            rows.setSelection(rows.getCount() - 1);
            pass(100);
            return texts(rows).contains("$10.00");
        });
    }

    /**
     * Me, the wallet, a tap on the wallet: its statement lists the top-up made through the app,
     * and the row opens its receipt.
     */
    @Test
    public void walletStatementListsATopUp() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("137.45");
        tapTab("Me");
        MeFragment me = waitFor(MeFragment.class);
        AdapterView<?> menu = (AdapterView<?>) me.getView().findViewById(R.id.gv);
        waitUntil("the Me menu", () -> texts(menu).contains(activity.getString(R.string.slidewallet)));
        // The password of the top-up a moment ago still stands: the wallet opens without asking.
        tap(row(menu, activity.getString(R.string.slidewallet)));
        WalletFragment wallet = waitFor(WalletFragment.class);
        ListView wallets = ((HeaderListView) wallet.getView().findViewWithTag("hlv")).getListView();
        waitUntil("the wallets", () -> texts(wallets).contains("Singapore Dollar"));
        tap(row(wallets, "Singapore Dollar"));
        pass(1000);
        TopUpHistoryFragment statement = waitFor(TopUpHistoryFragment.class);
        ListView rows = ((HeaderListView) statement.getView().findViewWithTag("hlv")).getListView();
        waitUntil("the top-up in the statement", () -> texts(rows).containsAll(Arrays.asList("Top Up", "$137.45")));
        opensTheTopUpReceipt(rows);
    }

    /**
     * A bill paid through the app: its receipt offers to share it, and the SMS app opens with the
     * bill's message; the history lists the payment, and its row opens the bill's receipt.
     */
    @Test
    public void billReceiptSharedBySmsAndOpenedFromTheHistory() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("100");
        backHome();
        post("/backoffice/bill/issue", "product_id", "SPBILL", "customer_id", "1234567890",
                "customer_name", NAME, "amount", "45.20");
        openHomeTile(5);
        clickItem(waitForItems(waitFor(app.billing.billdetails.BillerListFragment.class).getView(), R.id.gv), "Electricity");
        View form = waitFor(app.billing.billdetails.BillDetailsFragment.class).getView();
        waitUntil("the biller", () -> texts(form).contains("SP Group bill"));
        type((EditText) form.findViewById(R.id.etID), "1234567890");
        tap(form.findViewById(R.id.RLButton));
        View pay = waitFor(app.billing.billdetails.BillPaymentFragment.class).getView();
        waitUntil("the bill", () -> texts(pay).contains("$45.70"));
        slide((android.support.v4.widget.SlidingPaneLayout) pay.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        View paid = waitFor(TransactionReceiptFragment.class).getView();
        assertEquals(activity.getString(R.string.slidebill_receipt), ((TextView) paid.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup share = (ViewGroup) paid.findViewById(R.id.amvShare);
        waitUntil("the share button", () -> share.isShown() && share.getChildCount() > 0);
        tap(share.getChildAt(0));
        AdapterView<?> choices = (AdapterView<?>) all(waitForDialog("the share choices").getWindow().getDecorView(), AdapterView.class).get(0);
        shadowOf(activity).clearNextStartedActivities();
        clickItem(choices, "SMS");
        String sms = shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.startsWith("SP Group bill SGD 45.70 paid for 1234567890. Ref "));

        tapTab("History");
        app.slide.transactions.TransactionsTabFragment tab = waitFor(app.slide.transactions.TransactionsTabFragment.class);
        ListView rows = ((HeaderListView) waitFor(TransactionsFragment.class).getView().findViewWithTag("hlv")).getListView();
        waitUntil("the bill payment", () -> texts(rows).contains("Bill payment"));
        tap(row(rows, "Bill payment"));
        waitUntil("the bill's receipt", () -> {
            TransactionReceiptFragment receipt = find(tab.getChildFragmentManager(), TransactionReceiptFragment.class);
            return receipt != null && receipt.getView() != null
                    && texts(receipt.getView().findViewById(R.id.lv)).containsAll(Arrays.asList("SP Group bill", "1234567890"));
        });
    }

    /**
     * The back office's approval of a top-up made through the app is notified: the Notifications
     * tab shows it in the app's own chat, which opens on it (a notice, with no reply bar).
     */
    @Test
    public void notificationOfATopUpShowsAndOpens() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("137.45");
        tapTab(activity.getString(R.string.notifications));
        AdapterView<?> chats = (AdapterView<?>) waitFor(ChatListFragment.class).getView().findViewById(R.id.lvChatList);
        String notice = "Top Up: SGD 137.45 credited to your wallet.";
        waitUntil("the notification", () -> texts(chats).contains(notice));
        tap(row(chats, notice));
        ChatFragment chat = waitFor(ChatFragment.class);
        AdapterView<?> lines = (AdapterView<?>) chat.getView().findViewById(R.id.lvChat);
        waitUntil("the notice", () -> texts(lines).contains(notice));
        assertFalse(chat.getView().findViewById(R.id.llbottom).isShown());
    }

    /** The top-up's row opens its receipt: the amount, the kind and the item's lines. */
    private void opensTheTopUpReceipt(ListView rows) throws Exception {
        tap(row(rows, "Top Up"));
        TransactionReceiptFragment receipt = waitFor(TransactionReceiptFragment.class);
        ListView lines = (ListView) receipt.getView().findViewById(R.id.lv);
        waitUntil("the receipt", () -> texts(lines).containsAll(Arrays.asList("$137.45", "Transaction type", "Top Up")));
    }

    /** Taps the main tab whose label is shown. */
    private void tapTab(String label) throws Exception {
        View bar = all(activity.getWindow().getDecorView(), com.ashokvarma.bottomnavigation.BottomNavigationBar.class).get(0);
        for (View tab : all(bar, View.class)) {
            if (tab != bar && tab.isClickable() && texts(tab).contains(label)) {
                tap(tab);
                pass(1000);
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The shown row of the list whose texts hold the text. */
    private static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static List<View> all(View v, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    private static String balance(HomeFragment home) {
        return String.valueOf(((TextView) home.getView().findViewById(R.id.tv2)).getText());
    }
}
