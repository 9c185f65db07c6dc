/*
 * Drives the wallet's top-up and cash-out screens end to end under Robolectric for the user that
 * newUser sets up, checking both what the screens show and what the backend's store holds. Each
 * test taps and types through fragments it gets from waitFor. It reads the default wallet's
 * balance straight from the store through wallet(). Back-office approval is done by posting a
 * transfer reference to the approve endpoint, whose status_code tells whether a pending request
 * matched it. Screens that depend on timing are driven with tapAndWait, which moves the main
 * looper's clock forward in frame-sized steps rather than idling it once.
 */
package app.banktransfer.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.topup.atm.AddBankAccountFragment;
import app.topup.atm.BankTransferPagerFragment;
import app.topup.atm.BankTransferStepThreeFragment;
import app.topup.atm.BankTransferStepTwoFragment;
import app.topup.atm.LinkBankAccountFragment;
import app.topup.atm.PendingVerificationFragment;
import app.remittance.status.WithdrawPasscodeFragment;
import app.remittance.status.WithdrawalPendingFragment;
import app.remittance.status.WithdrawalRequestFragment;
import app.remittance.status.WithdrawalRequestTwoFragment;
import app.account.contact.EwalletFragment;
import app.account.contact.MeFragment;
import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applidium.headerlistview.HeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Top-up and cash-out, as a new user does them from the Home "Top up" tile and the Me tab's
 * wallet, against the backend stand-in; the back office's approval of a bank transfer over its
 * HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobTest extends app.JobTestBase {

    /** The stand-in's answer when no pending request has the reference. */
    private static final int NO_REQUEST = 5510;

    /**
     * Runs before every test, so each test starts with its own app and logged-in user; a test that
     * needs money in the wallet, as the cash-out one does, must top it up itself.
     */
    @Before
    public void newUser() throws Exception {
        startApp();
        signUpAndLogIn();
    }

    /** The hub: the methods of the wallet currency and its limits; an amount is held to them. */
    @Test
    public void topUpOffersTheMethodsOfMyCurrencyAndHoldsTheAmountToItsLimits() throws Exception {
        TopUpRequestFragment topUp = openTopUp();
        AdapterView<?> methods = waitForItems(topUp.getView(), R.id.gv);
        // The labels must come in exactly this order; the nearby-tellers entry is last and is
        // offered when the hub is opened from Home, unlike from the wallet (see the cash-out
        // test).
        assertEquals(java.util.Arrays.asList("ATM", "iBanking", "PayNow", activity.getString(R.string.singapore_post), "7-Eleven",
                activity.getString(R.string.nearby_tellers)), texts(methods));
        // tvAmount shows the upper limit of $1,000.00, while the amount field starts at the $10.00
        // minimum.
        assertEquals("$1,000.00", text(topUp, R.id.tvAmount));
        EditText amount = (EditText) topUp.getView().findViewById(R.id.actAmount);
        assertEquals("$10.00", amount.getText().toString());

        // Typing 5 and pressing Done clamps the field up to $10.00 and names the minimum in
        // tvInfo; below, 2500 is clamped down to $1,000.00 the same way.
        typeAndDone(amount, "5");
        assertEquals("$10.00", amount.getText().toString());
        assertEquals(activity.getString(R.string.minamount) + "$10.00", text(topUp, R.id.tvInfo));

        typeAndDone(amount, "2500");
        assertEquals("$1,000.00", amount.getText().toString());
        assertEquals(activity.getString(R.string.maxamount) + "$1,000.00", text(topUp, R.id.tvInfo));
        // Clamping the amount leaves the offered methods unchanged.
        assertTrue(texts(methods).contains(activity.getString(R.string.nearby_tellers)));
    }

    /**
     * ATM transfer with its receipt: the amount as typed is requested, the request waits for the
     * back office, and once approved the wallet has the money and the request shows approved.
     */
    @Test
    public void atmTopUpWaitsForTheBackOfficeThenCreditsTheWallet() throws Exception {
        requestAtmTopUp("58.20", "ATM-778812");
        // The amount typed as 58.20 comes back in the message with the currency code and two
        // decimals.
        assertEquals("Your top up of SGD 58.20 has been received.", dialogText());
        closeDialog();
        BankTransferStepThreeFragment summary = waitFor(BankTransferStepThreeFragment.class);
        // tvEdit on the summary opens the status list; statusRow waits until a row's amount reads
        // $58.20.
        tap(summary.getView().findViewById(R.id.tvEdit));
        View row = statusRow(waitFor(BankTransferStatusFragment.class), "$58.20");
        assertEquals("Pending", text(row, R.id.tvStatus));
        // Until the back office approves, the wallet balance in the store stays at zero.
        assertEquals(0.0, wallet().balance, 0.001);

        // Approving by the same reference the form was given; 200 means a pending request matched.
        assertEquals(200, post("/backoffice/topup/approve", "transfer_reference_number", "ATM-778812")
                .get("status_code").getAsInt());
        // Back and tvEdit again rebuild the status list, so the row shows its state after approval
        // rather than the list loaded before.
        activity.onBackPressed();
        settle(3);
        tap(waitFor(BankTransferStepThreeFragment.class).getView().findViewById(R.id.tvEdit));
        row = statusRow(waitFor(BankTransferStatusFragment.class), "$58.20");
        assertEquals(activity.getString(R.string.slide_status_approved), text(row, R.id.tvStatus));
        // Balances are doubles, so they are compared within 0.001.
        assertEquals(58.20, wallet().balance, 0.001);
    }

    /** The ATM form checks the amount against the minimum, asks for the reference and the receipt. */
    @Test
    public void atmFormRefusesALowAmountAMissingReferenceAndAMissingReceipt() throws Exception {
        View form = openAtmForm().getView();
        pick((android.widget.AutoCompleteTextView) form.findViewById(R.id.etBank), 0);
        pick((android.widget.AutoCompleteTextView) form.findViewById(R.id.etTransferTo), 0);
        type((EditText) form.findViewById(R.id.etTrxID), "ATM-1");
        EditText amount = (EditText) form.findViewById(R.id.etAmount);
        type(amount, "5");
        tap(form.findViewById(R.id.btnSubmit));
        // The typed 5 fails against the minimum, and the error is the min-amount string followed
        // by " 10.0".
        assertEquals(activity.getString(R.string.slide_err_msg_min_amount) + " 10.0", String.valueOf(amount.getError()));

        type(amount, "20");
        EditText reference = (EditText) form.findViewById(R.id.etTrxID);
        // With the amount now a valid 20, clearing the reference isolates the missing-reference
        // check.
        type(reference, "");
        tap(form.findViewById(R.id.btnSubmit));
        assertNotNull("the reference is asked for", reference.getError());

        type(reference, "ATM-2");
        tap(form.findViewById(R.id.btnSubmit));
        // Amount and reference are valid but no receipt is attached: submit shows no dialog and
        // the receipt section stays visible.
        settle(3);
        assertNull("without a receipt nothing is sent", dialogText());
        assertTrue(form.findViewById(R.id.LLReceipt).isShown());
        // The approve endpoint answering NO_REQUEST for ATM-2 shows that no request reached the
        // backend.
        assertEquals("no request waits for the back office", NO_REQUEST,
                post("/backoffice/topup/approve", "transfer_reference_number", "ATM-2").get("status_code").getAsInt());
    }

    /** A pending request is listed and cancelled after the password; it then shows as cancelled. */
    @Test
    public void aPendingTopUpIsCancelledFromTheStatusList() throws Exception {
        requestAtmTopUp("30", "ATM-30");
        closeDialog();
        // Here the summary's btnSubmit, not tvEdit, leads to the status list.
        tap(waitFor(BankTransferStepThreeFragment.class).getView().findViewById(R.id.btnSubmit));
        BankTransferStatusFragment status = waitFor(BankTransferStatusFragment.class);
        // The 200 ms let the list's press go through before the cancel question is awaited.
        tapAndWait(statusRow(status, "$30.00"), 200);
        MaterialDialog ask = (MaterialDialog) waitForDialog("the cancel question");
        tap(ask.getActionButton(DialogAction.POSITIVE));
        waitUntil("the cancel message", () -> dialogText() != null && dialogText().contains("has been cancelled"));
        closeDialog();
        settle(3);
        // The row is looked up again because the list is redrawn after the cancel.
        View row = statusRow(status, "$30.00");
        assertEquals("Cancelled", text(row, R.id.tvStatus));
        // Once cancelled, the reference is no longer pending, so approving it answers NO_REQUEST.
        assertEquals("a cancelled request is not approved", NO_REQUEST,
                post("/backoffice/topup/approve", "transfer_reference_number", "ATM-30").get("status_code").getAsInt());
    }

    /**
     * Internet banking: the instructions with my reference; the bank-transfer tabs' iBanking
     * request, left once right after its submit, which gives the transfer number to put in the
     * remarks.
     */
    @Test
    public void internetBankingShowsMyReferenceAndRequestsATransfer() throws Exception {
        TopUpRequestFragment topUp = openTopUp();
        clickItem(waitForItems(topUp.getView(), R.id.gv), "iBanking");
        IbankingMenuFragment menu = waitFor(IbankingMenuFragment.class);
        tap(menu.getView().findViewById(R.id.other_btn));
        IbankingInfoFragment info = waitFor(IbankingInfoFragment.class);
        // The remarks must end with the account ID the store holds for the login "65" plus the
        // mobile number.
        String accountId = backend.getStore().userOfLogin("65" + MOBILE).accountID;
        assertEquals(activity.getString(R.string.bank_info_6) + " " + accountId, text(info, R.id.remarks));
        tap(info.getView().findViewById(R.id.close));

        // Closing the instructions returns to the hub, which is awaited again for its new view.
        topUp = waitFor(TopUpRequestFragment.class);
        waitForItems(topUp.getView(), R.id.gv);
        tap(topUp.getView().findViewById(R.id.link));
        BankTransferPagerFragment pager = waitFor(BankTransferPagerFragment.class);
        // The tab is found by title; its page slides in over the 1000 ms, and closeInfoDialog then
        // closes any instructions dialog the tab shows.
        tapAndWait(tab(pager, activity.getString(R.string.iBanking)), 1000);
        closeInfoDialog();
        // Submit, then Back within the second the form waits before it checks: the app goes on.
        tap(waitFor(app.topup.atm.IbankingTransferFragment.class).getView().findViewById(R.id.btnSubmit));
        activity.onBackPressed();
        // With no view given, tapAndWait only moves time on, so the form's delayed check falls due
        // after the form has been left.
        tapAndWait(null, 1000);
        // The whole path to the iBanking tab is walked again to get a fresh form.
        tap(waitFor(TopUpRequestFragment.class).getView().findViewById(R.id.link));
        pager = waitFor(BankTransferPagerFragment.class);
        tapAndWait(tab(pager, activity.getString(R.string.iBanking)), 1000);
        closeInfoDialog();
        app.topup.atm.IbankingTransferFragment form = waitFor(app.topup.atm.IbankingTransferFragment.class);
        View v = form.getView();
        pick((android.widget.AutoCompleteTextView) v.findViewById(R.id.etBank), 0);
        // Picking the first bank fills the transfer-to field with the receiving account.
        assertEquals("DBS Bank 012-345678-9", ((TextView) v.findViewById(R.id.etTransferTo)).getText().toString());
        type((EditText) v.findViewById(R.id.etAmount), "80");
        tapAndWait(v.findViewById(R.id.btnSubmit), 1000);
        // Submit asks for the password before the request goes out.
        enterPassword(PASSWORD);
        waitUntil("the request message", () -> dialogText() != null && dialogText().contains("SGD 80.00"));
        closeDialog();
        BankTransferStepTwoFragment steps = waitFor(BankTransferStepTwoFragment.class);
        // The transfer number on the step-two screen, starting with TU, is the reference the
        // approve endpoint takes.
        String transferNo = text(steps, R.id.tvTrxRefNo);
        assertTrue(transferNo, transferNo.startsWith("TU"));
        assertEquals(200, post("/backoffice/topup/approve", "transfer_reference_number", transferNo)
                .get("status_code").getAsInt());
        // Approval credits the full 80 to the wallet that started empty.
        assertEquals(80.0, wallet().balance, 0.001);
    }

    /** PayNow: the stand-in's QR is shown and saved; over the counter: my QR for the cashier. */
    @Test
    public void payNowAndCounterTopUpShowTheQrCodes() throws Exception {
        TopUpRequestFragment topUp = openTopUp();
        clickItem(waitForItems(topUp.getView(), R.id.gv), "PayNow");
        Dialog payNow = waitForDialog("the PayNow QR");
        ImageView qr = (ImageView) payNow.findViewById(R.id.ivQRCode);
        waitForImage(qr);
        // Saving the QR is checked only through the latest toast's text.
        tap(payNow.findViewById(R.id.btnSaveQR));
        settle(3);
        assertEquals("Qrcode Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The dialog is dismissed directly and the looper settled so the grid takes clicks again.
        payNow.dismiss();
        settle(2);

        clickItem(waitForItems(topUp.getView(), R.id.gv), "7-Eleven");
        // Permissions are answered before the counter dialog is awaited.
        allowPermissions();
        Dialog counter = waitForDialog("the counter top-up");
        ImageView myQr = (ImageView) counter.findViewById(R.id.ivQRCode);
        waitForImage(myQr);
        // The counter dialog shows the mobile number after +65 and a $1.00 service fee formatted
        // through service_fee_label.
        assertEquals("+65 " + MOBILE, ((TextView) counter.findViewById(R.id.tvMobile)).getText().toString());
        TextView fee = (TextView) counter.findViewById(R.id.tvServiceFee);
        assertTrue(fee.isShown());
        assertEquals(activity.getString(R.string.service_fee_label, "$1.00"), fee.getText().toString());
    }

    /** A bank account is linked (the amount that verifies it is shown), listed, and unlinked. */
    @Test
    public void aBankAccountIsLinkedThenUnlinked() throws Exception {
        TopUpRequestFragment topUp = openTopUp();
        waitForItems(topUp.getView(), R.id.gv);
        tap(topUp.getView().findViewById(R.id.link));
        LinkBankAccountFragment accounts = waitFor(LinkBankAccountFragment.class);
        settle(3);
        tap(accounts.getView().findViewById(R.id.add_bank_account));
        AddBankAccountFragment add = waitFor(AddBankAccountFragment.class);
        // Index 2 picks the third bank in the list; the name and number typed here are later
        // looked for in the linked list.
        pick((android.widget.AutoCompleteTextView) add.getView().findViewById(R.id.etBank), 2);
        type((EditText) add.getView().findViewById(R.id.etaccName), NAME);
        type((EditText) add.getView().findViewById(R.id.etaccNo), "0123456789");
        tap(add.getView().findViewById(R.id.link_account));
        PendingVerificationFragment verify = waitFor(PendingVerificationFragment.class);
        // The verification amount varies, so only its form is checked: a dollar sign, zero and two
        // cents digits, such as $0.37.
        assertTrue(text(verify, R.id.random_amount).matches("\\$0\\.[0-9]{2}"));

        tap(verify.getView().findViewById(R.id.next));
        tap(waitFor(app.topup.atm.IbankinTransferFragment.class).getView().findViewById(R.id.done));
        accounts = waitFor(LinkBankAccountFragment.class);
        AdapterView<?> list = waitForItems(accounts.getView(), R.id.bank_listview);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("0123456789", NAME)));
        // Tapping the first row opens the account form again, now with its unlink button.
        tapAndWait(list.getChildAt(0), 200);
        add = waitFor(AddBankAccountFragment.class);
        tap(add.getView().findViewById(R.id.unlink_account));
        closeDialog();
        settle(3);
        accounts = waitFor(LinkBankAccountFragment.class);
        settle(3);
        // With its only account unlinked, the list shows its no_data view.
        assertTrue(accounts.getView().findViewById(R.id.no_data).isShown());
    }

    /**
     * Cash out from the Me tab's wallet: the amount is held from the wallet while the request
     * waits for collection; Back on the pending screen shows it in the status list; cancelled
     * from the wallet's Cash out, the server's answer is shown and it is back in the wallet.
     */
    @Test
    public void cashOutHoldsTheAmountUntilItIsCancelled() throws Exception {
        // Tops the wallet up with 100 first, so there is money to cash out.
        topUp("100");
        EwalletFragment wallet = openWallet();
        tap(wallet.getView().findViewById(R.id.btnCashOut));
        WithdrawalRequestFragment request = waitFor(WithdrawalRequestFragment.class);
        AdapterView<?> modes = waitForItems(request.getView(), R.id.gv);
        EditText amount = (EditText) request.getView().findViewById(R.id.actAmount);
        typeAndDone(amount, "40");
        // The first cash-out mode is picked; the passcode screen follows.
        tapAndWait(modes.getChildAt(0), 1000);
        WithdrawPasscodeFragment passcode = waitFor(WithdrawPasscodeFragment.class);
        type((EditText) passcode.getView().findViewById(R.id.etPasscode), "123456");
        tap(passcode.getView().findViewById(R.id.LLNext));
        WithdrawalRequestTwoFragment summary = waitFor(WithdrawalRequestTwoFragment.class);
        // The summary shows $38.00 for the $40.00 typed, $2.00 less, and the status list's row
        // later shows the same $38.00.
        assertTrue(texts(summary.getView()).contains("$38.00"));
        ((android.support.v4.widget.SlidingPaneLayout) summary.getView().findViewById(R.id.splSlide)).openPane();
        // Opening the sliding pane is the slide to confirm; the 600 ms let it finish before the
        // password is entered.
        tapAndWait(null, 600);
        enterPassword(PASSWORD);
        WithdrawalPendingFragment pending = waitFor(WithdrawalPendingFragment.class);
        assertEquals("$40.00", text(pending, R.id.tvAmount));
        // The 40 is held while the request is pending: 100 − 40 leaves 60 in the store.
        assertEquals(60.0, wallet().balance, 0.001);
        activity.onBackPressed();
        // Back from the pending screen lands on the status list, whose list view is tagged "hlv".
        HeaderListView status = (HeaderListView) waitFor(app.remittance.status.RemitStatusFragment.class).getView().findViewWithTag("hlv");
        waitUntil("the cash out in the status list", () -> texts(status).containsAll(java.util.Arrays.asList("$38.00", "Cash via Store")));
        // Its row opens its receipt: the amount held and the receipt number the row shows; Back returns.
        String receiptNo = null;
        // The receipt number is the row's tvTrxID with the receipt-no format's fixed text removed,
        // that text being the format applied to an empty argument.
        for (int i = 0; i < status.getListView().getChildCount(); i++) {
            View row = status.getListView().getChildAt(i);
            if (texts(row).contains("Cash via Store")) receiptNo = text(row, R.id.tvTrxID).replace(String.format(activity.getString(R.string.slide_status_receipt_no), ""), "");
        }
        assertNotNull(receiptNo);
        clickItem(status.getListView(), "Cash via Store");
        View receipt = waitFor(app.remit.status.ReceiptFragment.class).getView();
        String number = receiptNo;
        // The receipt must show the number from the row and the full $40.00, not the $38.00 of the
        // row.
        waitUntil("the cash out's receipt", () -> texts(receipt).toString().contains(number));
        assertTrue(texts(receipt).toString(), texts(receipt).contains("$40.00"));
        activity.onBackPressed();
        View again = waitFor(app.remittance.status.RemitStatusFragment.class).getView().findViewWithTag("hlv");
        waitUntil("the status list again", () -> texts(again).containsAll(java.util.Arrays.asList("$38.00", "Cash via Store")));

        // Presses Back until the wallet fragment is found and resumed.
        backUntil(() -> find(EwalletFragment.class) != null && find(EwalletFragment.class).isResumed());
        // With a cash-out pending, Cash out opens the pending screen rather than a new request.
        tap(waitFor(EwalletFragment.class).getView().findViewById(R.id.btnCashOut));
        pending = waitFor(WithdrawalPendingFragment.class);
        tap(pending.getView().findViewById(R.id.tvCancelTranx));
        // closeDialog confirms the cancel question; the server's answer is then awaited as a new
        // dialog.
        closeDialog();
        waitUntil("the cancel's answer", () -> dialogText() != null && dialogText().contains("has been cancelled"));
        settle(3);
        // The held 40 goes back: the store holds 100.0 again and the reopened wallet shows
        // $100.00.
        assertEquals(100.0, wallet().balance, 0.001);
        wallet = openWallet();
        assertTrue(texts(wallet.getView()).contains("$100.00"));
        // Top up from the wallet's row: the Me tab cannot host the teller page, so it is not offered.
        tap(wallet.getView().findViewById(R.id.LLTopUp));
        AdapterView<?> methods = waitForItems(waitFor(TopUpRequestFragment.class).getView(), R.id.gv);
        assertTrue(texts(methods).toString(), texts(methods).contains("ATM") && !texts(methods).contains(activity.getString(R.string.nearby_tellers)));
    }

    /* ------------------------------------------------------------------ helpers */

    /**
     * Taps the view (when given), then lets the ms pass that the screen waits for (a list's
     * press, a delay, a page that slides in), drawing a frame every 16 ms as the device does.
     */
    private void tapAndWait(View v, long ms) throws Exception {
        if (v != null) tap(v);
        // The decor view is drawn into an offscreen bitmap of its own size at each step, so work
        // tied to drawing runs as time passes.
        View window = activity.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Time goes on in 16 ms steps until ms is reached or passed: 1000 gives 63 steps, 1008 ms;
        // 200 gives 13 steps, 208 ms.
        for (long passed = 0; passed < ms; passed += 16) {
            // idleFor moves the main looper's clock by 16 ms and runs whatever fell due in that
            // time.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            window.draw(frame);
        }
        settle(2);
    }

    private TopUpRequestFragment openTopUp() throws Exception {
        // Opens the top-up hub through openHomeTile and waits for its fragment.
        openHomeTile(9);
        return waitFor(TopUpRequestFragment.class);
    }

    /** Me tab, the wallet (after the password, when asked): the balance page. */
    private EwalletFragment openWallet() throws Exception {
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) view(R.id.bnb)).selectTab(3);
        // Tab index 3 is Me; the 600 ms let the page switch finish.
        tapAndWait(null, 600);
        MeFragment me = waitFor(MeFragment.class);
        clickItem(waitForItems(me.getView(), R.id.gv), activity.getString(R.string.slidewallet));
        EwalletFragment wallet = waitFor(EwalletFragment.class);
        // The wallet counts as ready only once its list holds at least one row.
        waitUntil("the balance", () -> wallet.getView().findViewWithTag("hlv") != null
                && ((HeaderListView) wallet.getView().findViewWithTag("hlv")).getListView().getChildCount() > 0);
        return wallet;
    }

    private Store.Wallet wallet() {
        // The balance is read from the store for the login "65" plus MOBILE, so amounts are
        // checked on the backend rather than on the screen.
        return backend.getStore().userOfLogin("65" + MOBILE).defaultWallet();
    }

    /** Taps the amount field, types the amount and presses the keyboard's Done. */
    private void typeAndDone(EditText amount, String text) throws Exception {
        // Tapping first gives the field focus before the text goes in.
        tap(amount);
        type(amount, text);
        // Done is what makes the screen check the amount and clamp it to its limits.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(1);
    }

    /** Lets the time pass that the image loader takes to show the image the stand-in serves. */
    private void waitForImage(ImageView image) throws Exception {
        // At most 40 rounds of tapAndWait(null, 200), each 208 ms of looper time, about 8.3 s,
        // before the image must be shown.
        for (int i = 0; i < 40 && (image.getDrawable() == null || !image.isShown()); i++) tapAndWait(null, 200);
        assertTrue("the image is shown", image.isShown() && image.getDrawable() != null);
    }

    /** The row of the status list that shows the amount. */
    private View statusRow(BankTransferStatusFragment status, String amount) throws Exception {
        HeaderListView list = (HeaderListView) status.getView().findViewWithTag("hlv");
        // A lambda can only capture effectively final locals, so the found row is handed out
        // through this one-element array.
        View[] found = new View[1];
        waitUntil("the request of " + amount, () -> {
            for (int i = 0; i < list.getListView().getChildCount(); i++) {
                View row = list.getListView().getChildAt(i);
                // Rows without tvAmount, such as section headers, are skipped; only rows currently
                // laid out as children are searched.
                if (row.findViewById(R.id.tvAmount) != null && amount.equals(text(row, R.id.tvAmount))) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private View tab(BankTransferPagerFragment pager, String title) {
        com.ogaclejapan.smarttablayout.SmartTabLayout tabs =
                (com.ogaclejapan.smarttablayout.SmartTabLayout) pager.getView().findViewById(R.id.smarttab);
        // Only the first three tabs are searched; a title not among them ends in an
        // AssertionError.
        for (int i = 0; i < 3; i++) {
            View t = tabs.getTabAt(i);
            if (texts(t).contains(title)) return t;
        }
        throw new AssertionError("no tab " + title);
    }

    /** Closes the instructions dialog the bank-transfer tabs show, with its Close button. */
    private void closeInfoDialog() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has btnNext is closed, so calling this with no instructions
        // up does nothing.
        if (d != null && d.isShowing() && d.findViewById(R.id.btnNext) != null) tap(d.findViewById(R.id.btnNext));
    }

    private static String text(android.support.v4.app.Fragment f, int id) {
        return text(f.getView(), id);
    }

    private static String text(View root, int id) {
        // The id must name a TextView in the tree; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
