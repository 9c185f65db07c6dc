// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Payments by QR code. A user shows a code to be paid: "id.accountID.name.message.signature",
 * the message a Base64 JSON (ACTION, COLLECTION_MODE, COUNTRY_CURRENCY_CODE), the signature
 * SHA1withRSA with the key in stubs/backend/keys (whose public half is res/raw/qrcode_pub.der),
 * served as a picture. The payer's app looks the payee up, tells that it scanned the code and pays
 * wallet to wallet through the remittance request and its confirmation; the payee's app sees the
 * scan and then what came in. NETS merchant codes (EMV merchant-presented QR) name a terminal of
 * a merchant registered at the back office. The status codes are the ones the app's screens test
 * for success; the error codes are the stand-in's own, each with the message the app shows.
 */
final class PaymentEndpoints {

    static final int NOT_SCANNED = 17036;
    static final int INVALID_QR = 17040;
    static final int NO_TRANSACTION = 9053;
    static final int CANNOT_PAY = 4153;
    static final int LOW_BALANCE = 5103;
    static final String KEY_FILE = "stubs/backend/keys/qrcode_private.der";

    /** A code a user shows to be paid, and who scanned it. */
    static final class QrCode {
        String id;
        Store.User owner;
        String text;
        String createdAt;
        String scannedBy;
        int number;
    }

    /** A NETS terminal of a merchant, paid into the merchant's wallet. */
    static final class Merchant {
        String terminalId;
        String name;
        Store.User owner;
    }

    /** A QR payment between its request and its confirmation. */
    static final class Payment {
        String id;
        Store.User payer;
        Store.User payee;
        String currency;
        double amount;
        String payeeName;
        boolean completed;
        /** The history rows of the payer and the payee, once completed. */
        JsonObject paid, received;
    }

    private final BackendServer server;
    private final Store s;
    /** The code each user (by id) shows now. */
    private final Map<String, QrCode> codes = new HashMap<>();
    private final Map<String, Merchant> terminals = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private int codesMade;

    private PaymentEndpoints(BackendServer server) {
        this.server = server;
        this.s = server.getStore();
    }

    static void register(BackendServer server) {
        PaymentEndpoints p = new PaymentEndpoints(server);
        Endpoint services = server.endpoint("/remittance_service/user/service/list/v2");
        Endpoint request = server.endpoint("/remittance_service/user/remittance/request");
        Endpoint complete = server.endpoint("/remittance_service/user/remittance/complete");
        Endpoint otherCodes = server.endpoint("/qr_service/generate");
        server.on("/qr_service/generate", r -> "LOCAL_TRANSFER".equalsIgnoreCase(r.param("action")) ? p.generate(r) : otherCodes.handle(r));
        server.on("/qr_service/scan", r -> "POST".equals(r.method) ? p.scanned(r) : p.scanOfMyCode(r));
        server.on("/qr_service/qr-code/get", p::netsCode);
        server.on("/account_service/user", p::userOfAccount);
        // Paying by QR goes through the remittance service: within one currency, to an account.
        server.on("/remittance_service/user/service/list/v2", r -> r.need("from_country_currency_code")
                .equalsIgnoreCase(r.need("to_country_currency_code")) ? p.services(r) : services.handle(r));
        server.on("/remittance_service/user/remittance/request",
                r -> r.param("recipient_accountID") != null ? p.request(r) : request.handle(r));
        server.on("/remittance_service/user/remittance/complete",
                r -> p.payments.containsKey(r.param("remittance_id")) ? p.complete(r) : complete.handle(r));
        server.on("/remittance_service/user/transaction/history/listbydate", p::receivedSince);
        for (String path : new String[]{"/remittance_service/user/transaction/history/detail/refid/V2",
                "/remittance_service/user/transaction/history/detail"}) {
            Endpoint remittances = server.endpoint(path);
            server.on(path, r -> p.paymentOf(r.param("transactionID")) != null ? p.receipt(r) : remittances.handle(r));
        }
        server.on("/backoffice/nets/merchant", p::addMerchant);
        server.on("/backoffice/qr/shown", p::codeOnScreen);
        ExchangeEndpoints.register(server);
        BillEndpoints.register(server);
    }

    /* ------------------------------------------------------------------ the code I show */

    /** A new code to be paid into the user's default wallet, with the app's message; its picture's URL. */
    JsonObject generate(Request r) {
        Store.User u = r.user();
        Store.Wallet w = u.defaultWallet();
        if (w == null) return reply(CANNOT_PAY, "You have no wallet to be paid into.", null);
        JsonObject message = obj("ACTION", "LOCAL_TRANSFER", "COLLECTION_MODE", "EWA", "COUNTRY_CURRENCY_CODE", w.currency);
        if (r.param("message") != null) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r.param("message")).getAsJsonObject().entrySet()) {
                message.add(e.getKey().toUpperCase(Locale.US), e.getValue());
            }
        }
        QrCode code = new QrCode();
        code.id = Long.toString(System.nanoTime(), 36);
        code.owner = u;
        code.createdAt = Store.now();
        code.number = ++codesMade;
        String signed = code.id + "." + u.accountID + "." + u.name.replace(".", "") + "."
                + Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8));
        code.text = signed + "." + sign(signed);
        codes.put(u.id, code);
        return reply(17032, "QR code generated.", obj("qr", MoneyEndpoints.qrImage(server, code.id, code.text)));
    }

    /** The payee's app asks whether its code was scanned (then by whom, and since when). */
    JsonObject scanOfMyCode(Request r) {
        QrCode code = codes.get(r.user().id);
        if (code == null || code.scannedBy == null) {
            return reply(NOT_SCANNED, "Waiting for the payer to scan.", obj("last", code == null ? 0 : code.number));
        }
        return reply(17035, "Your QR code was scanned.", obj("last", code.number, "qr", obj("id", code.id,
                "created_at", code.createdAt, "created_by", code.owner.id, "recipient_id", code.owner.id,
                "scanned_by", code.scannedBy, "scanned_at", null)));
    }

    /** The payer's app tells that it scanned the code of the account (user_id). */
    JsonObject scanned(Request r) {
        Store.User payer = r.user();
        Store.User payee = userOfAccount(r.need("user_id"));
        QrCode code = payee == null ? null : codes.get(payee.id);
        if (code == null) return reply(INVALID_QR, "This QR code is no longer valid.", null);
        code.scannedBy = payer.accountID;
        return reply(17037, "QR code scanned.", null);
    }

    /** What a camera reads off the screen of the user of mobile_number: the code it shows. */
    JsonObject codeOnScreen(Request r) {
        QrCode shown = null;
        for (QrCode c : codes.values()) if (c.owner.mobileNumber.equals(r.need("mobile_number"))) shown = c;
        if (shown == null) return reply(INVALID_QR, "This user shows no QR code.", null);
        return reply(200, "The code on the screen.", obj("qr_code", shown.text));
    }

    /** A user by account id (accountID), as the payer's app shows the payee. */
    JsonObject userOfAccount(Request r) {
        r.user();
        Store.User u = userOfAccount(r.need("accountID"));
        if (u == null) return reply(CANNOT_PAY, "No user has this account.", null);
        return reply(3024, "User retrieved.", AccountEndpoints.loginUser(s, u));
    }

    /* ------------------------------------------------------------------ paying */

    /** The one way to pay within a currency: from the wallet (EWA) into the payee's wallet. */
    JsonObject services(Request r) {
        r.user();
        String currency = r.need("from_country_currency_code").toUpperCase(Locale.US);
        JsonArray in = new JsonArray();
        in.add(obj("payment_code", "EWA", "direction", "from", "is_default", true, "fee", new JsonArray(),
                "total_service_fee", 0.0, "total_service_fee_percentage", 0));
        JsonArray out = new JsonArray();
        out.add(obj("payment_code", "EWA", "direction", "to", "is_default", true, "fee", new JsonArray(),
                "total_service_fee", 0.0, "total_service_fee_percentage", 0));
        JsonArray list = new JsonArray();
        list.add(obj("id", "LOCAL-" + currency, "from_country_currency_code", currency,
                "to_country_currency_code", currency, "display_rate", 1, "cash_in_payment_mode", in,
                "cash_out_payment_mode", out));
        return reply(4201, "Remittance services retrieved.", list);
    }

    /**
     * A payment to an account (recipient_accountID) of send_amount in the payer's currency
     * (payment_info), confirmed by the password check's token in the "pin" header; kept until
     * completed. The payee's wallet must take the currency, the payer's must cover the amount.
     */
    JsonObject request(Request r) {
        Store.User payer = r.user();
        if (s.userOfToken(r.header("pin")) != payer) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        Store.User payee = userOfAccount(r.need("recipient_accountID"));
        JsonObject paymentInfo = new JsonParser().parse(r.need("payment_info")).getAsJsonObject();
        JsonObject collection = new JsonParser().parse(r.need("collection_info")).getAsJsonObject();
        String currency = paymentInfo.get("country_currency_code").getAsString().toUpperCase(Locale.US);
        double amount;
        try {
            amount = Double.parseDouble(r.need("send_amount"));
        } catch (NumberFormatException e) {
            return reply(CANNOT_PAY, "Please enter a valid amount.", null);
        }
        if (payee == null || payee == payer) return reply(CANNOT_PAY, "This QR code cannot be paid.", null);
        if (amount <= 0) return reply(CANNOT_PAY, "Please enter a valid amount.", null);
        if (wallet(payee, currency) == null) {
            return reply(CANNOT_PAY, payee.name + " cannot receive " + currency.substring(3) + ".", null);
        }
        Store.Wallet w = wallet(payer, currency);
        if (w == null || w.balance < amount) return reply(LOW_BALANCE, "Your wallet balance is not enough. Please top up first.", null);
        Payment p = new Payment();
        p.id = s.newId();
        p.payer = payer;
        p.payee = payee;
        p.currency = currency;
        p.amount = amount;
        p.payeeName = payee.name;
        JsonElement option = collection.get("option");
        if (option != null && option.isJsonObject() && option.getAsJsonObject().has("merchant_name")) {
            p.payeeName = option.getAsJsonObject().get("merchant_name").getAsString();
        }
        payments.put(p.id, p);
        return reply(4152, "Your payment request has been received.", obj("remittance", obj("id", p.id, "status", "pending")));
    }

    /** Completes a payment (remittance_id): the amount leaves the payer's wallet for the payee's. */
    JsonObject complete(Request r) {
        Store.User payer = r.user();
        Payment p = payments.get(r.need("remittance_id"));
        if (s.userOfToken(r.header("pin")) != payer || p.payer != payer) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        if (p.completed) return reply(CANNOT_PAY, "This payment has already been made.", null);
        Store.Wallet from = wallet(payer, p.currency);
        if (from.balance < p.amount) return reply(LOW_BALANCE, "Your wallet balance is not enough. Please top up first.", null);
        Store.Wallet to = wallet(p.payee, p.currency);
        from.balance = Math.round((from.balance - p.amount) * 100) / 100.0;
        to.balance = Math.round((to.balance + p.amount) * 100) / 100.0;
        p.completed = true;
        JsonObject paid = s.addTransaction(payer, "RMT", "qr_payment", "QR payment", "debit", p.currency, p.amount,
                "Paid to " + p.payeeName);
        p.paid = paid;
        p.received = s.addTransaction(p.payee, "RMT", "qr_collection", "QR collection", "credit", p.currency, p.amount,
                "Received from " + payer.name);
        return reply(4305, "Your payment has been made.", obj("remittance", obj("id", p.id, "status", "completed"),
                "transaction", obj("transactionID", paid.get("transactionID").getAsString())));
    }

    /** The completed payment whose history row (of its payer or payee) has the transactionID; null if none. */
    Payment paymentOf(String transactionId) {
        for (Payment p : payments.values()) {
            if (p.completed && (idOf(p.paid).equals(transactionId) || idOf(p.received).equals(transactionId))) return p;
        }
        return null;
    }

    private static String idOf(JsonObject row) {
        return row.get("transactionID").getAsString();
    }

    /**
     * The receipt of a completed payment (transactionID), to its payer or its payee: the local
     * transfer with its sender and recipient, the transaction of the one who asks (the payer's a
     * "local_cashin", paid to the payee; the payee's paid by the payer) and the wallet payment.
     */
    JsonObject receipt(Request r) {
        Store.User u = r.user();
        Payment p = paymentOf(r.need("transactionID"));
        JsonObject row = u == p.payer ? p.paid : u == p.payee ? p.received : null;
        if (row == null) throw new ApiError(404, 9093, "The transaction was not found.");
        String amount = String.format(Locale.US, "%.2f", p.amount);
        String created = row.get("created_at").getAsString();
        JsonObject remittance = obj("id", p.id, "remittanceID", p.id, "status", "completed", "created_at", created,
                "is_international", false, "from_amount", amount, "to_amount", amount,
                "from_country_currency_code", p.currency, "to_country_currency_code", p.currency,
                "sender", obj("accountID", p.payer.accountID, "name", p.payer.name,
                        "mobile_no", obj("dialing_code", p.payer.dialingCode, "mobile_number", p.payer.mobileNumber)),
                "recipient", obj("accountID", p.payee.accountID, "full_name", p.payee.name, "recipient_alias", p.payeeName,
                        "recipient_dialing_code", p.payee.dialingCode, "recipient_mobile_number", p.payee.mobileNumber,
                        "collectionInfo", obj("payment_code", "EWA")));
        JsonArray items = new JsonArray();
        items.add(RemittanceEndpoints.item(obj("id", p.id, "transaction_db_id", row.get("id").getAsString(),
                "created_at", created), 1, "corporate_service", "Transfer", p.amount));
        JsonObject transaction = obj("transactionID", idOf(row), "created_at", created, "status", "completed",
                "country_currency_code", p.currency, "transaction_type_code", u == p.payer ? "local_cashin" : "local_cashout",
                "items", items);
        JsonArray paidWith = new JsonArray();
        paidWith.add(obj("id", p.id + "-in", "payment_code", "EWA", "payment_mode_name", "SLIDE Wallet", "amount", amount,
                "status", "completed", "country_currency_code", p.currency, "transactionID", idOf(p.paid),
                "module_code", "RMT", "user_profile_id", p.payer.id, "created_at", created));
        return reply(9092, "Transaction retrieved.", obj("remittance", remittance, "transaction", transaction,
                "payment", paidWith, "delivery_info", null, "transaction_items", null));
    }

    /** The transfers that came into the user's wallet since datetime_from, newest first (limit, page). */
    JsonObject receivedSince(Request r) {
        Store.User u = r.user();
        String since = r.param("datetime_from") == null ? "" : r.param("datetime_from");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : u.transactions) {
            if ("RMT".equals(row.get("module_code").getAsString()) && row.get("transaction_amount").getAsDouble() > 0
                    && row.get("created_at").getAsString().compareTo(since) >= 0) {
                rows.add(0, row);
            }
        }
        if (rows.isEmpty()) return reply(NO_TRANSACTION, "Nothing received yet.", new JsonArray());
        return HomeEndpoints.page(9052, "Transactions retrieved.", rows, r);
    }

    /* ------------------------------------------------------------------ NETS codes */

    /** A scanned code that is not the app's own (qr_code, Base64): a NETS terminal's code. */
    JsonObject netsCode(Request r) {
        r.user();
        String text = new String(Base64.getMimeDecoder().decode(r.need("qr_code")), StandardCharsets.UTF_8).trim();
        Map<String, String> tags = checked(text) ? emv(text) : null;
        Map<String, String> extra = tags == null ? null : emv(tags.getOrDefault("62", ""));
        Merchant m = extra == null ? null : terminals.get(extra.get("07"));
        if (m == null) return reply(INVALID_QR, "Invalid QR Code.", null);
        String currency = tags.get("58") + "-" + currencyOfNumber(tags.get("53"));
        return reply(17039, "QR code retrieved.", obj("agent", obj("accountID", m.owner.accountID),
                "message", obj("AMOUNT", tags.get("54"), "COLLECTION_MODE", "EWA", "COUNTRY_CURRENCY_CODE", currency,
                        "HOST_TID", m.terminalId, "MERCHANT_NAME", m.name, "QR_CODE", text)));
    }

    /**
     * The back office registers a NETS terminal of the user of mobile_number under merchant_name,
     * in the currency of the user's wallet; the answer holds the code the terminal shows.
     */
    JsonObject addMerchant(Request r) {
        Store.User u = null;
        for (Store.User x : s.users.values()) if (x.mobileNumber.equals(r.need("mobile_number"))) u = x;
        if (u == null || u.defaultWallet() == null) return reply(CANNOT_PAY, "No user with a wallet has this number.", null);
        Merchant m = new Merchant();
        m.terminalId = String.format(Locale.US, "%08d", terminals.size() + 1);
        m.name = r.need("merchant_name");
        m.owner = u;
        terminals.put(m.terminalId, m);
        String currency = u.defaultWallet().currency;
        String code = tlv("00", "01") + tlv("01", "11") + tlv("26", tlv("00", "SG.COM.NETS") + tlv("01", m.terminalId))
                + tlv("52", "0000") + tlv("53", String.format(Locale.US, "%03d",
                Currency.getInstance(currency.substring(3)).getNumericCode()))
                + tlv("58", currency.substring(0, 2)) + tlv("59", m.name) + tlv("62", tlv("07", m.terminalId)) + "6304";
        code += String.format(Locale.US, "%04X", crc(code));
        return reply(200, "The merchant is registered.", obj("terminal_id", m.terminalId, "qr_code", code));
    }

    /** The fields of an EMV code (two-digit tag, two-digit length, value); null if it is none. */
    static Map<String, String> emv(String text) {
        Map<String, String> tags = new LinkedHashMap<>();
        try {
            for (int i = 0; i < text.length(); ) {
                int length = Integer.parseInt(text.substring(i + 2, i + 4));
                tags.put(text.substring(i, i + 2), text.substring(i + 4, i + 4 + length));
                i += 4 + length;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return tags;
    }

    /** Whether the code ends with the right check sum (tag 63). */
    static boolean checked(String text) {
        return text.length() > 8 && text.substring(text.length() - 8, text.length() - 4).equals("6304")
                && String.format(Locale.US, "%04X", crc(text.substring(0, text.length() - 4)))
                .equalsIgnoreCase(text.substring(text.length() - 4));
    }

    static String tlv(String tag, String value) {
        return tag + String.format(Locale.US, "%02d", value.length()) + value;
    }

    /** CRC-16/CCITT-FALSE, the check sum of EMV codes. */
    static int crc(String text) {
        int crc = 0xFFFF;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    static String currencyOfNumber(String number) {
        for (Currency c : Currency.getAvailableCurrencies()) {
            if (String.valueOf(c.getNumericCode()).equals(String.valueOf(Integer.parseInt(number)))) return c.getCurrencyCode();
        }
        return number;
    }

    /* ------------------------------------------------------------------ helpers */

    Store.User userOfAccount(String accountId) {
        for (Store.User u : s.users.values()) if (u.accountID.equals(accountId)) return u;
        return null;
    }

    static Store.Wallet wallet(Store.User u, String currency) {
        for (Store.Wallet w : u.wallets) if (w.active && w.currency.equalsIgnoreCase(currency)) return w;
        return null;
    }

    /** The signature of the text with the service's private key, Base64. */
    static String sign(String text) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(KEY_FILE))));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot sign with " + KEY_FILE, e);
        }
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot write the picture", e);
        }
    }
}
