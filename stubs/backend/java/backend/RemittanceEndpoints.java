// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Sending money abroad: the remittance providers, their corridors and rates (the search of
 * cash-out modes across providers), the user's profile at each provider, the payout (collection)
 * options, the user's overseas recipients (list, add, edit, get, remove), and the remittances
 * sent (request, complete, cancel, list, receipt). The local transfer: its services, the payment
 * modes of a config, the local recipients (other users, by mobile number) and the wallet to
 * wallet transfer. Status codes are the ones the app's screens test for success (4002, 4154,
 * 2107, 4201 / 4003 none, 10100, 4165, 4302, 4301, 4296, 4298, 9200).
 */
final class RemittanceEndpoints {

    static final int NO_SERVICE = 4003;
    static final int RECIPIENT_LIMIT = 4166;
    static final int INVALID_INPUT = 3005;
    /** How many active recipients a user may keep. */
    static final int MAX_RECIPIENTS = 10;

    /** A provider: service provider id, company code, name, phone. */
    static final String[][] PROVIDERS = {
            {"SP-ERC", "erc", "Example Remittance Co.", "65550001"},
            {"SP-FST", "fst", "Fast Send Pte Ltd", "65550002"}};

    /** Cash-out (payout) modes: payment code, name, group, delivery time code, delivery text. */
    static final String[][] PAYOUT_MODES = {
            {"BT1", "Bank Transfer", "bank_transfer", "next_day", "1 business day"},
            {"CP1", "Cash Pickup", "cash_pickup", "instant", "Instant"}};

    /** Corridors from SG-SGD: to country-currency, rate of each provider (0: not served). */
    static final Object[][] CORRIDORS = {
            {"ID-IDR", 11250.0, 11180.0},
            {"PH-PHP", 41.85, 42.10},
            {"IN-INR", 61.20, 0.0},
            {"MY-MYR", 3.42, 3.40},
            {"BD-BDT", 80.15, 79.90}};

    /** The local transfer services: wallet to wallet within one country currency. */
    static final String[] LOCAL_SERVICES = {"SG-SGD", "ID-IDR"};

    private RemittanceEndpoints() {
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        for (String[] p : PROVIDERS) s.remittanceCompanies.add(company(p));
        for (String[] m : PAYOUT_MODES) s.paymentModes.add(payoutMode(s, m));
        s.remittanceAttributes.add(new String[]{"nationality", "Nationality", "Singaporean", "Indonesian",
                "Malaysian", "Burmese", "Filipino", "Bangladeshi", "Indian", "Chinese", "American"});
        final Map<String, List<JsonObject>> recipients = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> remittances = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> locals = new LinkedHashMap<>();

        server.on("/remittance_service/user/remittance/path/list", r -> pathList(r));
        server.on("/remittance_service/user/attribute/value/get", r -> {
            r.user();
            return reply(3056, "Attributes retrieved.", HomeEndpoints.attributes(s.remittanceAttributes, true));
        });
        server.on("/remittance_service/user/profile/list", r -> profileList(s, r));
        server.on("/payment_service/user/collection/option/list", r -> collectionOptions(r));
        server.on("/remittance_service/user/service/list/v2", r -> serviceList(r));
        server.on("/delivery_service/user/delivery/mode/available/list", r -> deliveryModes(r));
        server.on("/remittance_service/user/setting/recipient/get", r -> {
            r.user();
            return reply(4165, "Recipient setting retrieved.", obj("max_recipient", String.valueOf(MAX_RECIPIENTS)));
        });
        server.on("/remittance_service/user/recipient/list/v2", r -> recipientList(listOf(recipients, r.user()), r));
        server.on("/remittance_service/user/recipient/add/v2", r -> saveRecipient(s, listOf(recipients, r.user()), r, null));
        server.on("/remittance_service/user/recipient/edit/v2",
                r -> saveRecipient(s, listOf(recipients, r.user()), r, recipient(listOf(recipients, r.user()), r.need("recipient_id"))));
        server.on("/remittance_service/user/recipient/get/v2", r -> recipientDetails(listOf(recipients, r.user()), r));
        server.on("/payment_service/payment/mode/attribute/get", r -> bankList(r));
        server.on("/payment_service/payment/mode/attribute/branchnumber/list", r -> branchList(r));
        server.on("/remittance_service/user/recipient/collectioninfo/add", r -> saveAccount(s, listOf(recipients, r.user()), r, false));
        server.on("/remittance_service/user/recipient/collectioninfo/edit", r -> saveAccount(s, listOf(recipients, r.user()), r, true));
        server.on("/remittance_service/user/remittance/request", r -> remittanceRequest(s, listOf(recipients, r.user()),
                listOf(locals, r.user()), listOf(remittances, r.user()), r));
        server.on("/remittance_service/user/remittance/complete", r -> remittanceComplete(server, s, listOf(remittances, r.user()), r));
        server.on("/backoffice/remittance/paynow/confirm", r -> payNowConfirm(s, remittances, r));
        server.on("/remittance_service/user/remittance/list", r -> remittanceList(listOf(remittances, r.user()), r));
        server.on("/remittance_service/user/transaction/history/detail/refid/V2", r -> receipt(s, listOf(remittances, r.user()), r));
        server.on("/remittance_service/user/transaction/history/detail", r -> receipt(s, listOf(remittances, r.user()), r));
        server.on("/remittance_service/user/recipient/deactivate", r -> {
            List<JsonObject> mine = listOf(recipients, r.user());
            List<JsonObject> local = listOf(locals, r.user());
            for (JsonObject x : new ArrayList<>(local)) if (text(x, "id").equals(r.need("recipient_id"))) mine = local;
            mine.remove(recipient(mine, r.need("recipient_id")));
            return reply(4298, "The recipient has been removed.", null);
        });
        server.on("/remittance_service/user/remittance/cancel", r -> remittanceCancel(s, listOf(remittances, r.user()), r));
        server.on("/remittance_service/user/service/list", r -> localServices(r));
        server.on("/remittance_service/user/remittance/config/paymentmode/get", r -> configPaymentModes(r));
        server.on("/remittance_service/user/recipient/local/list",
                r -> reply(4302, "Recipients retrieved.", Endpoint.array(listOf(locals, r.user()))));
        server.on("/remittance_service/user/recipient/local/add", r -> addLocalRecipient(s, listOf(locals, r.user()), r));
    }

    /* ------------------------------------------------------------------ sending */

    /**
     * A remittance to a recipient: the offer (remittance_config_id), the payout (collection_info:
     * payment_code) and the payment (payment_info: payment_code, e.g. the e-wallet's EWA, and for
     * a local transfer the amount). Abroad, the amount is send_amount and must be within the
     * offer's limits; a local transfer (a local service's config, to a local recipient) has no fee
     * and keeps the currency. The password check's transaction token comes in the "pin" header,
     * or in place of the login token. Paid from the wallet, the balance must cover the amount and
     * the fee. Kept pending until completed.
     */
    static JsonObject remittanceRequest(Store s, List<JsonObject> recipients, List<JsonObject> locals,
                                        List<JsonObject> sent, Request r) {
        Store.User u = r.user();
        String pin = r.header("pin") != null ? r.header("pin") : r.token();
        if (s.userOfToken(pin) != u) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        String configId = r.need("remittance_config_id");
        JsonObject collection = new com.google.gson.JsonParser().parse(r.need("collection_info")).getAsJsonObject();
        JsonObject payment = new com.google.gson.JsonParser().parse(r.need("payment_info")).getAsJsonObject();
        String payout = text(collection, "payment_code");
        String local = null;
        for (String c : LOCAL_SERVICES) if (configId.equals("LOCAL-" + c)) local = c;
        int provider = -1;
        Object[] corridor = null;
        for (int p = 0; p < PROVIDERS.length; p++) {
            for (Object[] c : CORRIDORS) {
                if (configId.equals(PROVIDERS[p][0] + "-" + c[0]) && (Double) c[p + 1] > 0) {
                    provider = p;
                    corridor = c;
                }
            }
        }
        if (corridor == null && local == null) return reply(NO_SERVICE, "This offer is no longer available.", null);
        JsonObject recipient = recipient(local != null ? locals : recipients, r.need("recipient_id"));
        double amount;
        try {
            amount = Double.parseDouble(local != null ? text(payment, "amount") : r.need("send_amount"));
        } catch (NumberFormatException | NullPointerException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        String from = local != null ? local : "SG-SGD";
        if (amount < (local != null ? 1 : 10) || amount > (local != null ? 1000 : 5000)) {
            return reply(INVALID_INPUT, local != null
                    ? "You can send from " + from.substring(3) + " 1.00 to " + from.substring(3) + " 1,000.00 per transaction."
                    : "You can send from SGD 10.00 to SGD 5,000.00 per transaction.", null);
        }
        double fee = local != null ? 0 : "BT1".equals(payout) ? 5 + provider : 3 + 2 * provider;
        double rate = local != null ? 1 : (Double) corridor[provider + 1];
        double total = amount + fee;
        String payCode = text(payment, "payment_code");
        Store.Wallet w = u.defaultWallet();
        if ("EWA".equals(payCode) && (w == null || w.balance < total)) {
            return reply(5103, "Your wallet balance is not enough. Please top up first.", null);
        }
        String to = local != null ? local : (String) corridor[0];
        double received = Math.round(amount * rate * 100) / 100.0;
        String id = s.newId();
        String transactionId = "RMT" + System.currentTimeMillis() % 1000000000L;
        JsonObject x = obj("id", id, "remittanceID", "R" + transactionId.substring(3), "status", "pending",
                "pending_status", "for_payment", "display_rate", rate, "from_amount", amount, "to_amount", received,
                "fee", fee, "total_amount", total, "from_country_currency_code", from, "to_country_currency_code", to,
                "service_provider_id", local != null ? null : PROVIDERS[provider][0],
                "company_name", local != null ? null : PROVIDERS[provider][2],
                "payment_code", payCode, "collection_payment_code", payout, "transactionID", transactionId,
                "transaction_db_id", s.newId(), "recipient", recipient, "remarks", r.param("remarks"),
                "created_at", Store.now());
        sent.add(x);
        return reply(4152, "Your remittance request has been received.", purchase(x));
    }

    /**
     * Completes a pending remittance (remittance_id): the wallet pays the amount and the fee. An
     * order paid otherwise (PayNow) is placed with its PayNow payment request and waits for it.
     */
    static JsonObject remittanceComplete(BackendServer server, Store s, List<JsonObject> sent, Request r) {
        Store.User u = r.user();
        String pin = r.header("pin") != null ? r.header("pin") : r.token();
        if (s.userOfToken(pin) != u) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        JsonObject x = null;
        for (JsonObject y : sent) if (y.get("id").getAsString().equals(r.need("remittance_id"))) x = y;
        if (x == null) throw new ApiError(404, 4306, "The remittance was not found.");
        if (!"pending".equals(text(x, "status"))) {
            return reply(4307, "This remittance has already been " + text(x, "status") + ".", null);
        }
        double total = x.get("total_amount").getAsDouble();
        if (!"EWA".equals(text(x, "payment_code"))) {
            if (!x.has("payment_request_response")) x.addProperty("payment_request_response", payNowRequest(server, s, x).toString());
            return reply(4305, "Your order is placed. Pay it by " + text(x, "payment_code") + " to send it.", purchase(x));
        }
        Store.Wallet w = u.defaultWallet();
        if (w == null || w.balance < total) {
            return reply(5103, "Your wallet balance is not enough. Please top up first.", null);
        }
        w.balance = Math.round((w.balance - total) * 100) / 100.0;
        settle(s, u, x);
        return reply(4305, "Your money is on its way.", purchase(x));
    }

    /**
     * A paid remittance is sent: the sender's history gets the payment; a local transfer credits
     * the recipient user's wallet of its currency, and their history.
     */
    static void settle(Store s, Store.User u, JsonObject x) {
        double total = x.get("total_amount").getAsDouble();
        x.addProperty("status", "completed");
        x.addProperty("pending_status", (String) null);
        x.addProperty("completed_at", Store.now());
        JsonObject recipient = x.getAsJsonObject("recipient");
        String currency = text(x, "from_country_currency_code");
        record(s, u, x, "debit", currency, total, "Sent to " + text(recipient, "recipient_alias"));
        Store.User other = s.users.get(text(recipient, "recipient_user_profile_id"));
        if (other != null) {
            double received = x.get("to_amount").getAsDouble();
            for (Store.Wallet theirs : other.wallets) {
                if (theirs.currency.equalsIgnoreCase(text(x, "to_country_currency_code"))) {
                    theirs.balance = Math.round((theirs.balance + received) * 100) / 100.0;
                }
            }
            record(s, other, x, "credit", text(x, "to_country_currency_code"), received, "Received from " + u.name);
        }
    }

    /**
     * The PayNow payment of an order: its total, a reference, the provider as payee, an expiry a
     * day away (epoch seconds) and the QR to scan, made as the QR service makes PayNow codes.
     */
    static JsonObject payNowRequest(BackendServer server, Store s, JsonObject x) {
        String reference = "PN" + s.newAccountId();
        String amount = String.format(Locale.US, "%.2f", x.get("total_amount").getAsDouble());
        String payee = text(x, "company_name");
        String content = "PAYNOW|PAYEE=" + payee + "|REF=" + reference + "|AMOUNT=" + amount + "|MODULE=RMT";
        return obj("amount", amount, "client_reference_number", reference, "payee_name", payee,
                "expiry_date", String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600),
                "qr_code_url", MoneyEndpoints.qrImage(server, reference, content));
    }

    /**
     * The back office has the PayNow payment of an order (client_reference_number, amount): the
     * order, still pending and paid in full, is sent.
     */
    static JsonObject payNowConfirm(Store s, Map<String, List<JsonObject>> remittances, Request r) {
        String reference = r.need("client_reference_number");
        for (Map.Entry<String, List<JsonObject>> mine : remittances.entrySet()) {
            for (JsonObject x : mine.getValue()) {
                if (!x.has("payment_request_response") || !"pending".equals(text(x, "status"))) continue;
                JsonObject pay = new com.google.gson.JsonParser().parse(text(x, "payment_request_response")).getAsJsonObject();
                if (!reference.equals(text(pay, "client_reference_number"))) continue;
                if (Double.parseDouble(r.need("amount")) < Double.parseDouble(text(pay, "amount"))) {
                    return reply(INVALID_INPUT, "The payment is less than the order's total of " + text(pay, "amount") + ".", null);
                }
                settle(s, s.users.get(mine.getKey()), x);
                return reply(200, "The PayNow payment is confirmed.", purchase(x));
            }
        }
        return reply(4306, "No order waits for the PayNow payment " + reference + ".", null);
    }

    /** Cancels an order that waits for its payment (remittance_id), confirmed by the password. */
    static JsonObject remittanceCancel(Store s, List<JsonObject> sent, Request r) {
        if (s.userOfToken(r.header("pin")) != r.user()) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        for (JsonObject x : sent) {
            if (x.get("id").getAsString().equals(r.need("remittance_id"))) {
                if (!"pending".equals(text(x, "status"))) {
                    return reply(4307, "This remittance has already been " + text(x, "status") + ".", null);
                }
                x.addProperty("status", "cancelled");
                x.addProperty("pending_status", (String) null);
                return reply(4308, "Your remittance has been cancelled.", purchase(x));
            }
        }
        throw new ApiError(404, 4306, "The remittance was not found.");
    }

    /** The history row of a remittance; the history opens the remittance's receipt by its id. */
    static void record(Store s, Store.User u, JsonObject x, String type, String currency, double amount, String text) {
        JsonObject row = s.addTransaction(u, "RMT", "remittance", "Remittance", type, currency, amount, text);
        row.addProperty("transactionID", text(x, "transactionID"));
        row.addProperty("transaction_no", text(x, "transactionID"));
    }

    /**
     * The receipt of a remittance (transactionID): the remittance with its sender, recipient and
     * provider, the transaction with its items (amount sent and fee) and the payment.
     */
    static JsonObject receipt(Store s, List<JsonObject> sent, Request r) {
        Store.User u = r.user();
        String transactionId = r.param("transactionID");
        String dbId = transactionId == null ? r.need("transaction_id") : null;
        JsonObject x = null;
        for (JsonObject y : sent) {
            if (transactionId != null ? transactionId.equals(text(y, "transactionID")) : dbId.equals(text(y, "transaction_db_id"))) x = y;
        }
        if (x == null) throw new ApiError(404, 9093, "The transaction was not found.");
        JsonObject rc = x.getAsJsonObject("recipient");
        JsonObject company = null;
        for (JsonObject c : s.remittanceCompanies) {
            if (c.get("service_provider_id").getAsString().equals(text(x, "service_provider_id"))) company = c;
        }
        String created = text(x, "created_at");
        boolean completed = "completed".equals(text(x, "status"));
        JsonObject remittance = obj("id", text(x, "id"), "remittanceID", text(x, "remittanceID"),
                "status", text(x, "status"), "created_at", created, "is_international", true,
                "is_home_collection", false, "is_face_to_face_recipient", false, "is_face_to_face_trans", false,
                "approval_required", false, "display_rate", String.valueOf(x.get("display_rate").getAsDouble()),
                "fees_charged", String.valueOf(x.get("fee").getAsDouble()),
                "from_amount", String.valueOf(x.get("from_amount").getAsDouble()),
                "to_amount", String.valueOf(x.get("to_amount").getAsDouble()),
                "from_country_currency_code", text(x, "from_country_currency_code"),
                "to_country_currency_code", text(x, "to_country_currency_code"),
                "in_transactionID", text(x, "transactionID"), "in_transaction_status", text(x, "status"),
                "out_transaction_status", completed ? "processing" : "pending", "pin_number", null,
                "payment_request_response", text(x, "payment_request_response"),
                "sender", obj("accountID", u.accountID, "name", u.name,
                        "nationality", u.identity.getOrDefault("nationality", ""),
                        "id_type", u.identity.getOrDefault("id_type", ""),
                        "host_identity_card", u.identity.getOrDefault("host_identity_number", ""),
                        "host_address", obj("address", u.identity.getOrDefault("host_address", ""), "country", u.countryCode),
                        "mobile_no", obj("dialing_code", u.dialingCode, "mobile_number", u.mobileNumber)),
                "recipient", obj("accountID", null, "full_name", text(rc, "full_name"),
                        "recipient_alias", text(rc, "recipient_alias"),
                        "recipient_dialing_code", text(rc, "recipient_dialing_code"),
                        "recipient_mobile_number", text(rc, "recipient_mobile_number"),
                        "relationship_to_sender", text(rc, "relationship_to_sender"),
                        "remittance_purpose", text(rc, "remittance_purpose"), "id_number", text(rc, "id_number"),
                        "residential_country", text(rc, "residing_country_code"),
                        "collectionInfo", obj("payment_code", text(x, "collection_payment_code"),
                                "option", rc.get("bank_info").isJsonNull() ? null : rc.get("bank_info").toString())),
                "remittance_company", company == null ? null : obj("id", text(company, "id"),
                        "service_provider_id", text(company, "service_provider_id"), "company_code", text(company, "company_code"),
                        "mas_license_no", text(company, "mas_license_no"), "uen", text(company, "uen"),
                        "receipt_footer", text(company, "receipt_footer"), "created_at", "2016-01-01 00:00:00"));
        JsonArray items = new JsonArray();
        JsonArray breakdown = new JsonArray();
        String toCurrency = text(x, "to_country_currency_code").substring(3);
        breakdown.add(obj("title", "Exchange rate", "value", "1 SGD = " + x.get("display_rate").getAsDouble() + " " + toCurrency));
        breakdown.add(obj("title", "Recipient gets", "value",
                toCurrency + " " + String.format(Locale.US, "%,.2f", x.get("to_amount").getAsDouble())));
        items.add(item(x, 1, "corporate_service", breakdown.toString(), x.get("from_amount").getAsDouble()));
        items.add(item(x, 2, "corporate_service_fee", "Service fee", x.get("fee").getAsDouble()));
        JsonObject transaction = obj("transactionID", text(x, "transactionID"), "created_at", created,
                "status", text(x, "status"), "country_currency_code", "SG-SGD", "transaction_type_code", "cashin",
                "description", null, "items", items);
        JsonArray payments = new JsonArray();
        payments.add(obj("id", text(x, "id") + "-in", "payment_code", text(x, "payment_code"),
                "payment_mode_name", "EWA".equals(text(x, "payment_code")) ? "SLIDE Wallet" : text(x, "payment_code"),
                "amount", String.valueOf(x.get("total_amount").getAsDouble()), "status", text(x, "status"),
                "country_currency_code", "SG-SGD", "country_code", "SG", "transactionID", text(x, "transactionID"),
                "module_code", "RMT", "user_profile_id", u.id, "user_type", u.userType, "created_at", created,
                "description1", "Paid from your " + ("EWA".equals(text(x, "payment_code")) ? "SLIDE Wallet" : text(x, "payment_code")),
                "description2", ""));
        return reply(9092, "Transaction retrieved.", obj("remittance", remittance, "transaction", transaction,
                "payment", payments, "receipt_footer", company == null ? null : text(company, "receipt_footer"),
                "delivery_info", null, "transaction_items", null));
    }

    static JsonObject item(JsonObject x, int line, String type, String name, double amount) {
        String a = String.format(Locale.US, "%.2f", amount);
        return obj("id", text(x, "id") + "-" + line, "transaction_id", text(x, "transaction_db_id"),
                "line_no", String.valueOf(line), "item_id", text(x, "id"), "name", name, "description", name,
                "quantity", "1", "refunded_quantity", "0", "unit_price", a, "net_amount", a, "item_type", type,
                "created_at", text(x, "created_at"));
    }

    /** The user's remittances, newest first, one page (page, limit), with the total. */
    static JsonObject remittanceList(List<JsonObject> sent, Request r) {
        Store.User u = r.user();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = sent.size() - 1; i >= 0; i--) {
            JsonObject x = sent.get(i);
            JsonObject rc = x.getAsJsonObject("recipient");
            String from = text(x, "from_country_currency_code");
            String to = text(x, "to_country_currency_code");
            rows.add(obj("id", text(x, "id"), "remittanceID", text(x, "remittanceID"),
                    "transactionID", text(x, "transactionID"), "transaction_id", text(x, "transaction_db_id"),
                    "in_transactionID", text(x, "transactionID"), "in_transaction_id", text(x, "transaction_db_id"),
                    "in_transaction_status", text(x, "status"),
                    "status", "for_payment".equals(text(x, "pending_status")) ? "pending_payment" : text(x, "status"),
                    "remittance_status", text(x, "status"), "pending_status", text(x, "pending_status"),
                    "sender_user_name", u.name, "sender_user_profile_id", u.id,
                    "recipient_id", text(rc, "id"), "recipient_user_name", text(rc, "full_name"),
                    "relationship_to_sender", text(rc, "relationship_to_sender"), "user_as_recipient", false,
                    "is_home_collection", false, "is_face_to_face_trans", false, "is_face_to_face_recipient", false,
                    "payment_mode", text(x, "payment_code"), "collection_mode", text(x, "collection_payment_code"),
                    "approval_required", "0", "is_nff", "0", "display_rate", String.valueOf(x.get("display_rate").getAsDouble()),
                    "from_amount", String.valueOf(x.get("from_amount").getAsDouble()),
                    "to_amount", String.valueOf(x.get("to_amount").getAsDouble()),
                    "fees_charged", String.valueOf(x.get("fee").getAsDouble()),
                    "from_country_code", from.substring(0, 2), "from_currency_code", from.substring(3),
                    "to_country_code", to.substring(0, 2), "to_currency_code", to.substring(3),
                    "in_country_currency_code", from, "out_country_currency_code", to,
                    "remittance_configuration_id", text(x, "service_provider_id") + "-" + to,
                    "created_at", text(x, "created_at"), "paid_at", text(x, "completed_at")));
        }
        JsonObject answer = HomeEndpoints.page(4130, "Remittances retrieved.", rows, r);
        answer.addProperty("year", Store.now().substring(0, 4));
        return answer;
    }

    /** A remittance in the shape of the request and complete answers. */
    static JsonObject purchase(JsonObject x) {
        double amount = x.get("from_amount").getAsDouble();
        return obj("remittance", obj("id", text(x, "id"), "remittanceID", text(x, "remittanceID"),
                        "status", text(x, "status"), "pending_status", text(x, "pending_status"),
                        "display_rate", x.get("display_rate"), "from_amount", amount, "to_amount", x.get("to_amount")),
                "transaction", obj("id", text(x, "transaction_db_id"), "transactionID", text(x, "transactionID"),
                        "country_currency_code", "SG-SGD", "status", text(x, "status"),
                        "total_amount", x.get("total_amount"), "remark", text(x, "remarks"), "items", new JsonArray()),
                "payment", obj("id", text(x, "id") + "-in", "payment_code", text(x, "payment_code"),
                        "amount", String.valueOf(x.get("total_amount").getAsDouble()), "status", text(x, "status"),
                        "additional_info", null),
                "collection", obj("id", text(x, "id") + "-out", "payment_code", text(x, "collection_payment_code"),
                        "amount", String.valueOf(x.get("to_amount").getAsDouble()), "status", text(x, "status"),
                        "additional_info", null));
    }

    /* ------------------------------------------------------------------ local transfer */

    /** The local transfer services, one per country currency, with their per-transaction limits. */
    static JsonObject localServices(Request r) {
        r.user();
        JsonArray list = new JsonArray();
        for (String c : LOCAL_SERVICES) {
            list.add(obj("id", "LOCAL-" + c, "from_country_currency_code", c, "to_country_currency_code", c,
                    "display_rate", 1.0, "min_limit", "1", "max_limit", "1000"));
        }
        return reply(4201, "Remittance services retrieved.", list);
    }

    /**
     * How a remittance config (id) is paid and paid out: the user's active wallet of the config's
     * currency pays (EWA) and, for a local transfer, the recipient's wallet receives.
     */
    static JsonObject configPaymentModes(Request r) {
        Store.User u = r.user();
        String id = r.need("id");
        String currency = id.substring(id.lastIndexOf('-') - 2);
        JsonArray cashIn = new JsonArray();
        for (Store.Wallet w : u.wallets) {
            if (w.active && w.currency.equalsIgnoreCase(currency)) cashIn.add(obj("payment_code", "EWA"));
        }
        JsonArray cashOut = new JsonArray();
        cashOut.add(obj("payment_code", "EWA"));
        return reply(9200, "Payment modes retrieved.", obj("id", id,
                "cash_in_payment_mode", cashIn, "cash_out_payment_mode", cashOut));
    }

    /**
     * A local recipient: another user, found by dialing code and mobile number, or (non_member) a
     * number with no wallet yet, kept under the alias (and photo) given. A number already kept is
     * answered with that recipient (4296).
     */
    static JsonObject addLocalRecipient(Store s, List<JsonObject> mine, Request r) {
        Store.User u = r.user();
        String dialing = r.need("dialing_code");
        String mobile = r.need("mobile_number");
        Store.User other = s.userOfMobile(dialing, mobile);
        if (other == null && !"non_member".equals(r.param("recipient_type"))) return reply(4297, "+" + dialing + " " + mobile + " has no wallet yet.", null);
        if (other == u) return reply(INVALID_INPUT, "You cannot send money to yourself.", null);
        for (JsonObject x : mine) {
            if (mobile.equals(text(x, "recipient_mobile_number")) && dialing.equals(text(x, "recipient_dialing_code"))) {
                return reply(4296, "The recipient is already saved.", Endpoint.array(java.util.Collections.singletonList(x)));
            }
        }
        JsonObject x = obj("id", s.newId(), "recipient_alias", r.need("alias"), "full_name", other == null ? r.need("alias") : other.name,
                "recipient_dialing_code", dialing, "recipient_mobile_number", mobile,
                "recipient_type", r.param("recipient_type"), "recipient_user_profile_id", other == null ? null : other.id,
                "payment_code", "EWA", "new_recipient", false,
                "photo_image_url", r.param("photo_image_url") == null ? null : obj("name", r.param("photo_image_url"),
                        "url", obj("o", null, "l", null, "m", null, "s", null)), "bank_info", null, "collection_info", new JsonArray());
        mine.add(0, x);
        return reply(4301, "The recipient has been added.", Endpoint.array(java.util.Collections.singletonList(x)));
    }

    /* ------------------------------------------------------------------ recipients */

    /** The user's recipients, of one provider when service_provider_id is given. */
    static JsonObject recipientList(List<JsonObject> mine, Request r) {
        String provider = r.param("service_provider_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : mine) {
            if (provider == null || provider.equals(x.getAsJsonObject("remittance_profile").get("remittance_company_id").getAsString())) {
                found.add(x);
            }
        }
        return reply(4302, "Recipients retrieved.", Endpoint.array(found));
    }

    static JsonObject recipient(List<JsonObject> mine, String id) {
        for (JsonObject x : mine) if (x.get("id").getAsString().equals(id)) return x;
        throw new ApiError(404, 4297, "The recipient was not found.");
    }

    /**
     * A new recipient (or the changes to one) from the recipient form: the alias, names, address,
     * mobile number, attribute choices (ids of the attribute lists), payout mode and, for bank
     * payouts, the collection info (a JSON object of bank and account).
     */
    static JsonObject saveRecipient(Store s, List<JsonObject> mine, Request r, JsonObject existing) {
        String provider = existing != null
                ? existing.getAsJsonObject("remittance_profile").get("remittance_company_id").getAsString()
                : r.need("service_provider_id");
        String mobile = r.need("mobile_number");
        String alias = r.need("alias");
        if (existing == null && mine.size() >= MAX_RECIPIENTS) {
            return reply(RECIPIENT_LIMIT, "Oops! You have reached your maximum recipient limit.", null);
        }
        if (mobile.startsWith("0") || !mobile.matches("[0-9]{5,15}")) {
            return reply(INVALID_INPUT, "Please enter a valid mobile number.", null);
        }
        String id = existing != null ? existing.get("id").getAsString() : s.newId();
        String fullName = r.need("full_name").trim();
        String paymentCode = r.param("payment_code");
        JsonArray collection = new JsonArray();
        JsonObject bank = null;
        if (r.param("collection_info") != null) {
            JsonObject info = new com.google.gson.JsonParser().parse(r.param("collection_info")).getAsJsonObject();
            collection.add(obj("id", s.newId(), "country_code", r.param("residing_country_code"),
                    "payment_code", paymentCode, "option", info.toString()));
            bank = obj("bank_code", text(info, "bank_code"), "bank_name", text(info, "bank_name"),
                    "account_no", text(info, "account_no"), "account_holder_name", text(info, "account_holder_name"));
        }
        JsonObject x = obj("id", id, "recipient_alias", alias, "full_name", fullName,
                "first_name", r.param("first_name"), "last_name", r.param("last_name"),
                "recipient_dialing_code", r.param("dialing_code"), "recipient_mobile_number", mobile,
                "nationality_id", r.param("nationality"), "nationality", attributeValue(s, r.param("nationality")),
                "relationship_to_sender_id", r.param("relationship_to_sender"),
                "relationship_to_sender", attributeValue(s, r.param("relationship_to_sender")),
                "remittance_purpose_id", r.param("remittance_purpose"),
                "remittance_purpose", attributeValue(s, r.param("remittance_purpose")),
                "id_type_id", r.param("id_type"), "id_type", attributeValue(s, r.param("id_type")),
                "id_number", r.param("id_number"),
                "residing_address", r.param("residing_address"), "residing_country_code", r.param("residing_country_code"),
                "residing_city_code", r.param("residing_city_code"), "residing_province_code", r.param("residing_province_code"),
                "residing_postal_code", r.param("residing_postal_code"), "payment_code", paymentCode,
                "recipient_type", r.param("recipient_type") != null ? r.param("recipient_type") : "non_member",
                "new_recipient", false, "photo_image_url", null, "bank_info", bank,
                "remittance_profile", obj("id", s.newId(), "recipient_status", "verified", "remittance_company_id", provider),
                "collection_info", collection);
        if (existing != null) mine.set(mine.indexOf(existing), x);
        else mine.add(x);
        return existing != null
                ? reply(4296, "The recipient has been updated.", obj("id", id))
                : reply(4301, "The recipient has been added.", obj("id", id));
    }

    /** One recipient with its attributes and collection info (recipient_id). */
    static JsonObject recipientDetails(List<JsonObject> mine, Request r) {
        JsonObject x = recipient(mine, r.need("recipient_id"));
        JsonArray attributes = new JsonArray();
        for (String k : new String[]{"nationality", "relationship_to_sender", "remittance_purpose", "id_type"}) {
            if (x.has(k + "_id") && !x.get(k + "_id").isJsonNull()) {
                attributes.add(obj("attribute_value_id", x.get(k + "_id").getAsString(), "value", text(x, k)));
            }
        }
        JsonArray collection = new JsonArray();
        String paymentCode = r.param("payment_code");
        for (com.google.gson.JsonElement e : x.getAsJsonArray("collection_info")) {
            JsonObject c = e.getAsJsonObject();
            if (paymentCode == null || text(c, "payment_code") == null || paymentCode.equals(text(c, "payment_code"))) {
                collection.add(c);
            }
        }
        return reply(4296, "Recipient retrieved.", obj("recipient_alias", text(x, "recipient_alias"),
                "attributes", attributes, "collection_info", collection, "photo_image_url", null));
    }

    /**
     * A recipient's bank account (collection_info: bank, account number and holder), added to
     * the recipient (recipient_id), or the changes to one (collection_info_id). The form names no
     * payout mode, so the account is listed for each.
     * The account number is kept under bank_account as well, the key the account rows read, and
     * the branch's name (branch_name) beside its number, as the form shows it again.
     */
    static JsonObject saveAccount(Store s, List<JsonObject> mine, Request r, boolean edit) {
        JsonObject info = new com.google.gson.JsonParser().parse(r.need("collection_info")).getAsJsonObject();
        if (text(info, "account_no") == null || !text(info, "account_no").matches("[0-9]{6,20}")) {
            return reply(INVALID_INPUT, "Please enter a valid account number.", null);
        }
        info.addProperty("bank_account", text(info, "account_no"));
        for (JsonObject b : branches(text(info, "bank_code"))) {
            if (text(b, "code").equals(text(info, "branch_number"))) info.addProperty("branch_name", text(b, "value"));
        }
        if (!edit) {
            JsonObject x = recipient(mine, r.need("recipient_id"));
            x.getAsJsonArray("collection_info").add(obj("id", s.newId(), "country_code", r.param("country_code"),
                    "payment_code", null, "option", info.toString()));
            return reply(4311, "The account has been added.", null);
        }
        for (JsonObject x : mine) {
            for (com.google.gson.JsonElement e : x.getAsJsonArray("collection_info")) {
                if (text(e.getAsJsonObject(), "id").equals(r.need("collection_info_id"))) {
                    e.getAsJsonObject().addProperty("option", info.toString());
                    return reply(4322, "The account has been updated.", null);
                }
            }
        }
        throw new ApiError(404, 4297, "The account was not found.");
    }

    /**
     * The banks a recipient's account may be at, in the recipient's country (country_code), and a
     * branch_number attribute where a bank there has branches.
     */
    static JsonObject bankList(Request r) {
        r.user();
        String country = r.need("country_code").toUpperCase(Locale.US);
        String[][] banks = country.equals("SG") ? MoneyEndpoints.SG_BANKS : country.equals("ID") ? MoneyEndpoints.ID_BANKS : new String[0][];
        JsonArray values = new JsonArray();
        for (String[] b : banks) values.add(obj("id", b[0], "code", b[0], "value", b[1], "country_code", country));
        JsonArray list = new JsonArray();
        list.add(obj("attribute", "bank_code", "value", values));
        for (String[] b : banks) {
            if (b.length > 2) {
                list.add(obj("attribute", "branch_number", "value", new JsonArray()));
                break;
            }
        }
        return reply(2107, "Banks retrieved.", list);
    }

    /** The branches of a bank of the bank list (bank_id); the list's answer key is "status". */
    static JsonObject branchList(Request r) {
        r.user();
        JsonArray values = new JsonArray();
        for (JsonObject b : branches(r.param("bank_id"))) values.add(b);
        return obj("status", 2107, "message", "Branches retrieved.", "result", values);
    }

    /** The branches (id, code, value: the name) of a bank of the bank data (its code). */
    static List<JsonObject> branches(String bank) {
        List<JsonObject> values = new ArrayList<>();
        for (String[][] banks : new String[][][]{MoneyEndpoints.SG_BANKS, MoneyEndpoints.ID_BANKS}) {
            for (String[] b : banks) {
                for (int i = 2; b[0].equals(bank) && i + 1 < b.length; i += 2) {
                    values.add(obj("id", b[i], "code", b[i], "value", b[i + 1]));
                }
            }
        }
        return values;
    }

    /** The option text of an attribute value id of the remittance lists ("code_N"), else the id. */
    static String attributeValue(Store s, String id) {
        if (id == null) return null;
        for (String[] a : s.remittanceAttributes) {
            if (id.startsWith(a[0] + "_")) {
                try {
                    int i = Integer.parseInt(id.substring(a[0].length() + 1)) + 1;
                    if (i >= 2 && i < a.length) return a[i];
                } catch (NumberFormatException ignored) {
                }
            }
        }
        for (String[] a : s.accountAttributes) {
            for (int i = 2; i < a.length; i++) if (a[i].equalsIgnoreCase(id)) return a[i];
        }
        return id;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /* ------------------------------------------------------------------ reference data */

    static JsonObject company(String[] p) {
        return obj("id", p[0], "accountID", p[0], "service_provider_id", p[0], "company_code", p[1],
                "name", p[2], "phone_no", p[3], "mas_license_no", "PS2020" + p[3].substring(6),
                "uen", "2020" + p[3].substring(4) + "K", "required_acuity_check", "0",
                "required_face_to_face_verification", "0", "receipt_footer", p[2] + " is licensed to send money abroad.",
                "logo", obj("name", p[1] + ".png", "url", obj("o", null, "l", null, "m", null, "s", null)));
    }

    static JsonObject payoutMode(Store s, String[] m) {
        return obj("id", s.newId(), "code", m[0], "name", m[1], "payment_mode_group", m[2],
                "is_payment_mode", false, "is_collection_mode", true, "for_refund", false,
                "need_approval", false, "self_service", true, "delivery_time", m[3],
                "created_at", Store.now(), "attribute", m[2].equals("bank_transfer") ? bankAttributes() : new JsonArray());
    }

    /** What a bank payout asks of the recipient: the bank, the account number and its holder. */
    static JsonArray bankAttributes() {
        JsonArray a = new JsonArray();
        a.add(obj("attribute", "bank_code", "name", "Bank", "selection_only", "1"));
        a.add(obj("attribute", "account_no", "name", "Account number", "selection_only", "0"));
        a.add(obj("attribute", "account_holder_name", "name", "Account holder name", "selection_only", "0"));
        return a;
    }

    /** The corridors the providers serve: from SG-SGD to each destination. */
    static JsonObject pathList(Request r) {
        r.user();
        JsonArray list = new JsonArray();
        int n = 0;
        for (Object[] c : CORRIDORS) {
            String to = (String) c[0];
            list.add(obj("id", "PATH-" + (++n), "from_country_currency_code", "SG-SGD", "from_currency_code", "SGD",
                    "from_country_code", "SG", "to_country_currency_code", to,
                    "to_currency_code", to.substring(3), "to_country_code", to.substring(0, 2)));
        }
        return reply(4002, "Remittance paths retrieved.", obj("result", list, "total", list.size()));
    }

    /** The user's customer profile at each provider, with the user's verification status. */
    static JsonObject profileList(Store s, Request r) {
        Store.User u = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject c : s.remittanceCompanies) {
            String code = c.get("company_code").getAsString().toUpperCase(Locale.US);
            list.add(obj("id", u.id + "-" + code, "customerID", code + u.accountID, "completed_at", u.createdAt,
                    "completed_by", u.id, "verified_at", "verified".equals(u.userStatus) ? u.updatedAt : null,
                    "verified_by", null, "user_status", u.userStatus,
                    "remittance_company", obj("service_provider_id", c.get("service_provider_id").getAsString(),
                            "name", c.get("name").getAsString(), "mas_license_no", c.get("mas_license_no").getAsString(),
                            "uen", c.get("uen").getAsString(), "logo", c.get("logo"))));
        }
        return reply(4154, "Remittance profiles retrieved.", list);
    }

    /** The payout mode groups (with the banks of each country) and the delivery times. */
    static JsonObject collectionOptions(Request r) {
        r.user();
        JsonArray groups = new JsonArray();
        JsonArray times = new JsonArray();
        for (String[] m : PAYOUT_MODES) {
            JsonArray banks = new JsonArray();
            if (m[2].equals("bank_transfer")) {
                for (Object[] c : CORRIDORS) {
                    String country = ((String) c[0]).substring(0, 2);
                    banks.add(obj("code", country + "-NB", "value", "National Bank " + country, "country_code", country,
                            "image_url", obj("name", null, "url", obj("o", null, "l", null, "m", null, "s", null))));
                }
            }
            groups.add(obj("code", m[2], "name", m[1], "attribute", obj("bank_code", obj("value", banks))));
            times.add(obj("code", m[3], "display_name", m[4]));
        }
        return reply(2107, "Collection options retrieved.", obj("payment_mode_group", groups, "delivery_time", times));
    }

    /**
     * The providers' offers of a corridor (from_/to_country_currency_code), each with its rate,
     * limits and cash-out modes with fees; service_provider_id (a JSON array of ids) and
     * payment_group_code narrow the offers. No offer: 4003.
     */
    static JsonObject serviceList(Request r) {
        r.user();
        String from = r.need("from_country_currency_code");
        String to = r.need("to_country_currency_code");
        String providers = r.param("service_provider_id");
        String groups = r.param("payment_group_code");
        JsonArray list = new JsonArray();
        for (Object[] c : CORRIDORS) {
            if (!from.equalsIgnoreCase("SG-SGD") || !to.equalsIgnoreCase((String) c[0])) continue;
            for (int p = 0; p < PROVIDERS.length; p++) {
                double rate = (Double) c[p + 1];
                String id = PROVIDERS[p][0];
                if (rate <= 0 || providers != null && !providers.contains(id)) continue;
                JsonArray modes = new JsonArray();
                for (String[] m : PAYOUT_MODES) {
                    if (groups != null && !groups.contains(m[2])) continue;
                    double fee = m[0].equals("BT1") ? 5 + p : 3 + 2 * p;
                    modes.add(obj("corporate_service_id", id + "-" + c[0] + "-" + m[0], "direction", "to",
                            "fee", fees(id + m[0], fee), "is_default", modes.size() == 0, "max_limit", 5000.0,
                            "payment_code", m[0], "role_id", null, "total_payment_mode_fee", 0.0,
                            "total_payment_mode_fee_percentage", 0, "total_service_fee", fee,
                            "total_service_fee_percentage", 0));
                }
                if (modes.size() == 0) continue;
                // The wallet pays at once; PayNow (PN1) leaves the order waiting for its payment.
                JsonArray cashIn = new JsonArray();
                for (String pay : new String[]{"EWA", "PN1"}) {
                    cashIn.add(obj("corporate_service_id", id + "-" + c[0] + "-" + pay, "direction", "from",
                            "fee", new JsonArray(), "is_default", pay.equals("EWA"), "payment_code", pay, "role_id", null,
                            "total_payment_mode_fee", 0.0, "total_payment_mode_fee_percentage", 0,
                            "total_service_fee", 0.0, "total_service_fee_percentage", 0));
                }
                list.add(obj("id", id + "-" + c[0], "service_provider_id", id, "from_country_currency_code", "SG-SGD",
                        "to_country_currency_code", c[0], "display_rate", rate, "min_limit", "10", "max_limit", "5000",
                        "home_collection_enabled", false, "require_face_to_face_recipient", false,
                        "require_face_to_face_trans", false, "cash_in_payment_mode", cashIn, "cash_out_payment_mode", modes));
            }
        }
        if (list.size() == 0) return reply(NO_SERVICE, "No provider serves this route yet.", null);
        return reply(4201, "Remittance services retrieved.", list);
    }

    static JsonArray fees(String id, double fee) {
        JsonArray a = new JsonArray();
        a.add(obj("id", id, "corporate_service_payment_mode_fee_group_id", id, "fee", String.valueOf(fee),
                "is_percentage", "0", "multitier_type", "flat", "created_at", "2016-01-01 00:00:00", "created_by", null));
        return a;
    }

    /** The delivery modes of an item (home collection of the cash). */
    static JsonObject deliveryModes(Request r) {
        r.user();
        JsonArray list = new JsonArray();
        JsonArray countries = new JsonArray();
        countries.add("SG");
        list.add(obj("id", "DM-" + r.need("item_id"), "code", "home", "name", "Home pickup", "avg_delivery_time", "1 day",
                "fee_per_item", "5.00", "supported_countries", countries));
        return reply(10100, "Delivery modes retrieved.", list);
    }

    static List<JsonObject> listOf(Map<String, List<JsonObject>> byUser, Store.User u) {
        return byUser.computeIfAbsent(u.id, k -> new ArrayList<>());
    }
}
