// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Bills: the countries whose billers a user can pay, the billers of a country by type with their
 * products (prepaid top-ups at a price, postpaid bills whose amount the biller issued), checking
 * a customer's bill or top-up, paying it from the wallet, and its receipt. Postpaid bills come
 * from the billers, which the app has no screen for: the back office issues them over HTTP. The
 * status codes are the ones the app's screens test for success; the error codes are the
 * stand-in's own, each with the message the app shows.
 */
final class BillEndpoints {

    static final int NO_BILL = 6036;
    static final int CANNOT_PAY = 6061;
    static final int NO_RECEIPT = 9093;
    /**
     * The products: beneficiary country, payer's country, biller type, biller, product id and
     * name, prepaid or postpaid, currency, price (postpaid: the issued bill's amount).
     */
    static final String[][] PRODUCTS = {
            {"SG", "SG", "Mobile", "Singtel", "SGT10", "Singtel $10 top-up", "prepaid", "SG-SGD", "10.00"},
            {"SG", "SG", "Mobile", "Singtel", "SGT20", "Singtel $20 top-up", "prepaid", "SG-SGD", "20.00"},
            {"SG", "SG", "Mobile", "Singtel", "SGTBILL", "Singtel bill", "postpaid", "SG-SGD", null},
            {"SG", "SG", "Mobile", "StarHub", "STH15", "StarHub $15 top-up", "prepaid", "SG-SGD", "15.00"},
            {"SG", "SG", "Electricity", "SP Group", "SPBILL", "SP Group bill", "postpaid", "SG-SGD", null},
            {"MY", "SG", "Mobile", "Maxis", "MAX30", "Maxis RM30 reload", "prepaid", "SG-SGD", "9.90"},
            {"ID", "ID", "Mobile", "Telkomsel", "TSEL50", "Telkomsel 50.000", "prepaid", "ID-IDR", "51500"},
            {"ID", "ID", "Electricity", "PLN", "PLN100", "PLN token 100.000", "prepaid", "ID-IDR", "101500"}};
    /** The fee of paying from the wallet, per currency. */
    static final String[][] FEES = {{"SG-SGD", "0.50"}, {"ID-IDR", "2500"}};

    private final BackendServer server;
    private final Store s;
    /** Bills the billers issued: product id and customer id -> customer name, amount. */
    private final Map<String, String[]> issued = new HashMap<>();
    /** Checked bills waiting for payment, by bill_request_id. */
    private final Map<String, JsonObject> requests = new HashMap<>();
    /** Paid bills by transactionID. */
    private final Map<String, JsonObject> paid = new LinkedHashMap<>();

    private BillEndpoints(BackendServer server) {
        this.server = server;
        this.s = server.getStore();
    }

    static void register(BackendServer server) {
        BillEndpoints b = new BillEndpoints(server);
        server.on("/bill_service/billertype/beneficiary/country/list", b::countries);
        server.on("/bill_service/billertype/config", b::billers);
        server.on("/bill_service/user/bill/check", b::check);
        server.on("/bill_service/user/bill/confirm", b::confirm);
        server.on("/bill_service/user/transaction/history/detail/refid", b::receipt);
        server.on("/backoffice/bill/issue", b::issue);
    }

    /** The countries whose billers a payer of the country (country_code) can pay. */
    JsonObject countries(Request r) {
        JsonArray list = new JsonArray();
        for (String[] p : PRODUCTS) {
            if (p[1].equalsIgnoreCase(r.need("country_code")) && !list.contains(new JsonPrimitive(p[0]))) list.add(p[0]);
        }
        return reply(6012, "Beneficiary countries retrieved.", list);
    }

    /** The biller types of a beneficiary country, each with its billers and their products. */
    JsonObject billers(Request r) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (String[] p : PRODUCTS) {
            if (!p[0].equalsIgnoreCase(r.need("beneficiary_country_code")) || !p[1].equalsIgnoreCase(r.need("country_code"))) continue;
            JsonObject type = types.computeIfAbsent(p[2], k -> obj("id", "BT-" + k, "code", k.toLowerCase(Locale.US),
                    "name", k, "logo_image_name", logo(k), "biller", new JsonArray()));
            JsonObject biller = null;
            for (JsonElement e : type.getAsJsonArray("biller")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(p[3])) biller = e.getAsJsonObject();
            }
            if (biller == null) {
                biller = obj("id", "B-" + p[3].replace(" ", ""), "code", p[3].replace(" ", "").toUpperCase(Locale.US),
                        "name", p[3], "logo_image_name", logo(p[3]), "product", new JsonArray());
                type.getAsJsonArray("biller").add(biller);
            }
            biller.getAsJsonArray("product").add(obj("id", p[4], "name", p[5], "transaction_type_code", p[6],
                    "country_currency_code", p[7], "description", "<p>" + p[5] + "</p>"));
        }
        return reply(6030, "Biller types retrieved.", Endpoint.array(types.values()));
    }

    /**
     * Checks what a customer (customer_id) owes for a product (product_id): a top-up's price, or
     * the bill the biller issued; the answer is kept as a bill request to pay.
     */
    JsonObject check(Request r) {
        Store.User u = r.user();
        String[] p = product(r.need("product_id"));
        String customer = r.need("customer_id");
        if (p == null) return reply(NO_BILL, "This product is no longer offered.", null);
        if (!customer.matches("\\+?\\d{6,15}")) return reply(NO_BILL, "Please enter a valid customer ID.", null);
        String[] bill = "postpaid".equals(p[6]) ? issued.get(p[4] + "/" + customer) : null;
        if ("postpaid".equals(p[6]) && bill == null) {
            return reply(NO_BILL, "There is no bill to pay for " + customer + ".", null);
        }
        String amount = bill == null ? p[8] : bill[1];
        String fee = fee(p[7]);
        JsonArray modes = new JsonArray();
        modes.add(obj("payment_code", "EWA", "direction", "from", "is_default", true, "fee", new JsonArray(),
                "total_service_fee", Double.parseDouble(fee), "total_service_fee_percentage", 0,
                "total_payment_mode_fee", 0, "total_payment_mode_fee_percentage", 0));
        String id = s.newId();
        JsonObject result = obj("bill_request_id", id, "amount", amount, "display_amount", amount,
                "selling_price", bill == null ? amount : "0", "is_inquirable", bill != null,
                "inquiry_response", bill == null ? null : obj("customer_id", customer, "customer_name", bill[0],
                        "charge_of_bill", amount, "number_of_sheets", "1", "screen_format", "Customer name:" + bill[0]
                                + "|Account no:" + customer + "|Amount due:" + p[7].substring(3) + " " + amount),
                "product_fee", obj("total_fee", Double.parseDouble(fee),
                        "fee", obj("total_fee", Double.parseDouble(fee), "total_spread", 0), "payment_mode", modes));
        requests.put(id, obj("user", u.id, "product", p[4], "customer_id", customer,
                "customer_name", bill == null ? null : bill[0], "amount", amount, "fee", fee));
        return reply(6035, "Bill checked.", result);
    }

    /**
     * Pays a checked bill (bill_request_id) with payment_info {payment_code, amount}, confirmed by
     * the password check's token in the "pin" query parameter: the wallet pays the amount and the fee.
     */
    JsonObject confirm(Request r) {
        Store.User u = s.userOfToken(r.param("pin"));
        if (u == null) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        JsonObject bill = requests.get(r.need("bill_request_id"));
        if (bill == null || !bill.get("user").getAsString().equals(u.id)) {
            return reply(CANNOT_PAY, "Please check the bill again.", null);
        }
        String[] p = product(bill.get("product").getAsString());
        BigDecimal total = new BigDecimal(bill.get("amount").getAsString()).add(new BigDecimal(bill.get("fee").getAsString()));
        JsonObject payment = new JsonParser().parse(r.need("payment_info")).getAsJsonObject();
        if (!"EWA".equals(payment.get("payment_code").getAsString())) return reply(CANNOT_PAY, "Please pay from your wallet.", null);
        if (payment.get("amount").getAsBigDecimal().subtract(total).abs().compareTo(new BigDecimal("0.01")) > 0) {
            return reply(CANNOT_PAY, "The amount to pay is " + total.toPlainString() + ".", null);
        }
        Store.Wallet w = PaymentEndpoints.wallet(u, p[7]);
        if (w == null || BigDecimal.valueOf(w.balance).compareTo(total) < 0) {
            return reply(PaymentEndpoints.LOW_BALANCE, "Your wallet balance is not enough. Please top up first.", null);
        }
        w.balance = BigDecimal.valueOf(w.balance).subtract(total).setScale(2, RoundingMode.HALF_UP).doubleValue();
        requests.remove(r.need("bill_request_id"));
        issued.remove(p[4] + "/" + bill.get("customer_id").getAsString());
        JsonObject row = s.addTransaction(u, "BIL", "bill_payment", "Bill payment", "debit", p[7], total.doubleValue(),
                p[5] + " for " + bill.get("customer_id").getAsString());
        String transactionId = row.get("transactionID").getAsString();
        bill.addProperty("transactionID", transactionId);
        bill.addProperty("created_at", row.get("created_at").getAsString());
        bill.addProperty("total", total.toPlainString());
        paid.put(transactionId, bill);
        String sms = p[5] + " " + p[7].substring(3) + " " + total.toPlainString() + " paid for "
                + bill.get("customer_id").getAsString() + ". Ref " + transactionId;
        return reply(6060, "Your bill has been paid.", obj("SMS_message", sms, "confirm_response", obj(
                "transactionID", transactionId, "customer_id", bill.get("customer_id").getAsString(),
                "customer_name", bill.get("customer_name"), "charge_of_bill", bill.get("amount").getAsString(),
                "receipt_format", sms)));
    }

    /** The receipt of a paid bill (transactionID): its items (the product, the fee) and the payment. */
    JsonObject receipt(Request r) {
        Store.User u = r.user();
        JsonObject bill = paid.get(r.need("transactionID"));
        if (bill == null || !bill.get("user").getAsString().equals(u.id)) return reply(NO_RECEIPT, "The transaction was not found.", null);
        String[] p = product(bill.get("product").getAsString());
        JsonArray description = new JsonArray();
        description.add(obj("title", "Biller", "value", p[3]));
        description.add(obj("title", "Product", "value", p[5]));
        description.add(obj("title", "Customer ID", "value", bill.get("customer_id").getAsString()));
        JsonArray items = new JsonArray();
        items.add(obj("item_type", "corporate_service", "name", p[5], "description", description.toString(),
                "quantity", "1", "unit_price", bill.get("amount").getAsString(), "net_amount", bill.get("amount").getAsString()));
        items.add(obj("item_type", "corporate_service_fee", "name", "Fee", "description", "",
                "quantity", "1", "unit_price", bill.get("fee").getAsString(), "net_amount", bill.get("fee").getAsString()));
        JsonArray payments = new JsonArray();
        payments.add(obj("payment_code", "EWA", "amount", bill.get("total").getAsString(), "country_currency_code", p[7],
                "description1", null, "transactionID", bill.get("transactionID").getAsString(), "status", "completed"));
        return reply(9092, "Transaction retrieved.", obj("transaction", obj("transactionID", bill.get("transactionID").getAsString(),
                "transaction_type", "Bill payment", "country_currency_code", p[7], "total_amount", bill.get("total").getAsString(),
                "status", "completed", "created_at", bill.get("created_at").getAsString()),
                "transaction_items", items, "payment", payments, "receipt_footer", ""));
    }

    /** A biller issues a bill (product_id, customer_id, customer_name, amount); the app has no screen for it. */
    JsonObject issue(Request r) {
        String[] p = product(r.need("product_id"));
        if (p == null || !"postpaid".equals(p[6])) return reply(NO_BILL, "This product takes no bills.", null);
        issued.put(p[4] + "/" + r.need("customer_id"), new String[]{r.need("customer_name"),
                new BigDecimal(r.need("amount")).setScale(2, RoundingMode.HALF_UP).toPlainString()});
        return reply(200, "The bill is issued.", null);
    }

    static String[] product(String id) {
        for (String[] p : PRODUCTS) if (p[4].equals(id)) return p;
        return null;
    }

    static String fee(String currency) {
        for (String[] f : FEES) if (f[0].equals(currency)) return f[1];
        return "0";
    }

    /** A plain logo (a solid square in a colour of the name), served as a picture. */
    JsonObject logo(String name) {
        String path = "/bill_service/logo/" + name.replace(" ", "") + ".png";
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int colour = 0x2E7D32 + (name.hashCode() & 0x3F3F3F);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, colour);
        String url = server.publish(path, PaymentEndpoints.png(image));
        return obj("name", name, "url", obj("o", url, "l", url, "m", url, "s", url));
    }
}
