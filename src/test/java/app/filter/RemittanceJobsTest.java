package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

    /**
     * The search shows each provider's offer for 200 SGD to IDR: rate, fee and what it costs; the
     * filter, one provider ticked, narrows them to that provider's, and a payout group's row to
     * that group's; its Clear shows them all again.
     */
    @Test
    public void compareRatesAndPickProvider() throws Exception {
        // A finger's touches put the screen in touch mode, as on a phone.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        RemittanceSearchFragment search = searchOffers("200");
        String shown = String.join("\n", texts(search.getView().findViewById(R.id.recyclerView)));
        assertTrue(shown, shown.contains("Example Remittance Co."));
        assertTrue(shown, shown.contains("Fast Send Pte Ltd"));
        assertTrue(shown, shown.contains("2,250,000.00"));
        assertTrue(shown, shown.contains("205.00 SGD"));
        // Sorted by delivery time, the instant cash pickups come first.
        tap(search.getView().findViewById(R.id.tvSorting));
        tap(waitForDialog("the sort choices").findViewById(R.id.btn2));
        RecyclerView list = (RecyclerView) search.getView().findViewById(R.id.recyclerView);
        waitUntil("cash pickup first", () -> list.getChildAt(0) != null && shownText(list.getChildAt(0), "Cash Pickup") != null);
        // The filter's options: one provider ticked and applied leaves only its offers.
        tap(search.getView().findViewById(R.id.llFilter));
        View filter = waitFor(MultiRemitFilterFragment.class).getView();
        android.widget.ListView options = (android.widget.ListView) filter.findViewById(R.id.lv);
        waitUntil("the filter's options", () -> shownText(options, "Pay at store") != null);
        tap(filterRow(options, "Fast Send Pte Ltd").findViewById(R.id.checkbox));
        tap(filter.findViewById(R.id.btnApply));
        waitUntil("only Fast Send's offers", () -> offersShow("Fast Send Pte Ltd") && !offersShow("Example Remittance Co."));
        // Opened again, the provider is still ticked; Back leaves the filter for the offers.
        tap(waitFor(RemittanceSearchFragment.class).getView().findViewById(R.id.llFilter));
        android.widget.ListView again = (android.widget.ListView) waitFor(MultiRemitFilterFragment.class).getView().findViewById(R.id.lv);
        waitUntil("the filter's options", () -> shownText(again, "Pay at store") != null);
        assertTrue(rows(again), ((android.widget.CheckBox) filterRow(again, "Fast Send Pte Ltd").findViewById(R.id.checkbox)).isChecked());
        activity.onBackPressed();
        // The offers are searched again (until then the earlier ones stay shown).
        waitUntil("the offers again", () -> find(RemittanceSearchFragment.class) != null
                && !find(RemittanceSearchFragment.class).pendingRefresh && offersShow("Fast Send Pte Ltd") && !offersShow("Example Remittance Co."));
        settle(3);
        // A payout group's row tapped while "All" is ticked, then Apply: only its offers show.
        tap(waitFor(RemittanceSearchFragment.class).getView().findViewById(R.id.llFilter));
        View grouped = waitFor(MultiRemitFilterFragment.class).getView();
        waitUntil("the filter's options", () -> shownText(grouped.findViewById(R.id.lv), "Pay at store") != null);
        clickItem((android.widget.ListView) grouped.findViewById(R.id.lv), "Cash Pickup");
        tap(grouped.findViewById(R.id.btnApply));
        waitUntil("only cash pickups", () -> find(RemittanceSearchFragment.class) != null
                && !find(RemittanceSearchFragment.class).pendingRefresh && offersShow("Cash Pickup") && !offersShow("Bank Transfer"));
        settle(3);
        // Clear, then Apply: every provider's offers show again.
        tap(waitFor(RemittanceSearchFragment.class).getView().findViewById(R.id.llFilter));
        View cleared = waitFor(MultiRemitFilterFragment.class).getView();
        waitUntil("the filter's options", () -> shownText(cleared.findViewById(R.id.lv), "Pay at store") != null);
        tap(shownText(cleared, "Clear", true));
        tap(cleared.findViewById(R.id.btnApply));
        waitUntil("every provider's offers", () -> find(RemittanceSearchFragment.class) != null
                && !find(RemittanceSearchFragment.class).pendingRefresh && offersShow("Fast Send Pte Ltd") && offersShow("Example Remittance Co."));
        settle(3);
        pickOffer(waitFor(RemittanceSearchFragment.class));
        waitFor(RecipientSelectFragment.class);
    }

    /** Whether the search screen shows an offer that shows the text. */
    private boolean offersShow(String text) {
        RemittanceSearchFragment search = find(RemittanceSearchFragment.class);
        return search != null && search.getView() != null && search.getView().isShown()
                && shownText(search.getView().findViewById(R.id.recyclerView), text) != null;
    }

    /** The filter's row that shows the text, the list scrolled until it is in sight. */
    private View filterRow(android.widget.ListView options, String text) throws Exception {
        for (int i = 0; i < 20; i++) {
            for (int r = 0; r < options.getChildCount(); r++) {
                if (shownText(options.getChildAt(r), text) != null) return options.getChildAt(r);
            }
            options.scrollListBy(options.getHeight() / 3);
            settle(1);
        }
        throw new AssertionError("no row " + text + " in " + rows(options));
    }

    /**
     * An amount above the offer's per-transaction limit is refused when the offer is picked, also
     * on a later provider's row (the third or fourth on the list): the message names the row's
     * own payout mode and the search stays.
     */
    @Test
    public void amountAboveTheLimit() throws Exception {
        startApp();
        signUpAndLogIn();
        RemittanceSearchFragment search = searchOffers("6000");
        RecyclerView list = (RecyclerView) search.getView().findViewById(R.id.recyclerView);
        View offer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownText(row, "Fast Send") != null && shownText(row, "Bank Transfer") != null) offer = row;
        }
        assertTrue(texts(list).toString(), offer != null && list.getChildAdapterPosition(offer) >= 2);
        tap(offer.findViewById(R.id.llRoot));
        tap(offer.findViewById(R.id.llPay));
        waitUntil("the limit message", () -> dialogText() != null && dialogText().contains("exceeds our per transaction limits"));
        assertTrue(dialogText(), dialogText().contains("Bank Transfer - SGD 5,000"));
        settle(3);
        assertTrue(find(RecipientSelectFragment.class) == null && search.isVisible());
    }

    /**
     * A new recipient in Indonesia through the recipient form (address, names, mobile number,
     * nationality, relationship, purpose): once added, the transfer's summary shows them. The
     * empty wallet cannot pay: the summary offers a top-up instead of the slider. Back on the
     * recipients, she is chosen again, then deleted.
     */
    @Test
    public void addRecipientWithTooLittleBalance() throws Exception {
        View screen = newRecipientsSummary();
        assertTrue(texts(screen).toString(), texts(screen.findViewById(R.id.tvAlias)).contains("Sis"));
        waitUntil("the top-up link", () -> screen.findViewById(R.id.LLTopUp).isShown());
        assertTrue(screen.findViewById(R.id.tvPayByInfo).isShown());
        assertTrue(!screen.findViewById(R.id.splSlide).isShown() && !screen.findViewById(R.id.btnReceipt).isShown());

        // Back (past her bank accounts) on the recipients: she is kept (1 of 10), and chosen again
        // she goes on, with her one account, to the summary. Back again, in edit mode a tap
        // deletes her.
        View kept = recipientsFromSummary();
        assertTrue(texts(kept).toString(), shownText(kept.findViewById(R.id.tvRecent), "1/10") != null);
        tapRecipient(kept, "Sis");
        // Her accounts show and, as she has one, it is picked a moment later on its own.
        waitUntil("her summary", () -> {
            pass(100);
            MultiRemitConfirmFragment summary = find(MultiRemitConfirmFragment.class);
            return summary != null && summary.getView() != null
                    && shownText(summary.getView(), "Bank Central Asia 1234567890") != null;
        });
        View recipients = recipientsFromSummary();
        tap(recipients.findViewById(R.id.tvEdit));
        tapRecipient(recipients, "Sis");
        waitUntil("the question", () -> dialogText() != null);
        closeDialog();
        waitUntil("no recipient", () -> shownText(recipients.findViewById(R.id.gvReci), "Sis") == null);
    }

    /**
     * The recipient's bank account is changed: from the summary back to her accounts, Edit, the
     * account (its form filled in, the branch's name and number too), another branch and a new
     * number; the list and then the summary show it.
     */
    @Test
    public void editRecipientsBankAccount() throws Exception {
        View summary = newRecipientsSummary();
        assertTrue(texts(summary).toString(), shownText(summary, "Bank Central Asia 1234567890") != null);
        activity.onBackPressed();
        settle(3);
        View accounts = waitFor(RecipientAccountListFragment.class).getView();
        waitUntil("the account", () -> shownText(accounts.findViewById(R.id.lv), "1234567890") != null);
        tap(accounts.findViewById(R.id.tvEdit));
        tap(shownText(accounts.findViewById(R.id.lv), "1234567890"));
        View form = waitFor(AddBankAccountFragment.class).getView();
        android.widget.EditText number = (android.widget.EditText) form.findViewById(R.id.etAccountNo);
        waitUntil("the account's number", () -> "1234567890".equals(number.getText().toString()));
        assertEquals("0011", ((android.widget.EditText) form.findViewById(R.id.bank_number)).getText().toString());
        assertEquals("KCU Sudirman", ((android.widget.TextView) form.findViewById(R.id.actBankBranchName)).getText().toString());
        // The saved bank's branches are offered: another one is picked.
        waitUntil("the branches", () -> !((pasca.common.lib.helper.LoadingCompound) form.findViewById(R.id.ld)).isLoading());
        choose(form.findViewById(R.id.actBankBranchName), "KCP Kebayoran Baru");
        assertEquals("0012", ((android.widget.EditText) form.findViewById(R.id.bank_number)).getText().toString());
        type(number, "5550001234");
        tap(form.findViewById(R.id.btnSubmit));
        View list = waitFor(RecipientAccountListFragment.class).getView();
        waitUntil("the new number", () -> shownText(list.findViewById(R.id.lv), "5550001234") != null);
        tap(list.findViewById(R.id.tvEdit));
        tap(shownText(list.findViewById(R.id.lv), "5550001234"));
        View again = waitFor(MultiRemitConfirmFragment.class).getView();
        waitUntil("the new account", () -> shownText(again, "Bank Central Asia 5550001234") != null);
    }

    /**
     * Sending 200 SGD to a new recipient from a wallet topped up with 500: the summary, slide to
     * pay, the password; the wallet pays the amount and the 5 SGD fee, and the receipt shows it.
     * The status screen, empty before the transfer, lists it after.
     */
    @Test
    public void sendMoneyAbroad() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        topUp("500");
        relaunch();
        waitFor(app.home.widget.HomeFragment.class);
        // Before the first transfer the status screen says there is none.
        searchOffers("200");
        View none = openStatus();
        waitUntil("no transfer yet", () -> shownText(none, "You have not sent remittance") != null);
        backToHome();
        pickOffer(searchOffers("200"));
        addRecipient("Sis", "Siti Rahma");
        addBankAccount("Bank Central Asia", "1234567890");
        MultiRemitConfirmFragment summary = waitFor(MultiRemitConfirmFragment.class);
        View screen = summary.getView();
        waitUntil("the wallet balance", () -> screen.findViewById(R.id.tvBalance).isShown());
        slide((android.support.v4.widget.SlidingPaneLayout) screen.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        waitUntil("the payment's success", () -> screen.findViewById(R.id.tvSuccMess).isShown());
        assertTrue(texts(screen).toString(), texts(screen.findViewById(R.id.tvSuccMess)).toString().contains("Sis"));
        assertEquals(295.0, backend.getStore().userOfMobile("65", MOBILE).defaultWallet().balance, 0.001);

        tap(screen.findViewById(R.id.btnReceipt));
        app.remit.status.ReceiptFragment receipt = waitFor(app.remit.status.ReceiptFragment.class);
        waitUntil("the receipt", () -> rows(receipt.getView().findViewById(R.id.listv)).contains("205.00"));
        String shown = rows(receipt.getView().findViewById(R.id.listv));
        assertTrue(shown, shown.contains("Siti Rahma"));
        assertTrue(shown, shown.contains("Completed"));
        assertTrue(shown, !shown.contains("null"));

        // The transfer on the status screen (the send-money screen's status link): the empty page seen
        // before shows first, then the server's page.
        View status = openStatus();
        waitUntil("the transfer", () -> shownText(status, "Siti Rahma") != null);
        assertTrue(texts(status).toString(), shownText(status, "2,250,000.00") != null);
        // The memberships at the providers.
        tap(shownText(find(app.remit.status.RemitStatusFragment2.class).getView(), "membership"));
        RemittanceMembershipFragment memberships = waitFor(RemittanceMembershipFragment.class);
        waitUntil("the providers", () -> shownText(memberships.getView(), "Fast Send Pte Ltd") != null);
    }

    /**
     * An order paid later by PayNow waits for its payment on the status screen, where it is
     * cancelled; the list and its receipt, seen before, then show it cancelled.
     */
    @Test
    public void payLaterThenCancel() throws Exception {
        // The order's receipt while it waits for its payment; opened again below, once cancelled.
        clickItem(((com.applidium.headerlistview.HeaderListView) orderPaidLaterByPayNow().findViewWithTag("hlv")).getListView(), "Siti Rahma");
        app.remit.status.ReceiptFragment order = waitFor(app.remit.status.ReceiptFragment.class);
        waitUntil("the order", () -> rows(order.getView().findViewById(R.id.listv)).contains("205.00"));
        backUntil(() -> find(app.remit.status.ReceiptFragment.class) == null);
        View status = waitFor(app.remit.status.RemitStatusFragment.class).getView();
        // The password given for the order a moment ago still holds: only the question comes.
        tap(status.findViewById(R.id.ivCancel));
        waitUntil("the question", () -> activity.getString(R.string.cancel_remittance_order).equals(dialogText()));
        tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The list, asked again, shows its cached page first and then the server's: cancelled.
        waitUntil("the cancelled order on the list", () -> shownText(status, "cancelled") != null);
        // The order's receipt tells it is cancelled.
        clickItem(((com.applidium.headerlistview.HeaderListView) status.findViewWithTag("hlv")).getListView(), "Siti Rahma");
        app.remit.status.ReceiptFragment receipt = waitFor(app.remit.status.ReceiptFragment.class);
        waitUntil("the cancelled order", () -> rows(receipt.getView().findViewById(R.id.listv)).contains("Cancelled"));
    }

    /**
     * Pay now on the order's status row: the PayNow QR with the order's total and reference; the
     * user pays it from a bank, the back office confirms it, and the status shows it sent.
     */
    @Test
    public void payNowForAnOrder() throws Exception {
        View status = orderPaidLaterByPayNow();
        tap(status.findViewById(R.id.btnPayNow));
        Dialog qr = waitForDialog("the PayNow QR");
        android.widget.TextView reference = (android.widget.TextView) qr.findViewById(R.id.tvRefNo);
        waitUntil("the order's payment", () -> reference.getText().length() > 0);
        assertTrue(texts(qr.findViewById(R.id.llpaymentdetails)).toString(),
                shownText(qr.findViewById(R.id.tvPayment), "205.00 SGD") != null);
        assertTrue(shownText(qr.findViewById(R.id.tvPayTo), "Example Remittance Co.") != null);
        assertEquals(200, post("/backoffice/remittance/paynow/confirm", "client_reference_number",
                reference.getText().toString(), "amount", "205.00").get("status_code").getAsInt());
        tap(qr.findViewById(R.id.btnClose));

        View again = openStatus();
        waitUntil("the order sent", () -> shownText(again, "completed") != null);
        assertTrue(!again.findViewById(R.id.btnPayNow).isShown());
    }

    /**
     * 30 SGD to another user by mobile number: the new number's recipient, the amount and a
     * message, the wallet, the terms, slide to pay and the password. The other user's wallet
     * gets the money. From the Contact tab, 7 SGD go to a phone contact whose number has its own
     * +code (another user's) straight away, into that user's wallet and through to the receipt; a
     * contact without one opens the recipient form with its digits, and once added, 5 SGD go to it.
     */
    @Test
    public void localTransferToAnotherUser() throws Exception {
        startApp();
        signUpOtherUser("Siti Aminah", "98765432");
        signUpOtherUser("Boon Hui Kwek", "86677001");
        signUpAndLogIn();
        // Logged in, the app asks for the phone's contacts: allowed.
        allowPermissions();
        topUp("100");
        // The phone's contacts: one written with its own +code, one without.
        phoneContacts("Boon Hui", "+65 8667 7001", "Mei Ling", "8111 3333");
        relaunch();
        waitFor(app.home.widget.HomeFragment.class);
        View form = newLocalRecipient();
        type((android.widget.EditText) form.findViewById(R.id.etMessage), "Lunch");
        payOnDetail(form, "30");
        assertTrue(texts(form.findViewById(R.id.tvSuccMess)).toString(),
                texts(form.findViewById(R.id.tvSuccMess)).toString().contains("Siti"));
        assertEquals(30.0, backend.getStore().userOfMobile("65", "98765432").defaultWallet().balance, 0.001);
        assertEquals(70.0, backend.getStore().userOfMobile("65", MOBILE).defaultWallet().balance, 0.001);

        // Next time she is among the recent recipients; in edit mode a tap removes her.
        backToHome();
        openHomeTile(11);
        View again = waitFor(app.remit.local.RemitLocalFragment.class).getView();
        android.widget.GridView recent = (android.widget.GridView) waitForItems(again, R.id.gvReci);
        assertTrue(texts(recent).toString(), shownText(recent, "Siti") != null);
        tap(again.findViewById(R.id.tvMenuStatus));
        tap(recent.getChildAt(0).findViewById(R.id.llAvatar));
        waitUntil("the question", () -> dialogText() != null);
        closeDialog();
        waitUntil("no recipient", () -> recent.getAdapter() == null || recent.getAdapter().getCount() == 0);

        // The Contact tab lists the phone's contacts. Boon Hui's number has its own +code: a tap
        // goes straight to the transfer to +65 86677001, and 7 SGD go to his wallet; the receipt shows.
        tap(shownText(again.findViewById(R.id.smarttab), activity.getString(R.string.contact), true));
        android.widget.ListView contacts = (android.widget.ListView) again.findViewById(R.id.lvContacts);
        waitUntil("the phone's contacts", () -> shownText(contacts, "Boon Hui") != null && shownText(contacts, "Mei Ling") != null);
        tap(contactRow(contacts, "Boon Hui"));
        waitUntil("the transfer to Boon Hui", () -> again.findViewById(R.id.llReciDetail).isShown());
        assertEquals("+65 86677001", ((android.widget.TextView) again.findViewById(R.id.tvBankDetails)).getText().toString());
        payOnDetail(again, "7");
        String sent = texts(again.findViewById(R.id.LLSuccess)).toString();
        assertTrue(sent, sent.contains("Boon Hui") && sent.contains("7.00"));
        assertEquals(7.0, backend.getStore().userOfMobile("65", "86677001").defaultWallet().balance, 0.001);
        assertEquals(63.0, backend.getStore().userOfMobile("65", MOBILE).defaultWallet().balance, 0.001);
        tap(again.findViewById(R.id.btnReceipt));
        android.widget.ListView receipt = (android.widget.ListView) waitFor(app.remit.status.ReceiptFragment.class).getView().findViewById(R.id.listv);
        waitUntil("the receipt to +65 86677001", () -> {
            receipt.scrollListBy(receipt.getHeight() / 3);
            return shownText(receipt, "+65 86677001") != null;
        });

        // Mei Ling's number has no +code: a tap opens the recipient form with its digits.
        backToHome();
        openHomeTile(11);
        View local = waitFor(app.remit.local.RemitLocalFragment.class).getView();
        tap(shownText(local.findViewById(R.id.smarttab), activity.getString(R.string.contact), true));
        android.widget.ListView phone = (android.widget.ListView) local.findViewById(R.id.lvContacts);
        waitUntil("the phone's contacts", () -> shownText(phone, "Mei Ling") != null);
        tap(contactRow(phone, "Mei Ling"));
        View meiLing = waitFor(app.remit.local.AddRecipientFragment.class).getView();
        assertEquals("81113333", ((android.widget.EditText) meiLing.findViewById(R.id.etMobileNo)).getText().toString());
        // Add makes her the transfer's recipient (the screen made again), and 5 SGD go to her.
        tap(meiLing.findViewById(R.id.btnAdd));
        View toMeiLing = waitFor(app.remit.local.RemitLocalFragment.class).getView();
        waitUntil("the transfer to Mei Ling", () -> toMeiLing.findViewById(R.id.llReciDetail).isShown());
        assertEquals("+65 81113333", ((android.widget.TextView) toMeiLing.findViewById(R.id.tvBankDetails)).getText().toString());
        payOnDetail(toMeiLing, "5");
        assertTrue(texts(toMeiLing.findViewById(R.id.LLSuccess)).toString().contains("Mei Ling"));
        assertEquals(58.0, backend.getStore().userOfMobile("65", MOBILE).defaultWallet().balance, 0.001);
    }

    /** On the local transfer's detail: the amount, the terms, slide to pay and the password; its success shows. */
    private void payOnDetail(View screen, String amount) throws Exception {
        Spinner payBy = (Spinner) screen.findViewById(R.id.spPaymentMode);
        waitUntil("the payment modes", () -> payBy.getAdapter() != null && payBy.getAdapter().getCount() > 0);
        type((android.widget.EditText) screen.findViewById(R.id.etFromAmount), amount);
        tap(screen.findViewById(R.id.cbCheck));
        slide((android.support.v4.widget.SlidingPaneLayout) screen.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        waitUntil("the payment's success", () -> screen.findViewById(R.id.tvSuccMess).isShown());
    }

    /** The row of the contacts list that shows the name. */
    private static View contactRow(android.widget.ListView contacts, String name) {
        for (int i = 0; i < contacts.getChildCount(); i++) {
            if (shownText(contacts.getChildAt(i), name) != null) return contacts.getChildAt(i);
        }
        throw new AssertionError("no contact " + name + " in " + texts(contacts));
    }

    /**
     * No payment mode: with the rupiah wallet, not activated, made the default one (Me, the
     * wallets, Edit), the local transfer offers no way to pay. An amount of 0 (no more than that
     * wallet holds) goes as far as the password, and is stopped there.
     */
    @Test
    public void localTransferWithNoPaymentMode() throws Exception {
        startApp();
        signUpOtherUser("Siti Aminah", "98765432");
        signUpAndLogIn();
        tap(shownText(view(R.id.bnb), activity.getString(R.string.Me), true));
        pass(1000); // the tabs' pager slides to the Me page
        clickItem(waitForItems(waitFor(app.account.contact.MeFragment.class).getView(), R.id.gv),
                activity.getString(R.string.slidewallet));
        enterPassword(PASSWORD);
        View wallets = waitFor(app.account.contact.WalletFragment.class).getView();
        android.widget.AdapterView<?> list = ((com.applidium.headerlistview.HeaderListView) wallets.findViewWithTag("hlv")).getListView();
        waitUntil("the wallets", () -> rows(list).contains("Indonesian Rupiah (Not Activated)"));
        tap(wallets.findViewById(R.id.tvEdit));
        clickItem(list, "Indonesian Rupiah");
        tap(wallets.findViewById(R.id.tvEdit));
        waitUntil("the new default", () -> backend.getStore().userOfMobile("65", MOBILE).defaultWallet().currency.equals("ID-IDR"));
        pass(1500);
        relaunch();
        waitFor(app.home.widget.HomeFragment.class);

        View form = newLocalRecipient();
        Spinner modes = (Spinner) form.findViewById(R.id.spPaymentMode);
        waitUntil("the payment modes", () -> modes.getAdapter() != null);
        assertEquals(0, modes.getAdapter().getCount());
        type((android.widget.EditText) form.findViewById(R.id.etFromAmount), "0");
        tap(form.findViewById(R.id.cbCheck));
        slide((android.support.v4.widget.SlidingPaneLayout) form.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        waitUntil("the message", () -> activity.getString(R.string.pleaseselectpaymentmode)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A +65 number must have 8 digits: the recipient form says so on the number. */
    @Test
    public void localRecipientNumberOfSevenDigits() throws Exception {
        startApp();
        signUpAndLogIn();
        View form = localRecipientForm("Bro", "9123456");
        android.widget.EditText mobile = (android.widget.EditText) form.findViewById(R.id.etMobileNo);
        tap(form.findViewById(R.id.btnAdd));
        assertTrue(String.valueOf(mobile.getError()), String.valueOf(mobile.getError())
                .startsWith(activity.getString(R.string.min_length_mobile_number_msg)));
        assertTrue(form.isShown());
    }

    /* ------------------------------------------------------------------ the way there */

    /** Another user signs up (on their own phone: through the stand-in's sign-up endpoints). */
    private void signUpOtherUser(String name, String mobile) throws Exception {
        com.google.gson.JsonObject init = post("/account_service/guest/register/init", "display_name", name,
                "dialing_code", "65", "mobile_number", mobile, "dob", "1992-07-15", "password", "other-secret",
                "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        assertEquals(3012, post("/account_service/guest/register/otp/verify", "guest_id", guestId,
                "otp", backend.getLastOtp(mobile)).get("status_code").getAsInt());
    }

    /** The Home "Local transfer" tile, its new-number tile, and the recipient form filled in. */
    private View localRecipientForm(String alias, String mobile) throws Exception {
        openHomeTile(11);
        View screen = waitFor(app.remit.local.RemitLocalFragment.class).getView();
        waitUntil("the recipients", () -> screen.findViewById(R.id.LLEnterPhone).isShown());
        tap(screen.findViewById(R.id.LLEnterPhone));
        View form = waitFor(app.remit.local.AddRecipientFragment.class).getView();
        type((android.widget.EditText) form.findViewById(R.id.etAlias), alias);
        type((android.widget.EditText) form.findViewById(R.id.etMobileNo), mobile);
        return form;
    }

    /** The other user Siti added as the local transfer's recipient: the transfer screen (made again). */
    private View newLocalRecipient() throws Exception {
        tap(localRecipientForm("Siti", "98765432").findViewById(R.id.btnAdd));
        waitUntil("the recipient", () -> find(app.remit.local.RemitLocalFragment.class).getView() != null
                && find(app.remit.local.RemitLocalFragment.class).getView().findViewById(R.id.llReciDetail).isShown());
        return find(app.remit.local.RemitLocalFragment.class).getView();
    }

    /** Back from the summary, past her bank accounts, on the recipients showing Sis. */
    private View recipientsFromSummary() throws Exception {
        activity.onBackPressed();
        settle(3);
        activity.onBackPressed();
        settle(3);
        View recipients = waitFor(RecipientSelectFragment.class).getView();
        waitUntil("the recipient", () -> shownText(recipients.findViewById(R.id.gvReci), "Sis") != null);
        return recipients;
    }

    /** Taps the tile of the recipient on the recipients screen. */
    private void tapRecipient(View recipients, String alias) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) recipients.findViewById(R.id.gvReci);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shownText(grid.getChildAt(i), alias) != null) {
                tap(grid.getChildAt(i).findViewById(R.id.imgAvatar));
                return;
            }
        }
        throw new AssertionError("no recipient " + alias + " in " + texts(grid));
    }

    /** The shown text view under root whose text contains the text (ignoring case), or null. */
    private static android.widget.TextView shownText(View root, String text) {
        return shownText(root, text, false);
    }

    /** The shown text view under root whose text contains (or is) the text, or null. */
    private static android.widget.TextView shownText(View root, String text, boolean exact) {
        String shown = root instanceof android.widget.TextView ? ((android.widget.TextView) root).getText().toString() : null;
        if (shown != null && root.isShown() && (exact ? shown.equals(text) : shown.toLowerCase().contains(text.toLowerCase()))) {
            return (android.widget.TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.TextView found = shownText(((android.view.ViewGroup) root).getChildAt(i), text, exact);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of every row of a list, shown or scrolled away. */
    private static String rows(View list) {
        android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) list;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < a.getAdapter().getCount(); i++) {
            out.append(texts(((android.widget.Adapter) a.getAdapter()).getView(i, null, a))).append('\n');
        }
        return out.toString();
    }

    /** The back key, until the Home tab shows again. */
    private void backToHome() throws Exception {
        backUntil(() -> find(app.home.widget.HomeFragment.class) != null
                && find(app.home.widget.HomeFragment.class).getView().isShown());
        waitFor(app.home.widget.HomeFragment.class);
    }

    /**
     * A new verified user searches 200 SGD to IDR, takes the first offer and adds the recipient
     * Sis (Siti Rahma): the summary of the transfer.
     */
    private View newRecipientsSummary() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        pickOffer(searchOffers("200"));
        addRecipient("Sis", "Siti Rahma");
        addBankAccount("Bank Central Asia", "1234567890");
        return waitFor(MultiRemitConfirmFragment.class).getView();
    }

    /**
     * A bank payout asks for the new recipient's account: the account form opens by itself; the
     * bank and its branch, the number and the holder; back on her accounts, the new one is tapped.
     */
    private void addBankAccount(String bank, String number) throws Exception {
        View form = waitFor(AddBankAccountFragment.class).getView();
        waitUntil("the banks", () -> !((pasca.common.lib.helper.LoadingCompound) form.findViewById(R.id.ld)).isLoading());
        choose(form.findViewById(R.id.actBankName), bank);
        // The bank's branches are offered; the picked branch's number fills in.
        View branch = form.findViewById(R.id.actBankBranchName);
        waitUntil("the branches", () -> branch.isShown() && !((pasca.common.lib.helper.LoadingCompound) form.findViewById(R.id.ld)).isLoading());
        choose(branch, "KCU Sudirman");
        assertEquals("0011", ((android.widget.EditText) form.findViewById(R.id.bank_number)).getText().toString());
        type((android.widget.EditText) form.findViewById(R.id.etAccountNo), number);
        type((android.widget.EditText) form.findViewById(R.id.etAccountHolderName), "Siti Rahma");
        tap(form.findViewById(R.id.btnSubmit));
        View accounts = waitFor(RecipientAccountListFragment.class).getView();
        waitUntil("the new account", () -> shownText(accounts.findViewById(R.id.lv), number) != null);
        tap(shownText(accounts.findViewById(R.id.lv), number));
    }

    /**
     * A new recipient's order of 200 SGD paid later by PayNow (the summary's payment modes, slide
     * and the password): on the status screen (the send-money screen's status link).
     */
    private View orderPaidLaterByPayNow() throws Exception {
        View screen = newRecipientsSummary();
        Spinner pay = (Spinner) screen.findViewById(R.id.spPaymentMode);
        waitUntil("the payment modes", () -> pay.getAdapter() != null && pay.getAdapter().getCount() > 1);
        tap(pay);
        for (int i = 0; i < pay.getAdapter().getCount(); i++) {
            if ("PN1".equals(pay.getAdapter().getItem(i))) pay.setSelection(i);
        }
        settle(3);
        slide((android.support.v4.widget.SlidingPaneLayout) screen.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        waitUntil("the order", () -> screen.findViewById(R.id.tvSuccMess).isShown());
        View status = openStatus();
        waitUntil("the order", () -> shownText(status, "Siti Rahma") != null);
        return status;
    }

    /** From Home, the send-money screen's status link: the sent remittances. */
    private View openStatus() throws Exception {
        backToHome();
        openHomeTile(10);
        closeDialog();
        View search = waitFor(RemittanceSearchFragment.class).getView();
        Spinner to = (Spinner) search.findViewById(R.id.spToCurrencyLong);
        waitUntil("the currencies", () -> to.getAdapter() != null && to.getAdapter().getCount() > 1);
        // The last amount is searched again; its loading covers the screen until the offers show.
        RecyclerView offers = (RecyclerView) search.findViewById(R.id.recyclerView);
        waitUntil("the offers", () -> offers.getAdapter() != null && offers.getAdapter().getItemCount() > 1
                && !((pasca.common.lib.helper.LoadingCompound) search.findViewById(R.id.ld)).isLoading());
        tap(search.findViewById(R.id.tvStatus));
        return waitFor(app.remit.status.RemitStatusFragment.class).getView();
    }

    /** On the recipients screen: the new-recipient tile, the contact picker's Add, the form. */
    private void addRecipient(String alias, String fullName) throws Exception {
        RecipientSelectFragment select = waitFor(RecipientSelectFragment.class);
        android.widget.GridView grid = (android.widget.GridView) waitForItems(select.getView(), R.id.gvReci);
        tap(grid.getChildAt(0).findViewById(R.id.imgAvatar));
        RecipientPickerFragment picker = waitFor(RecipientPickerFragment.class);
        tap(picker.getView().findViewById(R.id.fabAddRecipient));
        AddRecipientFragment form = waitFor(AddRecipientFragment.class);
        // The address first: the rest of the form shows once it is known.
        tap(form.getView().findViewById(R.id.etResidentialAddress));
        app.address.AddressFragment address = waitFor(app.address.AddressFragment.class);
        choose(address.getView().findViewById(R.id.etIDProvince), "DKI Jakarta");
        choose(address.getView().findViewById(R.id.etIDCity), "Jakarta Selatan");
        type((android.widget.EditText) address.getView().findViewById(R.id.etIDAddress), "Jl. Sudirman 5");
        tap(address.getView().findViewById(R.id.btnDone));
        waitUntil("the recipient form", () -> form.getView() != null && form.getView().isShown());
        View screen = form.getView();
        type((android.widget.EditText) screen.findViewById(R.id.etAlias), alias);
        type((android.widget.EditText) screen.findViewById(R.id.etFullName), fullName);
        type((android.widget.EditText) screen.findViewById(R.id.etMobileNo), "81234567890");
        choose(screen.findViewById(R.id.actNationality), "Indonesian");
        choose(screen.findViewById(R.id.actRelationship), "Sibling");
        choose(screen.findViewById(R.id.actPurpose), "Family support");
        tap(screen.findViewById(R.id.btnAdd));
    }

    /** Taps a field that opens a list and taps the entry with the text (typed in its search box). */
    private void choose(View field, String text) throws Exception {
        tap(field);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no list for " + field.getResources().getResourceEntryName(field.getId()), popup != null && popup.isShowing());
        View search = popup.getContentView().findViewById(R.id.etSearch);
        if (search instanceof android.widget.EditText) type((android.widget.EditText) search, text);
        clickItem((android.widget.AdapterView<?>) popup.getContentView().findViewById(R.id.lv), text);
    }

    /**
     * The Home "Send money" tile, its provider notice (by then Home's loading layer is gone), then a
     * search of the amount to IDR.
     */
    private RemittanceSearchFragment searchOffers(String amount) throws Exception {
        openHomeTile(10);
        waitForDialog("the provider notice");
        View home = find(app.home.widget.HomeFragment.class).getView();
        waitUntil("Home without its loading layer", () -> {
            pass(100);
            return !((pasca.common.lib.helper.LoadingCompound) home.findViewById(R.id.ld)).isLoading();
        });
        closeDialog();
        RemittanceSearchFragment search = waitFor(RemittanceSearchFragment.class);
        View screen = search.getView();
        Spinner to = (Spinner) screen.findViewById(R.id.spToCurrencyLong);
        waitUntil("the currencies", () -> to.getAdapter() != null && to.getAdapter().getCount() > 1);
        tap(to);
        for (int i = 0; i < to.getAdapter().getCount(); i++) {
            if (texts(to.getAdapter().getView(i, null, to)).toString().contains("IDR")) to.setSelection(i);
        }
        pass(1000);
        type((android.widget.EditText) screen.findViewById(R.id.edtFromAmount), amount);
        tap(screen.findViewById(R.id.btnSearch));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitUntil("the offers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        settle(3);
        return search;
    }

    /** Taps the first bank transfer offer, which opens its details, and its pay section. */
    private void pickOffer(RemittanceSearchFragment search) throws Exception {
        RecyclerView list = (RecyclerView) search.getView().findViewById(R.id.recyclerView);
        View offer = null;
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (shownText(list.getChildAt(i), "Bank Transfer") != null) offer = list.getChildAt(i);
        }
        assertTrue(texts(list).toString(), offer != null);
        tap(offer.findViewById(R.id.llRoot));
        tap(offer.findViewById(R.id.llPay));
    }
}
