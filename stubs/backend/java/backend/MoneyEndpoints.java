// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Money movement: the wallet top-up (its channels and limits, the bank lists of a payment mode,
 * the receipt upload and the top-up request, which credits the wallet). Status codes are the
 * ones the app's screens test for success (9150, 2107, 2150, 5500); the error codes are the
 * stand-in's own, each with the message the app shows.
 */
final class MoneyEndpoints {

    static final int INVALID_AMOUNT = 5501;
    static final int NO_WALLET = 5502;
    static final int NO_CHANNEL = 9151;
    static final int NO_RECEIPT = 2151;

    /** Top-up limits per currency: min, max. */
    static final String[][] TOPUP_LIMITS = {
            {"SG-SGD", "10", "1000"}, {"ID-IDR", "50000", "2000000"}, {"MY-MYR", "10", "1000"}};
    /** Top-up methods: payment code, flat fee, fee percentage. */
    static final String[][] TOPUP_MODES = {{"B10", "0", "0"}, {"BT2", "0", "0"}, {"PN1", "0.5", "0"}};
    /** Banks of the bank-transfer payment modes, per country: code, name. */
    static final String[][] SG_BANKS = {{"DBS", "DBS Bank"}, {"OCBC", "OCBC Bank"}, {"UOB", "UOB"},
            {"CIMB", "CIMB Bank"}};
    static final String[][] ID_BANKS = {{"BCA", "Bank Central Asia"}, {"BNI", "Bank Negara Indonesia"},
            {"MANDIRI", "Bank Mandiri"}};
    /** The accounts the service takes transfers into, per country: code, name. */
    static final String[][] SG_OWN_BANKS = {{"DBS-SLIDE", "DBS Bank 012-345678-9"},
            {"OCBC-SLIDE", "OCBC Bank 501-234567-001"}};
    static final String[][] ID_OWN_BANKS = {{"BCA-SLIDE", "BCA 123-456-7890"}};

    private MoneyEndpoints() {
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        final Map<String, byte[]> receipts = new HashMap<>();
        server.on("/ewallet_service/user/topup/channel", r -> topUpChannel(r));
        server.on("/payment_service/user/payment/mode/attribute/get", r -> paymentModeAttributes(r));
        server.on("/payment_service/payment/mode/attribute/get", r -> paymentModeAttributes(r));
        server.on("/payment_service/user/self/payment/receipt/reference/upload", r -> receiptUpload(s, receipts, r));
        server.on("/ewallet_service/user/self/ewallet/topup/request", r -> topUpRequest(s, receipts, r));
    }

    /* ------------------------------------------------------------------ top-up */

    /** The top-up limits of the wallet currency and the methods the user can top up with. */
    static JsonObject topUpChannel(Request r) {
        r.user();
        String currency = r.need("country_currency_code").toUpperCase(Locale.US);
        String[] limits = null;
        for (String[] l : TOPUP_LIMITS) if (l[0].equals(currency)) limits = l;
        if (limits == null) return reply(NO_CHANNEL, "Top up is not available for " + currency + ".", null);
        JsonArray modes = new JsonArray();
        for (String[] m : TOPUP_MODES) {
            modes.add(obj("payment_code", m[0], "fee", m[1], "for_teller", false,
                    "total_service_fee", Double.parseDouble(m[1]),
                    "total_service_fee_percentage", Double.parseDouble(m[2]),
                    "total_payment_mode_fee", 0, "total_payment_mode_fee_percentage", 0));
        }
        return reply(9150, "Top-up channels retrieved.", obj("info",
                obj("country_currency_code", currency, "min_value", limits[1], "max_value", limits[2]),
                "payment_mode", modes));
    }

    /** The bank lists of a bank-transfer payment mode: the user's banks and the service's accounts. */
    static JsonObject paymentModeAttributes(Request r) {
        String code = r.need("payment_code").toUpperCase(Locale.US);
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

    /** A transfer receipt photo: kept under a new reference name, which the top-up request names. */
    static JsonObject receiptUpload(Store s, Map<String, byte[]> receipts, Request r) {
        r.user();
        if (r.files.isEmpty()) return reply(NO_RECEIPT, "Please attach the receipt photo.", null);
        String name = "receipt_" + s.newId() + ".png";
        receipts.put(name, r.files.values().iterator().next());
        JsonObject answer = reply(2150, "Receipt uploaded.", null);
        answer.addProperty("result", name);
        return answer;
    }

    /**
     * A top-up by bank transfer: checked against the currency's limits and credited to the
     * user's wallet of that currency, with a history entry.
     */
    static JsonObject topUpRequest(Store s, Map<String, byte[]> receipts, Request r) {
        Store.User u = r.user();
        String currency = r.need("country_currency_code").toUpperCase(Locale.US);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.need("amount"));
        } catch (NumberFormatException e) {
            return reply(INVALID_AMOUNT, "Please enter a valid amount.", null);
        }
        String[] limits = null;
        for (String[] l : TOPUP_LIMITS) if (l[0].equals(currency)) limits = l;
        if (limits == null) return reply(NO_CHANNEL, "Top up is not available for " + currency + ".", null);
        if (amount.compareTo(new BigDecimal(limits[1])) < 0 || amount.compareTo(new BigDecimal(limits[2])) > 0) {
            return reply(INVALID_AMOUNT, "The amount must be between " + limits[1] + " and " + limits[2] + ".", null);
        }
        Store.Wallet wallet = null;
        for (Store.Wallet w : u.wallets) if (w.currency.equalsIgnoreCase(currency)) wallet = w;
        if (wallet == null || !wallet.active) return reply(NO_WALLET, "You have no active " + currency + " wallet.", null);

        String paymentCode = "BT2";
        String reference = null;
        String info = r.param("payment_info");
        if (info != null) {
            JsonObject p = new JsonParser().parse(info).getAsJsonObject();
            if (p.has("payment_code")) paymentCode = p.get("payment_code").getAsString();
            if (p.has("option") && p.get("option").isJsonObject()) {
                JsonObject o = p.getAsJsonObject("option");
                if (o.has("receipt_reference_image_name") && !o.get("receipt_reference_image_name").isJsonNull()) {
                    reference = o.get("receipt_reference_image_name").getAsString();
                }
            }
        }
        if (reference != null && !receipts.containsKey(reference)) {
            return reply(NO_RECEIPT, "Please upload the receipt photo again.", null);
        }
        wallet.balance = BigDecimal.valueOf(wallet.balance).add(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
        String transactionNo = "TU" + s.newAccountId();
        u.transactions.add(obj("id", s.newId(), "transaction_no", transactionNo, "module_code", "topup",
                "description", "Top up", "payment_code", paymentCode, "country_currency_code", currency,
                "amount", amount.toPlainString(), "status", "completed", "created_at", Store.now()));
        return reply(5500, "Your top up of " + currency.substring(currency.indexOf('-') + 1) + " "
                + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " has been received.",
                obj("transaction_info", obj("country_currency_code", currency, "transaction_no", transactionNo)));
    }
}
