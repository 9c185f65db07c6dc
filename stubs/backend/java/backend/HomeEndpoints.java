// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * What the main tabs load: the reference lists the home screen caches (currencies, payment
 * modes, attribute lists, remittance companies, ads), the user's e-wallets, the transaction
 * history and the receipts of its wallet and salary rows, the notification of each
 * movement, and the analytics tracker's hits.
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        server.on("/loan_service/user/country_currency/list", r -> currencyList(s));
        server.on("/payment_service/payment_mode/list", r -> page(2010, "Payment modes retrieved.", s.paymentModes, r));
        server.on("/remittance_service/user/attribute/value/get/all",
                r -> reply(3056, "Attributes retrieved.", attributes(s.remittanceAttributes, true)));
        server.on("/remittance_service/user/company/list",
                r -> reply(4313, "Remittance companies retrieved.", Endpoint.array(s.remittanceCompanies)));
        server.on("/ad_service/user/ad/list", r -> adList(s));
        server.on("/backoffice/ad/add", r -> addAd(server, r));
        server.on("/ewallet_service/user/ewallets/get", r -> wallets(r.user()));
        server.on("/report_service/user/alltransaction/history/list", r -> history(r));
        server.on("/ewallet_service/user/transaction/history/detail/refid", r -> receipt(r));
        server.on("/salary_service/user/transaction/history/detail/refid", r -> receipt(r));
        server.on("/ewallet_service/user/history/listbydate/V2", r -> statement(r));
        server.on("/piwik/piwik.php", r -> {
            s.analyticsHits.add(String.valueOf(r.params));
            return null;
        });
    }

    /** The country currencies of the countries the service runs in. */
    static JsonObject currencyList(Store s) {
        JsonArray list = new JsonArray();
        for (Store.Country c : s.countries) {
            list.add(obj("code", c.currency(), "country_code", c.code, "currency_code", c.currencyCode,
                    "currency_info", obj("code", c.currencyCode, "name", c.currencyName, "symbol", c.symbol,
                            "denomination", c.denomination, "effective_at", "2016-01-01 00:00:00")));
        }
        JsonObject answer = reply(2022, "Country currencies retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /**
     * Attribute lists: each with its code and name, and its options under "none": plain texts,
     * or (the remittance lists) objects with id, code and value.
     */
    static JsonArray attributes(List<String[]> table, boolean optionObjects) {
        JsonArray list = new JsonArray();
        for (String[] a : table) {
            JsonArray options = new JsonArray();
            for (int i = 2; i < a.length; i++) {
                if (!optionObjects) {
                    options.add(a[i]);
                } else {
                    String code = a[i].toLowerCase(java.util.Locale.US).replaceAll("[^a-z0-9]+", "_");
                    options.add(obj("id", a[0] + "_" + (i - 1), "code", code, "value", a[i]));
                }
            }
            JsonObject byCountry = new JsonObject();
            byCountry.add("none", options);
            // ID types differ by country: the borrower's ID page lists its host country's.
            if ("id_type".equals(a[0])) byCountry.add("SG", options);
            list.add(obj("attribute", obj("code", a[0], "name", a[1], "description", a[1],
                    "input_type", "dropdown", "selection_only", "1"), "list", byCountry));
        }
        return list;
    }

    /** The ads the store holds (the home banner and the promotions list). */
    static JsonObject adList(Store s) {
        JsonObject answer = reply(12001, "Ads retrieved.", Endpoint.array(s.ads));
        answer.addProperty("total", s.ads.size());
        return answer;
    }

    /**
     * The back office puts up an ad (title, type, reference_link, as the banner's tap reads
     * them); a plain picture of the ad's own colour is published for it.
     */
    static JsonObject addAd(BackendServer server, Request r) {
        Store s = server.getStore();
        String id = s.newId();
        String title = r.param("title") != null ? r.param("title") : r.need("reference_link");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0xC2185B + (title.hashCode() & 0x1F1F1F);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 120; y++) picture.setRGB(x, y, colour);
        String url = server.publish("/ad_service/banner/" + id + ".png", PaymentEndpoints.png(picture));
        JsonObject ad = obj("id", id, "title", title, "type", r.need("type"), "reference_link",
                r.need("reference_link"), "image_url", obj("url", obj("o", url, "l", url, "m", url, "s", url)),
                "created_at", Store.now());
        s.ads.add(ad);
        return reply(200, "Ad added.", ad);
    }

    /** The user's e-wallets with their balances. */
    static JsonObject wallets(Store.User u) {
        JsonArray list = new JsonArray();
        for (Store.Wallet w : u.wallets) {
            list.add(obj("id", w.id, "balance", w.balance, "country_currency_code", w.currency,
                    "is_active", w.active ? "1" : "0", "is_default", w.isDefault ? "1" : "0"));
        }
        return reply(5100, "E-wallets retrieved.", list);
    }

    /**
     * The user's transactions, newest first, of the date range (date_from, date_to as
     * "yyyy-MM-dd", both days included) and module_code when given, one page (page, limit).
     */
    static JsonObject history(Request r) {
        List<JsonObject> found = inRange(r);
        String module = r.param("module_code");
        if (module != null) found.removeIf(t -> !module.equalsIgnoreCase(t.get("module_code").getAsString()));
        return page(6170, found.isEmpty() ? "You have no transactions in this period." : "Transaction history retrieved.",
                found, r);
    }

    /**
     * The statement of one of the user's wallets (ewallet_id): the movements in its currency of
     * the date range, newest first, one page, each with its signed amount.
     */
    static JsonObject statement(Request r) {
        Store.Wallet wallet = null;
        for (Store.Wallet w : r.user().wallets) if (w.id.equals(r.need("ewallet_id"))) wallet = w;
        if (wallet == null) throw new ApiError(404, 5521, "The wallet was not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : inRange(r)) {
            if (!wallet.currency.equals(t.get("country_currency_code").getAsString())) continue;
            rows.add(obj("transactionID", t.get("transactionID").getAsString(), "module_code", t.get("module_code").getAsString(),
                    "description", t.get("transaction_type").getAsString(), "amount", t.get("transaction_amount").getAsString(),
                    "created_at", t.get("created_at").getAsString()));
        }
        return reply(5520, "Wallet statement retrieved.", obj("result", page(5520, "", rows, r).get("result"),
                "total", rows.size()));
    }

    /** The user's transactions of the request's date range (date_from, date_to), newest first. */
    static List<JsonObject> inRange(Request r) {
        String from = r.param("date_from");
        String to = r.param("date_to");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : r.user().transactions) {
            String day = t.get("created_at").getAsString().substring(0, 10);
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) found.add(t);
        }
        Collections.reverse(found);
        return found;
    }

    /**
     * The receipt of one of the user's history rows (transactionID): the transaction, its item
     * (whose description lists title and value pairs) and its payment, from what the row holds.
     */
    static JsonObject receipt(Request r) {
        String id = r.need("transactionID");
        for (JsonObject t : r.user().transactions) {
            if (!t.has("transactionID") || !id.equals(t.get("transactionID").getAsString())) continue;
            String amount = String.format(java.util.Locale.US, "%.2f", t.get("total_amount").getAsDouble());
            JsonArray lines = new JsonArray();
            lines.add(obj("title", "Transaction type", "value", t.get("transaction_type").getAsString()));
            lines.add(obj("title", "Description", "value", t.get("description").getAsString()));
            JsonArray items = new JsonArray();
            items.add(obj("id", t.get("id").getAsString(), "line_no", "1", "item_type", "corporate_service",
                    "name", t.get("transaction_type").getAsString(), "description", lines.toString(),
                    "quantity", "1", "unit_price", amount, "net_amount", amount));
            String code = t.has("payment_code") ? t.get("payment_code").getAsString() : "NIL";
            JsonArray payment = new JsonArray();
            payment.add(obj("id", t.get("id").getAsString(), "transactionID", id, "amount", amount,
                    "payment_code", code, "payment_mode_name", t.has("payment_mode_name") ? t.get("payment_mode_name").getAsString() : code,
                    "country_currency_code", t.get("country_currency_code").getAsString(),
                    "description1", t.has("payment_details") ? t.get("payment_details").toString() : "[]",
                    "description2", "[]", "status", t.get("status").getAsString(), "created_at", t.get("created_at").getAsString()));
            return reply(9092, "Transaction detail retrieved.", obj("transaction", t, "transaction_items", items, "payment", payment));
        }
        throw new ApiError(404, 9093, "The transaction was not found.");
    }

    /** The notification of a history row that the user is sent, e.g. "Top Up: SGD 137.45 credited to your wallet." */
    static String notice(JsonObject row) {
        String currency = row.get("country_currency_code").getAsString();
        boolean debit = row.get("transaction_amount").getAsString().startsWith("-");
        return String.format(java.util.Locale.US, "%s: %s %.2f %s your wallet.", row.get("transaction_type").getAsString(),
                currency.substring(currency.indexOf('-') + 1), row.get("total_amount").getAsDouble(),
                debit ? "debited from" : "credited to");
    }

    /** One page (page, limit) of a list, with the list's total. */
    static JsonObject page(int statusCode, String message, List<JsonObject> items, Request r) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int page = Math.max(1, r.intParam("page", 1));
        int start = Math.min(items.size(), (page - 1) * limit);
        JsonObject answer = reply(statusCode, message,
                Endpoint.array(items.subList(start, Math.min(items.size(), start + limit))));
        answer.addProperty("total", items.size());
        return answer;
    }
}
