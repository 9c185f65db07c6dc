// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Money movement: the wallet top-up (its channels and limits, the bank lists of a payment mode,
 * the receipt upload, the bank-transfer request that waits for the back office, its status list
 * and cancel, the PayNow and over-the-counter QR codes), the bank accounts linked to a wallet,
 * and the cash out (its channels, the request that holds the amount, the pending list and the
 * cancel that gives the amount back). Status codes are the ones the app's screens test for
 * success (9150, 2107, 2150, 5500, 2060, 5501, 17032, 5543, 5548, 5545, 4130); the error codes
 * are the stand-in's own, each with the message the app shows.
 */
final class MoneyEndpoints {

    static final int INVALID_AMOUNT = 5509;
    static final int NO_WALLET = 5502;
    static final int NO_CHANNEL = 9151;
    static final int NO_RECEIPT = 2151;
    static final int NO_REQUEST = 5510;
    static final int NO_BALANCE = 5511;
    static final int NO_ACCOUNT = 5546;

    /** Top-up limits per currency: min, max. */
    static final String[][] TOPUP_LIMITS = {
            {"SG-SGD", "10", "1000"}, {"ID-IDR", "50000", "2000000"}, {"MY-MYR", "10", "1000"}};
    /** Cash-out limits per currency: min, max. */
    static final String[][] WITHDRAWAL_LIMITS = {
            {"SG-SGD", "20", "500"}, {"ID-IDR", "100000", "5000000"}, {"MY-MYR", "20", "500"}};
    /** Top-up methods: payment code, flat fee, fee percentage, name. */
    static final String[][] TOPUP_MODES = {{"B10", "0", "0", "ATM"}, {"BT2", "0", "0", "iBanking"},
            {"PN1", "0.5", "0", "PayNow"}, {"SGP", "1", "0", "Singapore Post"}, {"SEV", "1", "0", "7-Eleven"}};
    /** Cash-out methods: payment code, flat fee, fee percentage, name. */
    static final String[][] WITHDRAWAL_MODES = {{"CA1", "2", "0", "Cash via Store"}};
    /** Banks of the bank-transfer payment modes, per country: code, name, then branches (code, name). */
    static final String[][] SG_BANKS = {{"DBS", "DBS Bank"}, {"OCBC", "OCBC Bank"}, {"UOB", "UOB"},
            {"CIMB", "CIMB Bank"}};
    static final String[][] ID_BANKS = {{"BCA", "Bank Central Asia", "0011", "KCU Sudirman", "0012", "KCP Kebayoran Baru"},
            {"BNI", "Bank Negara Indonesia", "0021", "KC Menteng"}, {"MANDIRI", "Bank Mandiri"}};
    /** The accounts the service takes transfers into, per country: code, name. */
    static final String[][] SG_OWN_BANKS = {{"DBS-SLIDE", "DBS Bank 012-345678-9"},
            {"OCBC-SLIDE", "OCBC Bank 501-234567-001"}};
    static final String[][] ID_OWN_BANKS = {{"BCA-SLIDE", "BCA 123-456-7890"}};
    /** The company a PayNow top-up is paid to. */
    static final String PAYNOW_PAYEE = "Harbor Pay Company";

    private final BackendServer server;
    private final Store s;
    /** Uploaded receipt photos by reference name. */
    private final Map<String, byte[]> receipts = new HashMap<>();
    /** Per user id: the top-up requests (status list rows), the cash-out requests, the linked banks. */
    private final Map<String, List<JsonObject>> topUps = new HashMap<>();
    private final Map<String, List<JsonObject>> withdrawals = new HashMap<>();
    private final Map<String, List<JsonObject>> bankAccounts = new HashMap<>();

    private MoneyEndpoints(BackendServer server) {
        this.server = server;
        this.s = server.getStore();
    }

    static void register(BackendServer server) {
        MoneyEndpoints m = new MoneyEndpoints(server);
        for (String[] mode : TOPUP_MODES) m.s.paymentModes.add(paymentMode(m.s, mode, true));
        for (String[] mode : WITHDRAWAL_MODES) m.s.paymentModes.add(paymentMode(m.s, mode, false));
        server.on("/ewallet_service/user/topup/channel", r -> m.channel(r, TOPUP_LIMITS, TOPUP_MODES));
        server.on("/ewallet_service/user/withdrawal/channel", r -> m.channel(r, WITHDRAWAL_LIMITS, WITHDRAWAL_MODES));
        server.on("/payment_service/user/payment/mode/attribute/get", r -> paymentModeAttributes(r));
        server.on("/payment_service/user/self/payment/receipt/reference/upload", m::receiptUpload);
        server.on("/ewallet_service/user/self/ewallet/topup/request", m::topUpRequest);
        server.on("/payment_service/user/self/payment/request/list", m::topUpList);
        server.on("/ewallet_service/user/self/ewallet/topup/cancel", m::topUpCancel);
        server.on("/backoffice/topup/approve", m::topUpApprove);
        server.on("/qr_service/generate", m::qrGenerate);
        server.on("/qr_service/qr-code", m::qrStatic);
        server.on("/ewallet_service/user/bank/ewallet/get", m::bankAccountList);
        server.on("/ewallet_service/user/bank/ewallet/add", m::bankAccountAdd);
        server.on("/ewallet_service/user/bank/ewallet/delete", m::bankAccountDelete);
        server.on("/ewallet_service/user/withdrawal/request", m::withdrawalRequest);
        server.on("/ewallet_service/user/withdrawal/request/list", m::withdrawalPendingList);
        server.on("/ewallet_service/user/withdrawal/request/list/all", m::withdrawalList);
        server.on("/ewallet_service/user/withdrawal/cancel", m::withdrawalCancel);
        // A cash out's receipt, as its status row opens it; other transactions keep their receipt.
        String receiptPath = "/remittance_service/user/transaction/history/detail/refid/V2";
        Endpoint receipts = server.endpoint(receiptPath);
        server.on(receiptPath, r -> m.withdrawalOfTransaction(m.userOf(r), r.param("transactionID")) != null
                ? m.withdrawalReceipt(r) : receipts.handle(r));
    }

    /** A payment mode of the payment-mode list the app names its tiles from. */
    static JsonObject paymentMode(Store s, String[] m, boolean topUp) {
        return obj("id", s.newId(), "code", m[0], "name", m[3], "payment_mode_group", topUp ? "topup" : "withdrawal",
                "is_payment_mode", topUp, "is_collection_mode", !topUp, "for_refund", false,
                "need_approval", true, "self_service", true, "delivery_time", "1 business day",
                "created_at", Store.now(), "attribute", new JsonArray());
    }

    static String[] limitsOf(String[][] limits, String currency) {
        for (String[] l : limits) if (l[0].equals(currency)) return l;
        return null;
    }

    /** The limits of the wallet currency and the methods the user can top up or cash out with. */
    JsonObject channel(Request r, String[][] limitTable, String[][] modeTable) {
        userOf(r);
        String currency = r.need("country_currency_code").toUpperCase(Locale.US);
        String[] limits = limitsOf(limitTable, currency);
        if (limits == null) return reply(NO_CHANNEL, "This service is not available for " + currency + ".", null);
        JsonArray modes = new JsonArray();
        for (String[] m : modeTable) {
            modes.add(obj("payment_code", m[0], "fee", m[1], "for_teller", false,
                    "total_service_fee", Double.parseDouble(m[1]),
                    "total_service_fee_percentage", Double.parseDouble(m[2]),
                    "total_payment_mode_fee", 0, "total_payment_mode_fee_percentage", 0));
        }
        return reply(9150, "Channels retrieved.", obj("info",
                obj("country_currency_code", currency, "min_value", limits[1], "max_value", limits[2]),
                "payment_mode", modes));
    }

    /** The bank lists of a bank-transfer payment mode: the user's banks and the service's accounts. */
    static JsonObject paymentModeAttributes(Request r) {
        String code = r.need("payment_code").toUpperCase(Locale.US);
        if (code.equals("CO1")) {
            // Cash out to a bank account: the banks of each country, in one list.
            JsonArray banks = new JsonArray();
            for (String[] b : SG_BANKS) banks.add(obj("id", b[0], "code", b[0], "value", b[1], "country_code", "SG"));
            for (String[] b : ID_BANKS) banks.add(obj("id", b[0], "code", b[0], "value", b[1], "country_code", "ID"));
            JsonArray list = new JsonArray();
            list.add(obj("attribute", "bank_code", "value", banks));
            return reply(2107, "Payment mode attributes retrieved.", list);
        }
        if (!code.startsWith("BT") && !code.equals("B10")) {
            return reply(2107, "Payment mode attributes retrieved.", new JsonArray());
        }
        JsonArray list = new JsonArray();
        list.add(obj("attribute", obj("code", "bank_code"), "list", banks(SG_BANKS, ID_BANKS)));
        list.add(obj("attribute", obj("code", "slide_bank_code"), "list", banks(SG_OWN_BANKS, ID_OWN_BANKS)));
        return reply(2107, "Payment mode attributes retrieved.", list);
    }

    static JsonObject banks(String[][] sg, String[][] id) {
        JsonArray sgList = new JsonArray();
        for (String[] b : sg) sgList.add(obj("code", b[0], "value", b[1]));
        JsonArray idList = new JsonArray();
        for (String[] b : id) idList.add(obj("code", b[0], "value", b[1]));
        return obj("SG", sgList, "ID", idList);
    }

    /* ------------------------------------------------------------------ top-up */

    /** A transfer receipt photo: kept under a new reference name, which the top-up request names. */
    JsonObject receiptUpload(Request r) {
        userOf(r);
        if (r.files.isEmpty()) return reply(NO_RECEIPT, "Please attach the receipt photo.", null);
        String name = "receipt_" + s.newId() + ".png";
        receipts.put(name, r.files.values().iterator().next());
        JsonObject answer = reply(2150, "Receipt uploaded.", null);
        answer.addProperty("result", name);
        return answer;
    }

    /**
     * A top-up by bank transfer (ATM with its receipt, or internet banking): checked against the
     * currency's limits and kept pending until the back office has seen the money arrive.
     */
    JsonObject topUpRequest(Request r) {
        Store.User u = userOf(r);
        String currency = r.need("country_currency_code").toUpperCase(Locale.US);
        BigDecimal amount = amountOf(r);
        if (amount == null) return reply(INVALID_AMOUNT, "Please enter a valid amount.", null);
        String[] limits = limitsOf(TOPUP_LIMITS, currency);
        if (limits == null) return reply(NO_CHANNEL, "Top up is not available for " + currency + ".", null);
        if (amount.compareTo(new BigDecimal(limits[1])) < 0 || amount.compareTo(new BigDecimal(limits[2])) > 0) {
            return reply(INVALID_AMOUNT, "The amount must be between " + limits[1] + " and " + limits[2] + ".", null);
        }
        if (walletOf(u, currency) == null) return reply(NO_WALLET, "You have no active " + currency + " wallet.", null);

        JsonObject payment = new JsonObject();
        String info = r.param("payment_info");
        if (info != null) payment = new JsonParser().parse(info).getAsJsonObject();
        JsonObject option = payment.has("option") && payment.get("option").isJsonObject()
                ? payment.getAsJsonObject("option") : new JsonObject();
        String type = text(option, "payment_mode_request_type", "ibanking");
        String receipt = text(option, "receipt_reference_image_name", null);
        if ("atm".equals(type) && (receipt == null || !receipts.containsKey(receipt))) {
            return reply(NO_RECEIPT, "Please upload the receipt photo of the transfer.", null);
        }
        String token = s.newId();
        option.addProperty("ewallet_request_token", token);
        String transactionNo = "TU" + s.newAccountId();
        JsonObject row = obj("id", s.newId(), "transactionID", transactionNo, "transaction_no", transactionNo,
                "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "country_currency_code", currency,
                "bank_name", text(option, "bank_name", ""), "payment_code", text(payment, "payment_code", "BT2"),
                "payment_mode_type_code", type, "transfer_reference_no", text(option, "transfer_reference_number", null),
                "status", "pending", "first_check_status", null, "option", option.toString(), "request_token", token,
                "created_at", Store.now());
        topUps.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, row);
        return reply(5500, "Your top up of " + currency.substring(currency.indexOf('-') + 1) + " "
                + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " has been received.",
                obj("transaction_info", obj("country_currency_code", currency, "transaction_no", transactionNo)));
    }

    /** The user's top-up requests, newest first, a page at a time. */
    JsonObject topUpList(Request r) {
        Store.User u = userOf(r);
        List<JsonObject> rows = topUps.getOrDefault(u.id, new ArrayList<>());
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = Math.max(0, r.intParam("page", 1) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) page.add(rows.get(i));
        JsonObject answer = reply(2060, "Top-up requests retrieved.", page);
        answer.addProperty("total", rows.size());
        return answer;
    }

    /** The user cancels a top-up request that the back office has not approved yet. */
    JsonObject topUpCancel(Request r) {
        Store.User u = userOf(r);
        String token = r.need("request_token");
        for (JsonObject row : topUps.getOrDefault(u.id, new ArrayList<>())) {
            if (!token.equals(text(row, "request_token", null))) continue;
            if (!"pending".equals(row.get("status").getAsString())) {
                return reply(NO_REQUEST, "This top-up request is " + row.get("status").getAsString() + " already.", null);
            }
            row.addProperty("status", "cancelled");
            return reply(5501, "Your top-up request " + row.get("transaction_no").getAsString() + " has been cancelled.", null);
        }
        return reply(NO_REQUEST, "No such top-up request.", null);
    }

    /**
     * The back office has seen the transfer with this reference (the one the user typed, or the
     * request's transfer number) arrive: the newest pending request that names it is approved and its amount is credited to the user's wallet.
     */
    JsonObject topUpApprove(Request r) {
        String reference = r.need("transfer_reference_number");
        for (Map.Entry<String, List<JsonObject>> e : topUps.entrySet()) {
            for (JsonObject row : e.getValue()) {
                if (!"pending".equals(row.get("status").getAsString()) || !(reference.equals(text(row, "transfer_reference_no", null))
                        || reference.equals(row.get("transaction_no").getAsString()))) continue;
                Store.User u = s.users.get(e.getKey());
                String currency = row.get("country_currency_code").getAsString();
                Store.Wallet wallet = walletOf(u, currency);
                if (wallet == null) return reply(NO_WALLET, "The user has no active " + currency + " wallet.", null);
                double amount = row.get("amount").getAsDouble();
                move(wallet, amount);
                row.addProperty("status", "success");
                row.addProperty("first_check_status", "approved");
                JsonObject history = s.addTransaction(u, "topup", "TOPUP", "Top Up", "credit", currency, amount,
                        "Top up by bank transfer " + reference);
                history.addProperty("transaction_no", row.get("transaction_no").getAsString());
                row.addProperty("transactionID", history.get("transactionID").getAsString());
                return reply(200, "Top-up request approved.", obj("balance", wallet.balance));
            }
        }
        return reply(NO_REQUEST, "No pending top-up request has the reference " + reference + ".", null);
    }

    /**
     * A QR code made from the request: action PN gives a PayNow QR for a top-up of the user's
     * wallet, with its own reference; the image is served by the stand-in at the URL returned.
     */
    JsonObject qrGenerate(Request r) {
        Store.User u = userOf(r);
        String action = r.need("action").toUpperCase(Locale.US);
        if (!action.equals("PN")) return reply(NO_CHANNEL, "QR action " + action + " is not available.", null);
        String reference = "PN" + s.newAccountId();
        String content = "PAYNOW|PAYEE=" + PAYNOW_PAYEE + "|REF=" + reference + "|ACCOUNT=" + u.accountID
                + "|MODULE=" + moduleOf(r.param("message"));
        return reply(17032, "QR code generated.", obj("qr", qrImage(server, reference, content),
                "client_reference_number", reference, "payee_name", PAYNOW_PAYEE));
    }

    /** The user's static QR code, shown at a store counter to top up over the counter. */
    JsonObject qrStatic(Request r) {
        Store.User u = userOf(r);
        String action = r.need("action").toUpperCase(Locale.US);
        if (!action.equals("STATIC")) return reply(NO_CHANNEL, "QR action " + action + " is not available.", null);
        String content = "SLIDE" + u.accountID;
        return reply(17032, "QR code generated.", obj("qr", qrImage(server, "static_" + u.accountID, content)));
    }

    static String moduleOf(String message) {
        if (message == null) return "";
        JsonObject m = new JsonParser().parse(message).getAsJsonObject();
        return text(m, "module_code", "");
    }

    /** The text as a QR code PNG (ZXing), published by the server; its URL. */
    static String qrImage(BackendServer server, String name, String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return server.publish("/qr_service/image/" + name + ".png", png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("QR code not made: " + e, e);
        }
    }

    /* ------------------------------------------------------------------ linked bank accounts */

    /** The bank accounts linked to the user's wallet. */
    JsonObject bankAccountList(Request r) {
        Store.User u = userOf(r);
        if (walletOfId(u, r.need("ewallet_id")) == null) return reply(NO_WALLET, "No such wallet.", null);
        JsonArray list = new JsonArray();
        for (JsonObject a : bankAccounts.getOrDefault(u.id, new ArrayList<>())) list.add(a);
        return reply(5543, "Linked bank accounts retrieved.", list);
    }

    /**
     * Links a bank account to the wallet. It stays unverified until the user has sent the random
     * amount of cents it shows from that account.
     */
    JsonObject bankAccountAdd(Request r) {
        Store.User u = userOf(r);
        if (walletOfId(u, r.need("ewallet_id")) == null) return reply(NO_WALLET, "No such wallet.", null);
        JsonObject option = obj("bank_account_name", r.need("bank_account_name"),
                "bank_account_no", r.need("bank_account_no"), "bank_name", r.need("bank_name"));
        String randomAmount = String.format(Locale.US, "%.2f", (1 + new java.util.Random().nextInt(99)) / 100.0);
        JsonObject account = obj("id", s.newId(), "collection_info", obj("id", s.newId(), "option", option.toString(),
                "verified_at", null, "random_amount", randomAmount));
        bankAccounts.computeIfAbsent(u.id, k -> new ArrayList<>()).add(account);
        return reply(5548, "Bank account linked; please verify it.", account);
    }

    /** Unlinks a bank account from the wallet. */
    JsonObject bankAccountDelete(Request r) {
        Store.User u = userOf(r);
        String id = r.need("collection_info_id");
        if (bankAccounts.getOrDefault(u.id, new ArrayList<>()).removeIf(a -> a.get("id").getAsString().equals(id))) {
            return reply(5545, "Bank account unlinked.", null);
        }
        return reply(NO_ACCOUNT, "No such bank account.", null);
    }

    /* ------------------------------------------------------------------ cash out */

    /**
     * A cash-out request: the amount is held from the wallet at once (a history entry records it)
     * until the user collects it or cancels. A request_token alone re-sends a pending request.
     */
    JsonObject withdrawalRequest(Request r) {
        Store.User u = userOf(r);
        String token = r.param("request_token");
        if (token != null) {
            JsonObject w = withdrawalOf(u, token);
            return w == null ? reply(NO_REQUEST, "No such cash-out request.", null) : reply(5500, "Cash-out request pending.", w);
        }
        String currency = r.need("country_currency_code").toUpperCase(Locale.US);
        r.need("passcode");
        BigDecimal amount = amountOf(r);
        String[] limits = limitsOf(WITHDRAWAL_LIMITS, currency);
        if (amount == null || limits == null) return reply(INVALID_AMOUNT, "Please enter a valid amount.", null);
        if (amount.compareTo(new BigDecimal(limits[1])) < 0 || amount.compareTo(new BigDecimal(limits[2])) > 0) {
            return reply(INVALID_AMOUNT, "The amount must be between " + limits[1] + " and " + limits[2] + ".", null);
        }
        Store.Wallet wallet = walletOf(u, currency);
        if (wallet == null) return reply(NO_WALLET, "You have no active " + currency + " wallet.", null);
        if (wallet.balance < amount.doubleValue()) return reply(NO_BALANCE, "Your wallet balance is not enough.", null);
        String paymentCode = "CA1";
        String collection = r.param("collection_info");
        if (collection != null) paymentCode = text(new JsonParser().parse(collection).getAsJsonObject(), "payment_code", paymentCode);
        move(wallet, -amount.doubleValue());
        JsonObject history = s.addTransaction(u, "withdrawal", "WITHDRAWAL", "Cash Out", "debit", currency,
                amount.doubleValue(), "Cash out held for collection");
        history.addProperty("status", "pending");
        String fee = "0";
        for (String[] m : WITHDRAWAL_MODES) if (m[0].equals(paymentCode)) fee = m[1];
        String net = amount.subtract(new BigDecimal(fee)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject w = obj("token", s.newId(), "currency", currency, "amount", amount.toPlainString(), "status", "pending",
                "transaction_info", obj("transactionID", history.get("transactionID").getAsString(),
                        "payment_code", paymentCode, "total_amount", amount.toPlainString(), "created_at", Store.now(),
                        "items", Endpoint.array(java.util.Collections.singletonList(obj("net_amount", "-" + net)))));
        withdrawals.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, w);
        return reply(5500, "Your cash-out request has been received.", w);
    }

    /** The user's pending cash-out requests. */
    JsonObject withdrawalPendingList(Request r) {
        Store.User u = userOf(r);
        JsonArray list = new JsonArray();
        for (JsonObject w : withdrawals.getOrDefault(u.id, new ArrayList<>())) {
            if ("pending".equals(w.get("status").getAsString())) list.add(w);
        }
        return reply(5500, "Cash-out requests retrieved.", list);
    }

    /** All the user's cash-out requests, as the withdrawal status list reads them. */
    JsonObject withdrawalList(Request r) {
        Store.User u = userOf(r);
        JsonArray list = new JsonArray();
        for (JsonObject w : withdrawals.getOrDefault(u.id, new ArrayList<>())) {
            JsonObject t = w.getAsJsonObject("transaction_info");
            String currency = w.get("currency").getAsString();
            list.add(obj("id", w.get("token").getAsString(), "transactionID", t.get("transactionID").getAsString(),
                    "status", w.get("status").getAsString(), "from_amount", w.get("amount").getAsString(),
                    "from_currency_code", currency.substring(currency.indexOf('-') + 1),
                    "in_country_currency_code", currency, "payment_mode", t.get("payment_code").getAsString(),
                    "user_as_recipient", false, "created_at", t.get("created_at").getAsString(),
                    // What the user collects, in the wallet's currency, at a store (face to face).
                    "out_country_currency_code", currency, "to_amount", new BigDecimal(t.getAsJsonArray("items").get(0)
                            .getAsJsonObject().get("net_amount").getAsString()).negate().toPlainString(),
                    "is_nff", "0", "is_home_collection", false, "remittanceID", t.get("transactionID").getAsString(),
                    "recipient_user_name", u.name));
        }
        JsonObject answer = reply(4130, "Cash-out requests retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** The user cancels a pending cash out: the held amount goes back to the wallet. */
    JsonObject withdrawalCancel(Request r) {
        Store.User u = userOf(r);
        JsonObject w = withdrawalOf(u, r.need("request_token"));
        if (w == null || !"pending".equals(w.get("status").getAsString())) {
            return reply(NO_REQUEST, "No pending cash-out request to cancel.", null);
        }
        String currency = w.get("currency").getAsString();
        double amount = w.get("amount").getAsDouble();
        Store.Wallet wallet = walletOf(u, currency);
        move(wallet, amount);
        w.addProperty("status", "cancelled");
        s.addTransaction(u, "withdrawal", "WITHDRAWAL_CANCEL", "Cash Out Cancelled", "credit", currency, amount,
                "Cash out " + w.getAsJsonObject("transaction_info").get("transactionID").getAsString() + " cancelled");
        return reply(5505, "Your cash-out request has been cancelled.", null);
    }

    /**
     * The receipt of the user's cash out (transactionID), as the receipt screen reads a local
     * transaction paid by the user: the amount held is what is collected (the service) and the
     * method's fee.
     */
    JsonObject withdrawalReceipt(Request r) {
        Store.User u = userOf(r);
        JsonObject w = withdrawalOfTransaction(u, r.need("transactionID"));
        JsonObject t = w.getAsJsonObject("transaction_info");
        String currency = w.get("currency").getAsString();
        String id = t.get("transactionID").getAsString();
        String created = t.get("created_at").getAsString();
        String status = w.get("status").getAsString();
        BigDecimal amount = new BigDecimal(w.get("amount").getAsString());
        BigDecimal collected = new BigDecimal(t.getAsJsonArray("items").get(0).getAsJsonObject()
                .get("net_amount").getAsString()).negate();
        JsonObject x = obj("id", w.get("token").getAsString(), "transaction_db_id", id, "created_at", created);
        JsonArray items = new JsonArray();
        items.add(RemittanceEndpoints.item(x, 1, "corporate_service", "Cash out", collected.doubleValue()));
        items.add(RemittanceEndpoints.item(x, 2, "corporate_service_fee", "Service fee",
                amount.subtract(collected).doubleValue()));
        JsonObject remittance = obj("id", w.get("token").getAsString(), "remittanceID", id, "status", status,
                "created_at", created, "is_international", false, "from_amount", amount.toPlainString(),
                "to_amount", collected.toPlainString(), "from_country_currency_code", currency,
                "to_country_currency_code", currency,
                "sender", obj("accountID", u.accountID, "name", u.name,
                        "mobile_no", obj("dialing_code", u.dialingCode, "mobile_number", u.mobileNumber)),
                "recipient", obj("accountID", u.accountID, "full_name", u.name, "recipient_alias", u.name,
                        "recipient_dialing_code", u.dialingCode, "recipient_mobile_number", u.mobileNumber,
                        "collectionInfo", obj("payment_code", t.get("payment_code").getAsString())));
        JsonObject transaction = obj("transactionID", id, "created_at", created, "status", status,
                "country_currency_code", currency, "transaction_type_code", "WITHDRAWAL", "items", items);
        return reply(9092, "Transaction retrieved.", obj("remittance", remittance, "transaction", transaction,
                "payment", new JsonArray(), "delivery_info", null, "transaction_items", null));
    }

    /** The user's cash out whose history entry has the transactionID; null if none. */
    JsonObject withdrawalOfTransaction(Store.User u, String transactionId) {
        for (JsonObject w : withdrawals.getOrDefault(u.id, new ArrayList<>())) {
            if (w.getAsJsonObject("transaction_info").get("transactionID").getAsString().equals(transactionId)) return w;
        }
        return null;
    }

    JsonObject withdrawalOf(Store.User u, String token) {
        for (JsonObject w : withdrawals.getOrDefault(u.id, new ArrayList<>())) {
            if (w.get("token").getAsString().equals(token)) return w;
        }
        return null;
    }

    /* ------------------------------------------------------------------ shared */

    /**
     * The user of the request: its token, else the transaction token it carries as access_token,
     * else its user_profile_id (the status and cash-out screens send no token header).
     */
    Store.User userOf(Request r) {
        if (r.token() != null) return r.user();
        Store.User u = s.userOfToken(r.param("access_token"));
        if (u == null && r.param("user_profile_id") != null) u = s.users.get(r.param("user_profile_id"));
        return u != null ? u : r.user();
    }

    static BigDecimal amountOf(Request r) {
        try {
            return new BigDecimal(r.need("amount"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Store.Wallet walletOf(Store.User u, String currency) {
        for (Store.Wallet w : u.wallets) if (w.currency.equalsIgnoreCase(currency) && w.active) return w;
        return null;
    }

    static Store.Wallet walletOfId(Store.User u, String id) {
        for (Store.Wallet w : u.wallets) if (w.id.equals(id)) return w;
        return null;
    }

    static void move(Store.Wallet wallet, double amount) {
        wallet.balance = BigDecimal.valueOf(wallet.balance).add(BigDecimal.valueOf(amount))
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String text(JsonObject o, String key, String otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }
}
