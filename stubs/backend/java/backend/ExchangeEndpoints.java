// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Money exchange: foreign cash bought with Singapore dollars and collected at a store. The
 * channels (currency, selling price, note denominations, limits), the service fee, the order
 * (checked against the channel and paid from the wallet), the list of orders, one order's detail,
 * and cancelling a pending order (the wallet is refunded). The status codes are the ones the
 * app's screens test for success; the error codes are the stand-in's own.
 */
final class ExchangeEndpoints {

    static final int INVALID_ORDER = 17601;
    static final int NOT_CANCELLABLE = 17607;
    static final int NO_ORDER = 9093;
    /** The fee, in percent of the amount changed. */
    static final String FEE_PERCENT = "1.5";
    static final int EXPIRY_HOURS = 24;
    /** Channels from SG-SGD: to country currency, selling price, to denomination, min, max. */
    static final String[][] CHANNELS = {
            {"US-USD", "0.73", "1", "50", "5000"}, {"MY-MYR", "3.35", "1", "50", "5000"},
            {"HK-HKD", "5.70", "10", "50", "5000"}, {"ID-IDR", "10800", "1000", "50", "3000"},
            {"CN-CNY", "5.20", "1", "50", "5000"}};

    private final Store s;
    /** The orders of each user (by id), oldest first. */
    private final Map<String, List<JsonObject>> orders = new HashMap<>();

    private ExchangeEndpoints(Store s) {
        this.s = s;
    }

    static void register(BackendServer server) {
        ExchangeEndpoints e = new ExchangeEndpoints(server.getStore());
        server.on("/moneyexchange_service/user/moneyexchange/channel/list", r -> e.channels(r));
        server.on("/moneyexchange_service/user/corporate/service/fee/list", r -> e.serviceFee(r));
        server.on("/moneyexchange_service/user/moneyexchange/request", r -> e.order(r));
        server.on("/moneyexchange_service/user/moneyexchange/status/list", r -> e.statusList(r));
        server.on("/moneyexchange_service/user/moneyexchange/cancel", r -> e.cancel(r));
        server.on("/moneyexchange_service/user/transaction/history/detail/refid", r -> e.detail(r));
    }

    JsonObject channels(Request r) {
        r.user();
        JsonArray list = new JsonArray();
        for (String[] c : CHANNELS) list.add(channel(c));
        return reply(17503, "Money exchange channels retrieved.", list);
    }

    static JsonObject channel(String[] c) {
        return obj("id", "MEX-" + c[0], "channelID", "MEX-" + c[0], "corporate_service_id", "MEX-SG",
                "from_country_currency_code", "SG-SGD", "from_currency_code", "SGD", "from_currency_denominator", "1",
                "to_country_currency_code", c[0], "to_currency_code", c[0].substring(3), "selling_price", c[1],
                "to_currency_denominator", c[2], "min_amount", c[3], "max_amount", c[4],
                "expiry_period_hrs", String.valueOf(EXPIRY_HOURS), "status", "active", "approval_status", "approved",
                "created_at", "2024-01-02 08:00:00", "updated_at", "2024-01-02 08:00:00");
    }

    /** The fee and the ways to pay for an exchange in the country (country_code). */
    JsonObject serviceFee(Request r) {
        r.user();
        if (!"SG".equalsIgnoreCase(r.need("country_code"))) {
            return reply(INVALID_ORDER, "Money exchange is not available in your country.", null);
        }
        JsonArray fees = new JsonArray();
        fees.add(obj("id", "MEX-FEE", "name", "Service fee", "transaction_fee", FEE_PERCENT, "is_percentage", true,
                "corporate_service_id", "MEX-SG"));
        JsonArray modes = new JsonArray();
        modes.add(obj("payment_code", "EWA", "direction", "from", "is_default", true, "corporate_service_id", "MEX-SG"));
        return reply(9100, "Service fee retrieved.", obj("money_exchange", obj("total_service_fee", 0,
                "total_service_fee_percentage", Double.parseDouble(FEE_PERCENT), "fee", fees, "payment_mode", modes)));
    }

    /**
     * An order (channel_id, from_amount, to_amount, collection_addr and _store_name, payment_info,
     * remark) confirmed by the password check's token ("pin"): the amounts must fit the channel's
     * limits, rate and notes; paid from the wallet (EWA), the amount and the fee leave it.
     */
    JsonObject order(Request r) {
        Store.User u = r.user();
        if (s.userOfToken(r.header("pin")) != u) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        String[] c = null;
        for (String[] x : CHANNELS) if (("MEX-" + x[0]).equals(r.need("channel_id"))) c = x;
        if (c == null) return reply(INVALID_ORDER, "This currency is no longer offered.", null);
        BigDecimal from = new BigDecimal(r.need("from_amount"));
        BigDecimal to = new BigDecimal(r.need("to_amount"));
        String store = r.param("collection_addr");
        if (store == null) return reply(INVALID_ORDER, "Please select a store for collection.", null);
        if (from.compareTo(new BigDecimal(c[3])) < 0 || from.compareTo(new BigDecimal(c[4])) > 0) {
            return reply(INVALID_ORDER, "You can change from SGD " + c[3] + " to SGD " + c[4] + ".", null);
        }
        BigDecimal note = new BigDecimal(c[2]);
        if (to.remainder(note).signum() != 0 || to.compareTo(from.multiply(new BigDecimal(c[1]))) > 0) {
            return reply(INVALID_ORDER, "The amount to collect does not match the rate.", null);
        }
        BigDecimal fee = from.multiply(new BigDecimal(FEE_PERCENT)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal total = from.add(fee);
        JsonObject payment = new JsonParser().parse(r.need("payment_info")).getAsJsonObject();
        String paymentCode = payment.get("payment_code").getAsString();
        Store.Wallet w = PaymentEndpoints.wallet(u, "SG-SGD");
        if ("EWA".equals(paymentCode)) {
            if (w == null || BigDecimal.valueOf(w.balance).compareTo(total) < 0) {
                return reply(PaymentEndpoints.LOW_BALANCE, "Your wallet balance is not enough. Please top up first.", null);
            }
            w.balance = BigDecimal.valueOf(w.balance).subtract(total).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        JsonObject row = s.addTransaction(u, "MEX", "money_exchange", "Money exchange", "debit", "SG-SGD",
                total.doubleValue(), "Exchange to " + c[0].substring(3) + " " + to.toPlainString());
        String created = Store.now();
        JsonObject o = obj("id", s.newId(), "transactionID", row.get("transactionID").getAsString(),
                "channel_id", "MEX-" + c[0], "selling_price", c[1], "from_country_currency_code", "SG-SGD",
                "to_country_currency_code", c[0], "from_amount", from.setScale(2).toPlainString(),
                "to_amount", to.setScale(2).toPlainString(), "fee", fee.toPlainString(), "total_amount", total.doubleValue(),
                "payment_code", paymentCode, "payment_info", payment.toString(), "collection_addr", store,
                "collection_store_name", r.param("collection_store_name") == null ? "" : r.param("collection_store_name").trim(),
                "remark", r.param("remark") == null ? "" : r.param("remark"), "status", "pending",
                "user_profile_id", u.id, "created_at", created, "expired_at", later(EXPIRY_HOURS));
        orders.computeIfAbsent(u.id, k -> new ArrayList<>()).add(o);
        JsonArray items = new JsonArray();
        items.add(obj("id", s.newId(), "name", "Money exchange", "description", c[0].substring(3) + " " + to.toPlainString(),
                "item_type", "money_exchange", "quantity", 1, "unit_price", from.toPlainString(), "net_amount", from.doubleValue()));
        items.add(obj("id", s.newId(), "name", "Service fee", "description", FEE_PERCENT + "%",
                "item_type", "service_fee", "quantity", 1, "unit_price", fee.toPlainString(), "net_amount", fee.doubleValue()));
        return reply(17600, "Your exchange order has been placed.", obj(
                "transaction_info", obj("id", o.get("id").getAsString(), "transactionID", o.get("transactionID").getAsString(),
                        "country_currency_code", "SG-SGD", "status", "pending", "remark", o.get("remark").getAsString(),
                        "total_amount", total.doubleValue(), "created_at", created, "items", items),
                "request_info", obj("id", o.get("id").getAsString(), "payment_code", paymentCode,
                        "from_amount", o.get("from_amount").getAsString(), "to_amount", o.get("to_amount").getAsString())));
    }

    /** The user's orders, newest first, a page at a time (limit, page). */
    JsonObject statusList(Request r) {
        List<JsonObject> mine = new ArrayList<>(orders.getOrDefault(r.user().id, new ArrayList<>()));
        java.util.Collections.reverse(mine);
        return HomeEndpoints.page(17612, "Exchange orders retrieved.", mine, r);
    }

    /** Cancels a pending order (transactionID), confirmed by the password check: the wallet gets its money back. */
    JsonObject cancel(Request r) {
        Store.User u = r.user();
        if (s.userOfToken(r.header("pin")) != u) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        JsonObject o = find(u.id, r.need("transactionID"));
        if (o == null) return reply(NO_ORDER, "The order was not found.", null);
        if (!"pending".equals(o.get("status").getAsString())) {
            return reply(NOT_CANCELLABLE, "This order is already " + o.get("status").getAsString() + ".", null);
        }
        o.addProperty("status", "cancelled");
        double total = o.get("total_amount").getAsDouble();
        if ("EWA".equals(o.get("payment_code").getAsString())) {
            Store.Wallet w = PaymentEndpoints.wallet(u, "SG-SGD");
            w.balance = BigDecimal.valueOf(w.balance).add(BigDecimal.valueOf(total)).setScale(2, RoundingMode.HALF_UP).doubleValue();
            s.addTransaction(u, "MEX", "refund", "Money exchange refund", "credit", "SG-SGD", total,
                    "Cancelled order " + o.get("transactionID").getAsString());
        }
        return reply(17606, "Your exchange order has been cancelled.", null);
    }

    /** One order by its transactionID, as its detail screen reads it. */
    JsonObject detail(Request r) {
        JsonObject o = null;
        for (String user : orders.keySet()) if (o == null) o = find(user, r.need("transactionID"));
        if (o == null) return reply(NO_ORDER, "The order was not found.", null);
        String[] keys = {"transactionID", "created_at", "collection_store_name", "collection_addr", "selling_price",
                "from_country_currency_code", "to_country_currency_code", "remark", "status", "user_profile_id"};
        JsonObject transaction = new JsonObject();
        for (String k : keys) transaction.add(k, o.get(k));
        transaction.addProperty("id", o.get("id").getAsString());
        transaction.addProperty("transaction_type_code", "money_exchange");
        transaction.addProperty("confirm_collection_mode", "SC1");
        transaction.addProperty("confirm_payment_code", o.get("payment_code").getAsString());
        transaction.addProperty("total_amount", o.get("total_amount").getAsDouble());
        JsonObject request = o.deepCopy();
        request.remove("fee");
        return reply(9092, "Order retrieved.", obj("transaction", transaction,
                "channelInfo", obj("request", request), "receipt_footer", ""));
    }

    JsonObject find(String userId, String transactionId) {
        for (JsonObject o : orders.getOrDefault(userId, new ArrayList<>())) {
            if (o.get("transactionID").getAsString().equals(transactionId)) return o;
        }
        return null;
    }

    /** The time some hours from now, as the service writes it. */
    static String later(int hours) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }
}
