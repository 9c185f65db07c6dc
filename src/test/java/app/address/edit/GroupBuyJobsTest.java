package app.address.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.address.AreaJobActions;

/**
 * Group-buy deals (flash deals) and delivery addresses, from the start: a new user signs up and
 * logs in through the screens, then finds a deal (search, its QR code, its link), looks at it,
 * buys it with the wallet or a card, and keeps delivery addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobsTest extends AreaJobActions {

    /**
     * Job 1: the flash deals of my country; a search narrows them (or finds none); one opens.
     * The deal's link (as its share gives it) opens it again from its QR code and as a link
     * that starts the app.
     */
    @Test
    public void findDeals() throws Exception {
        View deals = openFlashDeals();
        android.widget.AdapterView<?> grid = waitForItems(deals, R.id.gv);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(rowTexts(grid).containsAll(java.util.Arrays.asList("Bluetooth Earbuds", "Durian Feast for Two")));
        EditText search = ((com.quinny898.library.persistentsearch.SearchBox) deals.findViewById(R.id.searchbox)).getSearch();
        type(search, "kimchi");
        waitUntil("no deal found", () -> deals.findViewById(R.id.tvNotFound).isShown());
        type(search, "durian");
        waitUntil("one deal", () -> grid.isShown() && grid.getAdapter().getCount() == 1);
        pass(100);
        tap(grid.getChildAt(0));
        View detail = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the deal", () -> "Durian Feast for Two".equals(((TextView) detail.findViewById(R.id.tvName)).getText().toString()));
        String link = shareLink(detail);

        // The deal's QR code, read by the scan screen's camera, opens the deal.
        activity.onBackPressed();
        pass(500);
        tap(waitFor(GroupBuyListingFragment.class).getView().findViewById(R.id.ivQRCode));
        ScanQrFragment scan = waitFor(ScanQrFragment.class);
        com.google.android.gms.vision.barcode.Barcode read = new com.google.android.gms.vision.barcode.Barcode();
        read.rawValue = link;
        read.displayValue = link;
        ((com.google.android.gms.samples.vision.barcodereader.BarcodeCapture) scan.getChildFragmentManager()
                .findFragmentById(R.id.barcode)).onBarcodeDetected(read);
        View scanned = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the scanned deal", () -> "Durian Feast for Two".equals(((TextView) scanned.findViewById(R.id.tvName)).getText().toString()));

        // The link, tapped in another app, starts the app on the deal.
        controller.pause().stop().destroy();
        settle(1);
        controller = org.robolectric.Robolectric.buildActivity(com.obnomex.slide.userapp.activity.MainActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))).setup();
        activity = controller.get();
        View linked = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the linked deal", () -> "Durian Feast for Two".equals(((TextView) linked.findViewById(R.id.tvName)).getText().toString()));
    }

    /**
     * Job 2: a deal shows its prices, discount, stock and merchant; it is shared with its link,
     * and the merchant is called or e-mailed through the phone's apps.
     */
    @Test
    public void lookAtDeal() throws Exception {
        android.widget.AdapterView<?> grid = waitForItems(openFlashDeals(), R.id.gv);
        pass(100);
        tap(grid.getChildAt(0));
        View detail = waitFor(GroupBuyDetailFragment.class).getView();
        TextView name = (TextView) detail.findViewById(R.id.tvName);
        waitUntil("the deal", () -> "Bluetooth Earbuds".equals(name.getText().toString()));
        assertEquals("$59.00", ((TextView) detail.findViewById(R.id.tvSellingPrice)).getText().toString());
        assertEquals("$89.00", ((TextView) detail.findViewById(R.id.tvUsualPrice)).getText().toString());
        assertEquals("33%\nOff", ((TextView) detail.findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals("40 Bought", ((TextView) detail.findViewById(R.id.tvBought)).getText().toString());
        assertEquals("60 Left", ((TextView) detail.findViewById(R.id.tvQtyleft)).getText().toString());
        assertEquals("Gadget Hub", ((TextView) detail.findViewById(R.id.tvMerchantName)).getText().toString());
        assertTrue(shareLink(detail).startsWith("https://slide.sg/deal/"));

        tap(detail.findViewById(R.id.btnCallMerchant));
        android.content.Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+6562345678", call.getDataString());
        tap(detail.findViewById(R.id.btnEmailMerchant));
        android.content.Intent email = shadowOf(activity).getNextStartedActivity();
        if (android.content.Intent.ACTION_CHOOSER.equals(email.getAction())) email = email.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("sales@gadgethub.example", email.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Job 3 (wallet): two of a deal, collected at the merchant, with a promo code, paid from the
     * wallet after the password; the receipt shows, the wallet and the stock go down.
     */
    @Test
    public void buyDealFromWallet() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("100");
        // The back office makes the merchant's promo code (the app has no screen for it).
        post("/backoffice/promo/add", "code", "FLASH5", "amount", "5", "country_code", "SG",
                "transaction_type", "merchant", "expiry_at", "2099-12-31", "quantity", "100");
        View options = buy("Durian Feast for Two");
        assertTrue(rowTexts((android.widget.AdapterView<?>) options.findViewById(R.id.elv)).contains("Self collect at Durian Corner"));
        tap(options.findViewById(R.id.ivPlusBtn));
        assertEquals("2", ((TextView) options.findViewById(R.id.tvQuantity)).getText().toString());
        tap(options.findViewById(R.id.LLProceedPayment));
        View pay = waitFor(GroupBuyPaymentFragment.class).getView();
        TextView total = (TextView) pay.findViewById(R.id.tvTotal);
        waitUntil("the total", () -> "$81.32".equals(total.getText().toString()));
        // The merchant's promo code takes $5 off.
        tap(pay.findViewById(R.id.llPromoCode));
        View promo = waitForDialog("the promotions").getWindow().getDecorView();
        tap(promo.findViewById(R.id.btnAdd));
        type((EditText) promo.findViewById(R.id.etPromoCode), "flash5");
        tap(promo.findViewById(R.id.btnAdd));
        waitUntil("the promotion", () -> "$76.32".equals(total.getText().toString()));
        tap(promo.findViewById(R.id.tvClose));
        // The password given for the top-up minutes ago still holds: no prompt this time.
        slide((android.support.v4.widget.SlidingPaneLayout) pay.findViewById(R.id.splSlide));
        android.widget.AdapterView<?> receipt = waitForItems(waitFor(GroupBuyReceiptFragment.class).getView(), R.id.listv);
        assertTrue(rowTexts(receipt).containsAll(java.util.Arrays.asList("$76.32", "Durian Feast for Two", "2")));
        // The deal has two fewer left; the wallet paid the total.
        View again = openDeal("Durian Feast for Two");
        assertEquals("36 Left", ((TextView) again.findViewById(R.id.tvQtyleft)).getText().toString());
        tap(again.findViewById(R.id.btnBuyItem));
        waitForItems(waitFor(PurchaseOptionsFragment.class).getView(), R.id.elv);
        tap(find(PurchaseOptionsFragment.class).getView().findViewById(R.id.LLProceedPayment));
        TextView balance = (TextView) waitFor(GroupBuyPaymentFragment.class).getView().findViewById(R.id.tvBalance);
        waitUntil("the balance", () -> "Bal $23.68 SGD".equals(balance.getText().toString()));
    }

    /**
     * Job 3 (card): the deal paid by card after the password: the gateway's page takes the card
     * in the web view and sends the app back with its approval; the receipt shows the card's fee.
     */
    @Test
    public void buyDealByCard() throws Exception {
        startApp();
        signUpAndLogIn();
        tap(buy("Bluetooth Earbuds").findViewById(R.id.LLProceedPayment));
        View pay = waitFor(GroupBuyPaymentFragment.class).getView();
        TextView total = (TextView) pay.findViewById(R.id.tvTotal);
        waitUntil("the total", () -> "$63.13".equals(total.getText().toString()));
        tap(pay.findViewById(R.id.spPaymentMode));
        android.widget.ListView list = shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView();
        tapText(list, "Credit / debit card");
        waitUntil("the card's fee", () -> "$64.13".equals(total.getText().toString()));
        slide((android.support.v4.widget.SlidingPaneLayout) pay.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        waitUntil("the gateway's page", () -> find(app.base.WebDialogFragment.class) != null);
        // What the app posts to the gateway's page in its web view (Robolectric's web view keeps no record of a post).
        android.os.Bundle posted = find(app.base.WebDialogFragment.class).getArguments();
        android.webkit.WebView page = (android.webkit.WebView) find(app.base.WebDialogFragment.class).getDialog().findViewById(R.id.wv);
        sendPage(page, posted.getString("url"), posted.getString("params"), "card_number", "4111 1111 1111 1111", "expiry", "12/30");
        android.widget.AdapterView<?> receipt = waitForItems(waitFor(GroupBuyReceiptFragment.class).getView(), R.id.listv);
        assertTrue(rowTexts(receipt).containsAll(java.util.Arrays.asList("$64.13", "Bluetooth Earbuds", "$1.00")));
    }

    /**
     * Job 4: the delivery address of an order, from its payment screen: the first one is added
     * for me, then edited and deleted in the address book.
     */
    @Test
    public void keepDeliveryAddresses() throws Exception {
        startApp();
        signUpAndLogIn();
        tap(openDoorDeliveryPayment().findViewById(R.id.LLShippingAddressContainer));
        // No address yet: the new address is for me (my name and number), at the address I give.
        View place = waitFor(AddressEditFragment.class).getView();
        waitUntil("the recipient", () -> texts(place).contains(NAME + "\n+65 " + MOBILE));
        pickInPopup(place.findViewById(R.id.etIDProvince), "Central Region");
        pickInPopup(place.findViewById(R.id.etIDCity), "Toa Payoh");
        type((EditText) place.findViewById(R.id.etIDAddress), "8 Kim Keat Road");
        type((EditText) place.findViewById(R.id.etIDPostalcode), "310008");
        tap(place.findViewById(R.id.LLSave));
        // Back on Home (the address book was opened as the Home tab's new stack); the order,
        // started again, ships to the new address.
        View shipTo = openDoorDeliveryPayment().findViewById(R.id.tvShippingDetails);
        waitUntil("the address", () -> texts(shipTo).get(0).contains("8 Kim Keat Road, Central Region, Toa Payoh, Singapore 310008"));

        // Edited in the address book: the list shows the new street.
        tap(find(GroupBuyPaymentFragment.class).getView().findViewById(R.id.LLShippingAddressContainer));
        View book = waitFor(AddressBookFragment.class).getView();
        android.widget.AdapterView<?> rows = waitForItems(book, R.id.lv);
        tap(book.findViewById(R.id.tvEdit));
        tap(rows.getChildAt(0));
        View edit = waitFor(AddressEditFragment.class).getView();
        waitUntil("the address to edit", () -> "8 Kim Keat Road".equals(((EditText) edit.findViewById(R.id.etIDAddress)).getText().toString()));
        type((EditText) edit.findViewById(R.id.etIDAddress), "10 Kim Keat Road");
        tap(edit.findViewById(R.id.LLSave));
        android.widget.AdapterView<?> edited = waitForItems(waitFor(AddressBookFragment.class).getView(), R.id.lv);
        waitUntil("the new street", () -> String.join(" ", rowTexts(edited)).contains("10 Kim Keat Road"));

        // Deleted (swiped open in edit mode): with no address left, the add screen opens.
        settle(10);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(AddressBookFragment.class).getView().findViewById(R.id.lv);
        com.daimajia.swipe.SwipeLayout row = (com.daimajia.swipe.SwipeLayout) list.getChildAt(0);
        swipeOpen(row);
        tap(row.findViewById(R.id.ivDelete));
        closeDialog();
        waitUntil("the add screen", () -> find(AddressEditFragment.class) != null && find(AddressBookFragment.class) == null);
    }

    /**
     * Job 4's recipient, as a user with a friend picks one: Lim asked to be my friend and I
     * accepted in the contacts; the delivery address's recipient is picked among my friends:
     * their mobile number with a leading 0 is refused, without it Lim is the recipient.
     */
    @Test
    public void friendsMobileWithLeadingZeroIsRefused() throws Exception {
        startApp();
        signUpAndLogIn();
        String lim = otherUser("Lim Mei Ling", "65", "98765432");
        postAs(lim, "/backoffice/chat", "cmd", "friend_send_request", "friend_id", backend.getStore().userOfLogin("65" + MOBILE).id);
        tapTab(2);
        View chats = waitFor(com.obnomex.slide.userapp.fragment.chat.ChatListFragment.class).getView();
        tap(findText(chats.findViewById(R.id.amvMore), activity.getString(R.string.chat_new_chat)));
        pass(640);
        tap(waitFor(com.obnomex.slide.userapp.fragment.chat.ContactsFragment.class).getView().findViewById(R.id.llNewFriend));
        View asked = waitFor(com.obnomex.slide.userapp.fragment.chat.NewFriendFragment.class).getView();
        tap(findText(asked.findViewById(R.id.lvNewFriend), activity.getString(R.string.new_friend_accept)));
        waitUntil("Lim added", () -> texts(asked).contains(activity.getString(R.string.new_friend_added)));
        activity.onBackPressed();
        settle(3);
        tapTab(0);

        tap(openDoorDeliveryPayment().findViewById(R.id.LLShippingAddressContainer));
        // The recipients list my contacts once I allowed the app to read them (seen on the next visit).
        tap(waitFor(AddressEditFragment.class).getView().findViewById(R.id.LLRecipientDetails));
        waitFor(RecipientSelectFragment.class);
        allowPermissions();
        activity.onBackPressed();
        pass(320);
        tap(waitFor(AddressEditFragment.class).getView().findViewById(R.id.LLRecipientDetails));
        View select = waitFor(RecipientSelectFragment.class).getView();
        android.widget.AdapterView<?> friends = waitForItems(select, R.id.lvContacts);

        waitUntil("my friend", () -> findText(friends, "Lim Mei Ling") != null);
        tapText(friends, "Lim Mei Ling");
        View recipient = waitFor(AddRecipientGroupBuyFragment.class).getView();
        EditText mobile = (EditText) recipient.findViewById(R.id.etMobileNo);
        assertEquals("98765432", mobile.getText().toString());
        type(mobile, "098765432");
        tap(recipient.findViewById(R.id.btnAdd));
        assertEquals("Mobile No. cannot have leading zero", dialogText());
        closeDialog();
        // Without the 0, Lim becomes the recipient of the address being added.
        type(mobile, "98765432");
        tap(recipient.findViewById(R.id.btnAdd));
        waitUntil("Lim as the recipient", () -> find(AddRecipientGroupBuyFragment.class) == null && find(AddressEditFragment.class) != null
                && texts(find(AddressEditFragment.class).getView()).contains("Lim Mei Ling\n+65 98765432"));
    }

    /**
     * The purchase's mistakes, each refused as the code says: a quantity above the stock, door
     * delivery with no address, and a wallet below the total.
     */
    @Test
    public void purchaseMistakesAreRefused() throws Exception {
        startApp();
        signUpAndLogIn();
        View options = buy("Kaya Toast Set");
        android.widget.AdapterView<?> modes = (android.widget.AdapterView<?>) options.findViewById(R.id.elv);
        tap(options.findViewById(R.id.ivPlusBtn));
        tap(options.findViewById(R.id.ivPlusBtn));
        assertEquals("2", ((TextView) options.findViewById(R.id.tvQuantity)).getText().toString());
        assertEquals("Purchase limit reached", ((TextView) options.findViewById(R.id.tvQuantityLeft)).getText().toString());

        tapText(modes, "Door delivery");
        tap(options.findViewById(R.id.LLProceedPayment));
        View pay = waitFor(GroupBuyPaymentFragment.class).getView();
        slide((android.support.v4.widget.SlidingPaneLayout) pay.findViewById(R.id.splSlide));
        assertEquals("Please add select the shipping address", dialogText());
        closeDialog();

        activity.onBackPressed();
        pass(300);
        View again = waitFor(PurchaseOptionsFragment.class).getView();
        tapText(waitForItems(again, R.id.elv), "Self collect at Kopi Place");
        tap(again.findViewById(R.id.LLProceedPayment));
        View collect = waitFor(GroupBuyPaymentFragment.class).getView();
        slide((android.support.v4.widget.SlidingPaneLayout) collect.findViewById(R.id.splSlide));
        assertEquals("Oops insuficient funds pls topup", dialogText());
        closeDialog();
        assertTrue(collect.findViewById(R.id.LLTopUp).isShown());
    }

    /** Home's Earbuds deal, door delivery, on to the payment screen. */
    private View openDoorDeliveryPayment() throws Exception {
        View options = buy("Bluetooth Earbuds");
        tapText((android.widget.AdapterView<?>) options.findViewById(R.id.elv), "Door delivery");
        tap(options.findViewById(R.id.LLProceedPayment));
        return waitFor(GroupBuyPaymentFragment.class).getView();
    }

    /** A finger drags the row's surface to the right, uncovering what lies under it. */
    private void swipeOpen(com.daimajia.swipe.SwipeLayout row) throws Exception {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        View window = row.getRootView();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            long now = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, at[0] + 8 + row.getWidth() / 3f * i / 10f, y, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        for (int i = 0; i < 40; i++) {
            pass(16);
            row.computeScroll();
        }
        assertEquals(com.daimajia.swipe.SwipeLayout.Status.Open, row.getOpenStatus());
    }

    /** The deal of the name, bought: its quantity and delivery screen, with the delivery modes listed. */
    private View buy(String name) throws Exception {
        tap(openDeal(name).findViewById(R.id.btnBuyItem));
        View options = waitFor(PurchaseOptionsFragment.class).getView();
        waitForItems(options, R.id.elv);
        return options;
    }

    /** Home's flash deals, the deal of the name opened. */
    private View openDeal(String name) throws Exception {
        backHome();
        tapTab(1);
        tapTab(0);
        openHomeTile(16);
        View deals = waitFor(GroupBuyListingFragment.class).getView();
        android.widget.AdapterView<?> grid = waitForItems(deals, R.id.gv);
        type(((com.quinny898.library.persistentsearch.SearchBox) deals.findViewById(R.id.searchbox)).getSearch(), name);
        waitUntil("the deal found", () -> grid.getAdapter().getCount() == 1);
        pass(100);
        tap(grid.getChildAt(0));
        View detail = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the deal", () -> name.equals(((TextView) detail.findViewById(R.id.tvName)).getText().toString()));
        return detail;
    }

    /** The share icon of a deal: the text it hands to the chooser, whose last word is the deal's link. */
    private String shareLink(View detail) throws Exception {
        tap(detail.findViewById(R.id.ivShare));
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT);
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** Home's "Flash deals" tile: the deals list. */
    private View openFlashDeals() throws Exception {
        startApp();
        signUpAndLogIn();
        tapTab(1);
        tapTab(0);
        openHomeTile(16);
        return waitFor(GroupBuyListingFragment.class).getView();
    }
}
