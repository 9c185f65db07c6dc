package app.qrcode;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import app.JobTestBase;
import app.R;
import app.home.widget.HomeFragment;
import app.qrcode.payment.QrPaymentFragment;
import app.qrcode.payment.RemittanceSendFragment;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import com.obnomex.slide.userapp.helper.UserSession;
import java.awt.image.BufferedImage;
import java.net.URL;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;

/** Issue 11: pay by QR, collect by showing my QR, money exchange, bills; each from the start. */
@RunWith(RobolectricTestRunner.class)
public class QrExchangeBillsJobsTest extends JobTestBase {

    /** Pay: another user's code is scanned, the amount typed, slid to pay: the payee is paid. */
    @Test
    public void payByScanningAnotherUsersCode() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("100");
        relaunch();
        String payee = otherUser("Lim Mei Ling", "65", "98765432");
        View page = scanAtPay(codeShownBy(payee));
        waitUntil("the payee", () -> texts(page).contains("Lim Mei Ling"));
        Spinner modes = (Spinner) page.findViewById(R.id.spPaymentMode);
        waitUntil("the payment modes", () -> modes.getAdapter() != null && modes.getAdapter().getCount() > 0);
        assertEquals("Slide Wallet", modes.getSelectedItem());
        tap(page.findViewById(R.id.etFromAmount));
        type((EditText) page.findViewById(R.id.etFromAmount), "25.50");
        slide((SlidingPaneLayout) page.findViewById(R.id.splSlide));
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

        String payer = otherUser("Lim Mei Ling", "65", "98765432");
        postAs(payer, "/ewallet_service/user/self/ewallet/topup/request", "amount", "50", "country_currency_code", "SG-SGD");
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
        relaunch();
        openHomeTile(23);
        View page = waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView();
        waitUntil("the first currency", () -> texts(page).contains("USD"));
        EditText from = (EditText) page.findViewById(R.id.edFrom);
        tap(from);
        type(from, "100");
        from.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle(2);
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
        assertEquals("Slide Status Pending", ((TextView) order.findViewById(R.id.tvStatus)).getText().toString());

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
        relaunch();
        openHomeTile(23);
        View page = waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView();
        waitUntil("the first currency", () -> texts(page).contains("USD"));
        EditText from = (EditText) page.findViewById(R.id.edFrom);
        tap(from);
        type(from, "20");
        from.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        tap(page.findViewById(R.id.btnProcess));
        assertEquals("Please select a store for collection", dialogText());
        closeDialog();
        tap(page.findViewById(R.id.etAddress));
        tap(waitFor(app.banktransfer.status2.StoreDetailFragment.class).getView().findViewById(R.id.btnSelect));
        tap(waitFor(app.banktransfer.status2.MoneyExchangeFragment.class).getView().findViewById(R.id.btnProcess));
        assertEquals("Minimum amount50", dialogText());
    }

    /* ------------------------------------------------------------------ helpers */

    /** Opens Pay from Home and lets its camera read the code: the payment step opens. */
    private View scanAtPay(String code) throws Exception {
        home();
        openHomeTile(21);
        QrPaymentFragment pay = waitFor(QrPaymentFragment.class);
        Barcode read = new Barcode();
        read.rawValue = code;
        read.displayValue = code;
        read.format = Barcode.QR_CODE;
        ((BarcodeCapture) pay.getChildFragmentManager().findFragmentById(R.id.barcode)).onBarcodeDetected(read);
        return waitFor(RemittanceSendFragment.class).getView();
    }

    /** A tenth of a second passes (the picture loader hands on what it loaded after a delay). */
    private static boolean later() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return true;
    }

    /** The Home tab, as the back key reaches it. */
    private void home() throws Exception {
        for (int i = 0; i < 5 && (find(HomeFragment.class) == null || !find(HomeFragment.class).getView().isShown()); i++) {
            activity.onBackPressed();
            settle(3);
        }
    }

    /** A second user signs up and logs in over the stand-in's HTTP; their login token. */
    private String otherUser(String name, String dialingCode, String mobile) throws Exception {
        String hash = UserSession.getInstance(RuntimeEnvironment.getApplication()).encryptPassword(null, PASSWORD);
        JsonObject init = post("/account_service/guest/register/init", "display_name", name,
                "dialing_code", dialingCode, "mobile_number", mobile, "dob", "1988-07-14", "password", hash);
        post("/account_service/guest/register/otp/verify", "guest_id",
                init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString(), "otp", backend.getLastOtp(mobile));
        return post("/account_service/user/login", "userID", dialingCode + mobile, "password", hash)
                .getAsJsonObject("result").getAsJsonObject("access").get("token").getAsString();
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


