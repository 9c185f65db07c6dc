package app.qrcode;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import app.JobTestBase;
import app.R;
import app.qrcode.payment.QrPaymentFragment;
import app.qrcode.payment.RemittanceSendFragment;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.net.URL;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pay by QR, collect by showing my QR, money exchange, bills; each from the start. */
@RunWith(RobolectricTestRunner.class)
public class QrExchangeBillsJobsTest extends JobTestBase {

    /**
     * Pay: a merchant's NETS code in rupiah is refused for the wallet's dollars; another user's
     * signed code in dollars is scanned, the amount typed and slid to pay: the payee is paid.
     */
    @Test
    public void payByScanningAnotherUsersCode() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("100");
        backHome();
        String budi = otherUser("Budi Santoso", "62", "81234567890");
        String rupiah = post("/backoffice/nets/merchant", "mobile_number", "81234567890", "merchant_name", "Warung Budi")
                .getAsJsonObject("result").get("qr_code").getAsString();
        String payee = otherUser("Lim Mei Ling", "65", "98765432");
        openHomeTile(21);
        View refused = scan(rupiah);
        waitUntil("the payee's currency", () -> texts(refused).contains("Warung Budi") && texts(refused).contains("IDR"));
        pay(refused, "25.50");
        assertEquals("You dont have same currency", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        settle(3);
        // The camera reads the payee's code, and Budi's code in view too while the payee is looked up.
        View page = scan(codeShownBy(payee), codeShownBy(budi));
        waitUntil("the payee", () -> texts(page).contains("Lim Mei Ling"));
        pay(page, "25.50");
        assertEquals("Slide Wallet", ((Spinner) page.findViewById(R.id.spPaymentMode)).getSelectedItem());
        enterPassword(PASSWORD);
        waitUntil("the payment made", () -> page.findViewById(R.id.LLSuccess).isShown());
        assertEquals("You have successfully sent $25.50 Lim Mei Ling",
                ((TextView) page.findViewById(R.id.tvSuccMess)).getText().toString());
        assertEquals(25.5, wallet(payee), 0.001);
    }

    /** Collect: my code shows; another user scans it and pays: the screen shows what came in. */
    @Test
    public void collectByShowingMyCode() throws Exception {
        startApp();
        signUpAndLogIn();
        openHomeTile(22);
        View page = waitFor(app.remittance.collection.CollectionFragment.class).getView();
        android.widget.ImageView code = (android.widget.ImageView) page.findViewById(R.id.ivQRCode);
        waitUntil("my code", () -> later() && code.isShown() && code.getDrawable() != null);
        assertEquals(activity.getResources().getDisplayMetrics().density * 240, code.getWidth(), 1);
        // The user leaves the app for a few seconds while the screen waits, and comes back.
        controller.pause().stop();
        for (int i = 0; i < 30; i++) {
            later();
            Thread.sleep(60);
        }
        controller.start().resume();

        String payer = otherUser("Lim Mei Ling", "65", "98765432");
        postAs(payer, "/ewallet_service/user/self/ewallet/topup/request", "amount", "50", "country_currency_code", "SG-SGD",
                "payment_info", "{\"payment_code\":\"BT2\",\"option\":{\"transfer_reference_number\":\"LIM-50\"}}");
        post("/backoffice/topup/approve", "transfer_reference_number", "LIM-50");
        String account = post("/backoffice/qr/shown", "mobile_number", MOBILE)
                .getAsJsonObject("result").get("qr_code").getAsString().split("\\.")[1];
        assertEquals(17037, postAs(payer, "/qr_service/scan", "user_id", account).get("status_code").getAsInt());
        waitUntil("the payer", () -> later() && texts(page).contains("Lim Mei Ling") && page.findViewById(R.id.LLWaitting).isShown());
        String remittance = postAs(payer, "/remittance_service/user/remittance/request", "recipient_accountID", account,
                "remittance_config_id", "LOCAL-SG-SGD", "send_amount", "12",
                "payment_info", "{\"payment_code\":\"EWA\",\"country_currency_code\":\"SG-SGD\",\"amount\":12}",
                "collection_info", "{\"payment_code\":\"EWA\",\"country_currency_code\":\"SG-SGD\",\"amount\":12}")
                .getAsJsonObject("result").getAsJsonObject("remittance").get("id").getAsString();
        postAs(payer, "/remittance_service/user/remittance/complete", "remittance_id", remittance);
        waitUntil("the money received", () -> later() && page.findViewById(R.id.LLSuccess).isShown()
                && ((TextView) page.findViewById(R.id.tvBalance)).length() > 0);
        assertEquals("You have successfully received SGD $12.00", ((TextView) page.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("SGD $12.00", ((TextView) page.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals(38.0, wallet(payer), 0.001);
        tap(page.findViewById(R.id.btnReceipt));
        View receipt = waitFor(app.remit.status.ReceiptFragment.class).getView();
        waitUntil("the receipt", () -> later() && texts(receipt).contains("Paid by"));
        assertTrue(String.valueOf(texts(receipt)), texts(receipt).contains("Lim Mei Ling\n+65 98765432"));
    }

    /**
     * Exchange: 100 SGD to US dollars from the wallet, collected at the store; the order shows,
     * and from my orders it is cancelled.
     */
    @Test
    public void exchangeMoneyThenCancelTheOrder() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("200");
        backHome();
        View page = exchange("100");
        assertEquals("73.00", ((TextView) page.findViewById(R.id.edTO)).getText().toString());
        assertEquals("$1.50", ((TextView) page.findViewById(R.id.tvFee)).getText().toString());
        tap(page.findViewById(R.id.etAddress));
        tap(waitFor(app.banktransfer.status2.StoreDetailFragment.class).getView().findViewById(R.id.btnSelect));
        View form = waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView();
        waitUntil("the store", () -> ((TextView) form.findViewById(R.id.etAddress)).getText().toString().contains("Example Road"));
        tap(form.findViewById(R.id.btnProcess));
        enterPassword(PASSWORD);
        View success = waitFor(app.banktransfer.status2.ExchangeSuccessFragment.class).getView();
        tap(success.findViewById(R.id.btnNext));
        tap(success.findViewById(R.id.btnOrder));
        View order = waitFor(app.banktransfer.status2.OrderDetailFragment.class).getView();
        waitUntil("the order", () -> later() && texts(order).contains("USD $73.00"));
        assertEquals("SGD $101.50", ((TextView) order.findViewById(R.id.tvTotalPayable)).getText().toString());
        assertEquals("Pending", ((TextView) order.findViewById(R.id.tvStatus)).getText().toString());

        activity.onBackPressed();
        settle(3);
        tap(waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView().findViewById(R.id.tvStatus));
        View orders = waitFor(app.banktransfer.status2.BankTransferStatusFragment.class).getView();
        waitUntil("my order", () -> later() && texts(orders).contains("SGD $100.00"));
        tap(orders.findViewById(R.id.ivCancel));
        tap(((com.afollestad.materialdialogs.MaterialDialog) waitForDialog("the cancel question"))
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        enterPassword(PASSWORD);
        waitUntil("the order cancelled", () -> "Your exchange order has been cancelled.".equals(dialogText()));
        closeDialog();
        waitUntil("the cancelled order", () -> later() && texts(orders).contains("Cancelled"));
    }

    /** Exchange mistakes: no store chosen, then an amount under the channel's minimum. */
    @Test
    public void exchangeAsksForAStoreAndTheMinimum() throws Exception {
        startApp();
        signUpAndLogIn();
        View page = exchange("20");
        tap(page.findViewById(R.id.btnProcess));
        assertEquals("Please select a store for collection", dialogText());
        closeDialog();
        tap(page.findViewById(R.id.etAddress));
        tap(waitFor(app.banktransfer.status2.StoreDetailFragment.class).getView().findViewById(R.id.btnSelect));
        tap(waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView().findViewById(R.id.btnProcess));
        assertEquals("Minimum amount50", dialogText());
    }

    /**
     * Bills: the SP Group bill that the biller issued is checked by the customer ID (asked for
     * when left empty) and paid from the wallet; the receipt shows. Then a StarHub top-up for a
     * typed mobile number (sent with its dialing code) is paid the same way.
     */
    @Test
    public void payABill() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("100");
        backHome();
        post("/backoffice/bill/issue", "product_id", "SPBILL", "customer_id", "1234567890",
                "customer_name", "Tan Ah Kow", "amount", "45.20");
        openHomeTile(5);
        View billers = waitFor(app.billing.billdetails.BillerListFragment.class).getView();
        tapItem(waitForItems(billers, R.id.gv), "Electricity");
        View form = waitFor(app.billing.billdetails.BillDetailsFragment.class).getView();
        waitUntil("the biller", () -> texts(form).contains("SP Group") && texts(form).contains("SP Group bill"));
        EditText customer = (EditText) form.findViewById(R.id.etID);
        tap(customer);
        customer.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals("This field is required", String.valueOf(customer.getError()));
        type(customer, "1234567890");
        payBill(form, "Tan Ah Kow", "$45.70");

        backHome();
        openHomeTile(5);
        tapItem(waitForItems(waitFor(app.billing.billdetails.BillerListFragment.class).getView(), R.id.gv), "Mobile");
        View mobile = waitFor(app.billing.billdetails.BillDetailsFragment.class).getView();
        pick((android.widget.AutoCompleteTextView) mobile.findViewById(R.id.etServiceProvider), 1);
        waitUntil("the plan", () -> texts(mobile).contains("StarHub $15 top-up"));
        type((EditText) mobile.findViewById(R.id.etID), "87001234");
        payBill(mobile, "StarHub $15 top-up", "$15.50");
    }

    /* ------------------------------------------------------------------ helpers */

    /** The bill form's button, then the bill (its text and total) slid to pay: the receipt shows. */
    private void payBill(View form, String text, String total) throws Exception {
        tap(form.findViewById(R.id.RLButton));
        View pay = waitFor(app.billing.billdetails.BillPaymentFragment.class).getView();
        waitUntil("the bill", () -> texts(pay).contains(text) && texts(pay).contains(total));
        slide((SlidingPaneLayout) pay.findViewById(R.id.splSlide));
        enterPassword(PASSWORD);
        View receipt = waitFor(app.slide.transactions.TransactionReceiptFragment.class).getView();
        waitUntil("the receipt", () -> later() && texts(receipt).contains(total));
    }

    /** The Pay screen's camera reads the codes, one after the other: the payment step opens. */
    private View scan(String... codes) throws Exception {
        QrPaymentFragment pay = waitFor(QrPaymentFragment.class);
        for (String code : codes) {
            Barcode read = new Barcode();
            read.rawValue = code;
            read.displayValue = code;
            read.format = Barcode.QR_CODE;
            ((BarcodeCapture) pay.getChildFragmentManager().findFragmentById(R.id.barcode)).onBarcodeDetected(read);
        }
        return waitFor(RemittanceSendFragment.class).getView();
    }

    /** On the payment step: the amount, once the payment modes are there, then slide to pay. */
    private void pay(View page, String amount) throws Exception {
        Spinner modes = (Spinner) page.findViewById(R.id.spPaymentMode);
        waitUntil("the payment modes", () -> modes.getAdapter() != null && modes.getAdapter().getCount() > 0);
        tap(page.findViewById(R.id.etFromAmount));
        type((EditText) page.findViewById(R.id.etFromAmount), amount);
        slide((SlidingPaneLayout) page.findViewById(R.id.splSlide));
    }

    /** Opens Money exchange from Home and changes the amount (SGD) to the first currency, US dollars. */
    private View exchange(String amount) throws Exception {
        openHomeTile(23);
        View page = waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView();
        waitUntil("the first currency", () -> texts(page).contains("USD"));
        EditText from = (EditText) page.findViewById(R.id.edFrom);
        tap(from);
        type(from, amount);
        from.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle(2);
        return page;
    }

    /** Taps the cell of a grid or list that shows the text, once the screen has settled. */
    private void tapItem(android.widget.AdapterView<?> list, String text) throws Exception {
        for (int t = 0; t < 3; t++) later();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                for (int t = 0; t < 5; t++) later();
                settle(3);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + texts(list));
    }

    /**
     * A tenth of a second passes (the picture loader hands on what it loaded after a delay, a
     * loading layer fades out, a list clicks a row a moment after the touch).
     */
    private static boolean later() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return true;
    }

    /** The code the user's Collect screen shows, read from its picture as a camera's decoder does. */
    private String codeShownBy(String token) throws Exception {
        String url = postAs(token, "/qr_service/generate", "action", "LOCAL_TRANSFER", "message", "{\"collection_mode\":\"EWA\"}")
                .getAsJsonObject("result").get("qr").getAsString();
        BufferedImage picture = ImageIO.read(new URL(url));
        int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        picture.getWidth(), picture.getHeight(), pixels)))).getText();
    }

    /** The balance of the user's default wallet, as their app reads it. */
    private double wallet(String token) throws Exception {
        return postAs(token, "/ewallet_service/user/ewallets/get").getAsJsonArray("result").get(0)
                .getAsJsonObject().get("balance").getAsDouble();
    }
}



