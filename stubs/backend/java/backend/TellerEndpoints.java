// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Nearby tellers: users who sign up as mobile tellers with their services (top-up or cash-out in
 * a currency, with a minimum and a percentage fee), go online at a place, and serve the requests
 * of customers near them. A customer's request goes to every online teller near enough who offers
 * the service (a push message to the teller's device, kept here until the device takes it); the
 * customer picks one of those who accepted, and the teller completes it: for a top-up the
 * teller's wallet pays the amount into the customer's (the customer hands over the cash and the
 * fee), and the service's commission on the fee is taken from the teller's wallet. Customers rate
 * tellers and tellers rate customers. The status codes are the ones the app's screens test for
 * success; the error codes are the stand-in's own.
 */
final class TellerEndpoints {

    static final int NOT_ALLOWED = 13041;
    static final int INVALID_SERVICE = 13043;
    static final int NO_REQUEST = 13045;
    static final int NO_TELLER = 13047;
    static final int LOW_BALANCE = 13049;
    /** How far a customer's request reaches, in km. */
    static final double RADIUS_KM = 5;
    /** The services tellers may offer: service, currency, default minimum fee, default percentage fee, commission percent. */
    static final String[][] SETTINGS = {
            {"top_up", "SG-SGD", "1.00", "1.0", "20"}, {"cash_out", "SG-SGD", "1.00", "1.0", "20"},
            {"top_up", "ID-IDR", "5000", "1.0", "20"}, {"cash_out", "ID-IDR", "5000", "1.0", "20"}};
    /** The payment code of the top-up channel's "nearby tellers" mode. */
    static final String TELLER_PAYMENT_CODE = "CA2";

    /** A user who signed up as a teller. */
    static final class Teller {
        Store.User user;
        String detailId;
        double latitude;
        double longitude;
        boolean online;
        final List<JsonObject> services = new ArrayList<>();
        final List<Integer> rates = new ArrayList<>();
    }

    /** A customer's request for a service near them. */
    static final class ServiceRequest {
        String id;
        Store.User customer;
        String service;
        String currency;
        BigDecimal amount;
        double latitude;
        double longitude;
        String requestedAt;
        /** searching, confirmed, completed or cancelled. */
        String status = "searching";
        Offer chosen;
        final List<Offer> offers = new ArrayList<>();
    }

    /** The request as one teller got it, with that teller's fee. */
    static final class Offer {
        String id;
        ServiceRequest request;
        Teller teller;
        BigDecimal fee;
        BigDecimal platformFee;
        double distanceKm;
        /** pending, accepted or rejected. */
        String status = "pending";
    }

    private final Store s;
    private final Map<String, Teller> tellers = new LinkedHashMap<>();
    private final Map<String, Offer> offers = new HashMap<>();
    /** Each customer's request in progress, by user id. */
    private final Map<String, ServiceRequest> active = new HashMap<>();
    /** The push messages each user's device has yet to take, by user id. */
    private final Map<String, List<JsonObject>> pushes = new HashMap<>();
    /** The ratings each customer got from tellers, by user id. */
    private final Map<String, List<Integer>> customerRates = new HashMap<>();

    private TellerEndpoints(Store s) {
        this.s = s;
    }

    static void register(BackendServer server) {
        TellerEndpoints t = new TellerEndpoints(server.getStore());
        String p = "/teller_service/index.php/user";
        server.on(p + "/teller/role/check", r -> t.roleCheck(r));
        server.on(p + "/teller/info/get", r -> t.info(r));
        server.on(p + "/teller/setting/get", r -> t.settings(r));
        server.on(p + "/teller/registration/init", r -> t.register(r));
        server.on(p + "/teller/service/list", r -> t.serviceList(r));
        server.on(p + "/teller/service/add", r -> t.serviceAdd(r));
        server.on(p + "/teller/service/edit", r -> t.serviceEdit(r));
        server.on(p + "/teller/service/delete", r -> t.serviceDelete(r));
        server.on(p + "/teller/status/update", r -> t.statusUpdate(r));
        server.on(p + "/teller/update/location", r -> t.locationUpdate(r));
        server.on(p + "/teller/findbylocation", r -> t.findByLocation(r));
        server.on(p + "/service/request", r -> t.request(r));
        server.on(p + "/service/request/find", r -> t.accepted(r));
        server.on(p + "/teller/accept/request", r -> t.answer(r, "accepted"));
        server.on(p + "/teller/reject/request", r -> t.answer(r, "rejected"));
        server.on(p + "/service/request/confirm", r -> t.confirm(r));
        server.on(p + "/service/request/get", r -> t.requestGet(r));
        server.on(p + "/service/request/cancel", r -> t.cancel(r));
        server.on(p + "/teller/outstanding/list", r -> t.outstanding(r));
        server.on(p + "/teller/complete/request", r -> t.complete(r));
        server.on(p + "/rate/teller", r -> t.rateTeller(r));
        server.on(p + "/rate/customer", r -> t.rateCustomer(r));
        server.on("/backoffice/push/next", r -> t.nextPush(r));
        // Top-up offers the nearby tellers as one of its ways in the currencies tellers serve.
        Endpoint channel = server.endpoint("/ewallet_service/user/topup/channel");
        server.on("/ewallet_service/user/topup/channel", r -> withTellerMode(channel.handle(r)));
    }

    static JsonObject withTellerMode(JsonObject answer) {
        JsonElement result = answer.get("result");
        if (result == null || !result.isJsonObject() || !result.getAsJsonObject().has("payment_mode")) return answer;
        String currency = result.getAsJsonObject().getAsJsonObject("info").get("country_currency_code").getAsString();
        if (setting("top_up", currency) != null) {
            result.getAsJsonObject().getAsJsonArray("payment_mode").add(obj("payment_code", TELLER_PAYMENT_CODE, "fee", "0",
                    "for_teller", true, "total_service_fee", 0, "total_service_fee_percentage", 0,
                    "total_payment_mode_fee", 0, "total_payment_mode_fee_percentage", 0));
        }
        return answer;
    }

    /* ------------------------------------------------------------------ the teller */

    JsonObject roleCheck(Request r) {
        return tellers.containsKey(r.user().id) ? reply(13000, "You are a teller.", null)
                : reply(13001, "You are not a teller yet.", null);
    }

    JsonObject info(Request r) {
        Teller t = tellers.get(r.user().id);
        if (t == null) return reply(13001, "You are not a teller yet.", null);
        JsonObject o = person(t.user);
        o.addProperty("teller_detail_id", t.detailId);
        o.addProperty("is_online", t.online ? "Y" : "N");
        o.addProperty("is_store_agent", "N");
        o.addProperty("latitude", String.valueOf(t.latitude));
        o.addProperty("longitude", String.valueOf(t.longitude));
        o.addProperty("rate", rate(t.rates));
        o.addProperty("number_of_service", String.valueOf(t.services.size()));
        JsonArray list = new JsonArray();
        for (JsonObject service : t.services) list.add(service);
        o.add("teller_service_list", list);
        return reply(13002, "Teller retrieved.", o);
    }

    JsonObject settings(Request r) {
        r.user();
        JsonArray list = new JsonArray();
        for (String[] x : SETTINGS) {
            list.add(obj("service", x[0], "country_currency_code", x[1], "currency_code", x[1].substring(3),
                    "default_min_fee", x[2], "default_percentage_fee", x[3], "slide_percentage_commission", x[4]));
        }
        return reply(13012, "Teller settings retrieved.", list);
    }

    /**
     * A verified user becomes a teller (offline) at the place given, with the services given; a
     * teller adds the services and is now at the place given.
     */
    JsonObject register(Request r) {
        Store.User u = r.user();
        if (!"verified".equalsIgnoreCase(u.userStatus)) {
            return reply(NOT_ALLOWED, "Please verify your identity before you become a teller.", null);
        }
        Teller t = tellers.get(u.id);
        if (t == null) {
            t = new Teller();
            t.user = u;
            t.detailId = s.newId();
        }
        String error = addServices(t, r.need("services"));
        if (error != null) return reply(INVALID_SERVICE, error, null);
        t.latitude = Double.parseDouble(r.need("latitude"));
        t.longitude = Double.parseDouble(r.need("longitude"));
        tellers.put(u.id, t);
        return reply(13006, "You are now a teller. Go online to receive requests.", null);
    }

    JsonObject serviceList(Request r) {
        Teller t = teller(r);
        JsonArray list = new JsonArray();
        for (JsonObject service : t.services) list.add(service);
        JsonObject answer = reply(13008, "Services retrieved.", list);
        answer.addProperty("total", t.services.size());
        return answer;
    }

    JsonObject serviceAdd(Request r) {
        String error = addServices(teller(r), r.need("services"));
        return error != null ? reply(INVALID_SERVICE, error, null) : reply(13010, "The service is saved.", null);
    }

    JsonObject serviceEdit(Request r) {
        Teller t = teller(r);
        JsonObject service = service(t, r.need("id"));
        JsonObject changed = obj("service", r.need("service"), "country_currency_code", r.need("country_currency_code"),
                "min_fee", r.need("min_fee"), "percentage_fee", r.need("percentage_fee"));
        String error = check(t, changed, service);
        if (error != null) return reply(INVALID_SERVICE, error, null);
        for (String key : changed.keySet()) service.add(key, changed.get(key));
        service.addProperty("currency_code", r.need("country_currency_code").substring(3));
        service.addProperty("updated_at", Store.now());
        return reply(13010, "The service is saved.", null);
    }

    JsonObject serviceDelete(Request r) {
        Teller t = teller(r);
        t.services.remove(service(t, r.need("id")));
        return reply(13010, "The service is deleted.", null);
    }

    JsonObject statusUpdate(Request r) {
        Teller t = teller(r);
        t.online = "Y".equalsIgnoreCase(r.need("is_online"));
        return reply(13014, t.online ? "You are online." : "You are offline.", null);
    }

    JsonObject locationUpdate(Request r) {
        Teller t = teller(r);
        t.latitude = Double.parseDouble(r.need("latitude"));
        t.longitude = Double.parseDouble(r.need("longitude"));
        return reply(13016, "Location updated.", null);
    }

    /** Adds the services of the JSON list; the first one that cannot be offered stops it (its message). */
    String addServices(Teller t, String json) {
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String error = check(t, in, null);
            if (error != null) return error;
            String currency = in.get("country_currency_code").getAsString();
            added.add(obj("id", s.newId(), "user_profile_id", t.user.id, "service", in.get("service").getAsString(),
                    "country_currency_code", currency, "currency_code", currency.substring(3),
                    "min_fee", in.get("min_fee").getAsString(), "percentage_fee", in.get("percentage_fee").getAsString(),
                    "created_by", t.user.id, "created_by_name", t.user.name, "created_at", Store.now(), "updated_at", Store.now()));
        }
        t.services.addAll(added);
        return null;
    }

    /** Why the service cannot be offered (an unknown one, fees below the defaults, offered twice), or null. */
    String check(Teller t, JsonObject in, JsonObject editing) {
        String service = text(in, "service");
        String currency = text(in, "country_currency_code");
        String[] setting = setting(service, currency);
        if (setting == null) return "This service is not offered in " + currency + ".";
        try {
            if (new BigDecimal(text(in, "min_fee")).compareTo(new BigDecimal(setting[2])) < 0
                    || new BigDecimal(text(in, "percentage_fee")).compareTo(new BigDecimal(setting[3])) < 0) {
                return "The fees may not be below " + setting[2] + " and " + setting[3] + "%.";
            }
        } catch (NumberFormatException e) {
            return "Please enter the fees.";
        }
        for (JsonObject other : t.services) {
            if (other != editing && service.equals(text(other, "service")) && currency.equals(text(other, "country_currency_code"))) {
                return "You already offer this service in " + currency + ".";
            }
        }
        return null;
    }

    /* ------------------------------------------------------------------ the customer */

    /** The online tellers near the place given (not the user): where they are. */
    JsonObject findByLocation(Request r) {
        Store.User u = r.user();
        double lat = Double.parseDouble(r.need("latitude"));
        double lng = Double.parseDouble(r.need("longitude"));
        JsonArray list = new JsonArray();
        for (Teller t : tellers.values()) {
            double km = distanceKm(lat, lng, t.latitude, t.longitude);
            if (t.online && t.user != u && km <= RADIUS_KM) {
                list.add(obj("user_profile_id", t.user.id, "name", t.user.name, "role", "mobile_teller",
                        "latitude", String.valueOf(t.latitude), "longitude", String.valueOf(t.longitude),
                        "distance", String.format(Locale.US, "%.3f", km)));
            }
        }
        return reply(13018, "Tellers found.", list);
    }

    /**
     * A customer's request (service_type, country_currency_code, a whole amount, where they are):
     * it goes to each online teller near enough who offers the service (and, for a top-up, has
     * the amount in the wallet); those tellers, with their fees, are the answer.
     */
    JsonObject request(Request r) {
        Store.User u = r.user();
        if (active.containsKey(u.id)) return reply(NOT_ALLOWED, "You already have a request in progress.", null);
        ServiceRequest q = new ServiceRequest();
        q.id = s.newId();
        q.customer = u;
        q.service = r.need("service_type");
        q.currency = r.need("country_currency_code");
        q.latitude = Double.parseDouble(r.need("latitude"));
        q.longitude = Double.parseDouble(r.need("longitude"));
        q.requestedAt = Store.now();
        try {
            q.amount = new BigDecimal(r.need("amount"));
        } catch (NumberFormatException e) {
            q.amount = BigDecimal.ZERO;
        }
        if (q.amount.signum() <= 0 || q.amount.stripTrailingZeros().scale() > 0) {
            return reply(INVALID_SERVICE, "Please enter a whole amount.", null);
        }
        String[] setting = setting(q.service, q.currency);
        JsonArray list = new JsonArray();
        for (Teller t : tellers.values()) {
            JsonObject service = null;
            for (JsonObject x : t.services) {
                if (q.service.equals(text(x, "service")) && q.currency.equals(text(x, "country_currency_code"))) service = x;
            }
            double km = distanceKm(q.latitude, q.longitude, t.latitude, t.longitude);
            Store.Wallet w = PaymentEndpoints.wallet(t.user, q.currency);
            boolean canPay = !"top_up".equals(q.service) || (w != null && BigDecimal.valueOf(w.balance).compareTo(q.amount) >= 0);
            if (!t.online || t.user == u || service == null || km > RADIUS_KM || !canPay) continue;
            Offer o = new Offer();
            o.id = s.newId();
            o.request = q;
            o.teller = t;
            o.distanceKm = km;
            o.fee = q.amount.multiply(new BigDecimal(text(service, "percentage_fee"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                    .max(new BigDecimal(text(service, "min_fee"))).setScale(2, RoundingMode.HALF_UP);
            o.platformFee = o.fee.multiply(new BigDecimal(setting[4])).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            q.offers.add(o);
            offers.put(o.id, o);
            list.add(found(o));
            push(t.user, "SLIDE_TELLER_NEW_REQUEST", "New " + serviceName(q.service).toLowerCase(Locale.US) + " request",
                    notice(o, "NearbyTellerServiceRequest", u, "Customer"));
        }
        if (list.size() == 0) return reply(NO_TELLER, "No teller near you offers this service now. Please try again later.", null);
        active.put(u.id, q);
        JsonObject answer = reply(13022, "Your request was sent to the tellers near you.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** The tellers who accepted the customer's request so far. */
    JsonObject accepted(Request r) {
        ServiceRequest q = active.get(r.user().id);
        if (q == null) return reply(NO_REQUEST, "You have no request in progress.", null);
        JsonArray list = new JsonArray();
        for (Offer o : q.offers) if ("accepted".equals(o.status)) list.add(found(o));
        JsonObject answer = reply(13026, "Tellers who accepted.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** The teller's answer to a request that reached them, confirmed by the password ("pin"). */
    JsonObject answer(Request r, String status) {
        Store.User u = r.user();
        Offer o = offers.get(r.need("service_recommend_id"));
        if (o == null || o.teller.user != u) return reply(NO_REQUEST, "This request is not yours.", null);
        if ("accepted".equals(status) && s.userOfToken(r.header("pin")) != u) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        if (!"searching".equals(o.request.status) || !"pending".equals(o.status)) {
            return reply(NO_REQUEST, "This request is no longer open.", null);
        }
        o.status = status;
        return reply(13024, "accepted".equals(status) ? "You accepted the request." : "You rejected the request.", null);
    }

    /** The customer picks one of the tellers who accepted. */
    JsonObject confirm(Request r) {
        ServiceRequest q = active.get(r.user().id);
        Offer o = offers.get(r.need("service_recommend_id"));
        if (q == null || o == null || o.request != q || !"searching".equals(q.status)) {
            return reply(NO_REQUEST, "This request is no longer open.", null);
        }
        if (!"accepted".equals(o.status)) return reply(NO_REQUEST, "This teller has not accepted your request.", null);
        q.chosen = o;
        q.status = "confirmed";
        return reply(13032, "Your teller is on the way.", null);
    }

    /** The customer's request in progress with the teller picked: who, where, how much. */
    JsonObject requestGet(Request r) {
        ServiceRequest q = active.get(r.user().id);
        if (q == null || q.chosen == null) return reply(NO_REQUEST, "You have no request in progress.", null);
        Offer o = q.chosen;
        JsonObject teller = person(o.teller.user);
        teller.addProperty("role", "mobile_teller");
        teller.addProperty("latitude", String.valueOf(o.teller.latitude));
        teller.addProperty("longitude", String.valueOf(o.teller.longitude));
        teller.addProperty("distance", String.format(Locale.US, "%.3f", o.distanceKm));
        teller.addProperty("rate", rate(o.teller.rates));
        teller.addProperty("teller_detail_id", o.teller.detailId);
        teller.addProperty("service_recommend_id", o.id);
        teller.addProperty("service", q.service);
        teller.addProperty("symbol", symbol(q.currency));
        teller.addProperty("amount", money(q.amount));
        teller.addProperty("fee", money(o.fee));
        teller.addProperty("total_pay", money(total(o)));
        return reply(13026, "Your request.", teller);
    }

    /** The customer cancels the request; once a teller is picked, only with the password (verification_code). */
    JsonObject cancel(Request r) {
        Store.User u = r.user();
        ServiceRequest q = active.get(u.id);
        if (q == null) return reply(NO_REQUEST, "You have no request in progress.", null);
        if (q.chosen != null && s.userOfToken(r.param("verification_code")) != u) {
            return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        }
        q.status = "cancelled";
        active.remove(u.id);
        return reply(13030, "Your request is cancelled.", null);
    }

    /* ------------------------------------------------------------------ serving */

    /** The requests whose customers picked the teller, not yet completed. */
    JsonObject outstanding(Request r) {
        Teller t = teller(r);
        JsonArray list = new JsonArray();
        for (ServiceRequest q : active.values()) {
            Offer o = q.chosen;
            if (o == null || o.teller != t) continue;
            JsonObject row = obj("service_recommend_id", o.id, "user_profile_id", q.customer.id, "accountID", q.customer.accountID,
                    "name", q.customer.name, "mobile_number", obj("mobile_number", q.customer.dialingCode + q.customer.mobileNumber),
                    "request_service", q.service, "request_country_currency", q.currency, "request_currency", q.currency.substring(3),
                    "request_amout", money(q.amount), "fee", money(o.fee), "platform", money(o.platformFee),
                    "teller_fee", money(o.fee.subtract(o.platformFee)), "total_pay", money(total(o)), "request_at", q.requestedAt);
            list.add(row);
        }
        return reply(13034, "Outstanding requests.", list);
    }

    /**
     * The teller completes a top-up, confirmed by the password ("pin"): the amount goes from the
     * teller's wallet into the customer's, the commission on the fee from the teller's wallet;
     * the customer's device is told, and the receipt is the answer.
     */
    JsonObject complete(Request r) {
        Store.User u = r.user();
        Offer o = offers.get(r.need("service_recommend_id"));
        if (o == null || o.teller.user != u || o.request.chosen != o || !"confirmed".equals(o.request.status)) {
            return reply(NO_REQUEST, "This request is no longer open.", null);
        }
        if (s.userOfToken(r.header("pin")) != u) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        ServiceRequest q = o.request;
        Store.Wallet from = PaymentEndpoints.wallet(u, q.currency);
        Store.Wallet to = PaymentEndpoints.wallet(q.customer, q.currency);
        BigDecimal paid = q.amount.add(o.platformFee);
        if (from == null || to == null || BigDecimal.valueOf(from.balance).compareTo(paid) < 0) {
            return reply(LOW_BALANCE, "Your wallet balance is not enough for this top-up.", null);
        }
        from.balance = BigDecimal.valueOf(from.balance).subtract(paid).setScale(2, RoundingMode.HALF_UP).doubleValue();
        to.balance = BigDecimal.valueOf(to.balance).add(q.amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
        s.addTransaction(q.customer, "topup", "teller_topup", "Top up by teller", "credit", q.currency, q.amount.doubleValue(),
                "Top up by " + u.name);
        JsonObject row = s.addTransaction(u, "topup", "teller_topup", "Teller top-up", "debit", q.currency, paid.doubleValue(),
                "Top up for " + q.customer.name + ", commission " + money(o.platformFee));
        q.status = "completed";
        active.remove(q.customer.id);
        push(q.customer, "SLIDE_TELLER_NEW_REQUEST", "Your top-up is completed", notice(o, "NearbyTellerServiceCompleted", u, "Teller"));
        return reply(13098, "The top-up is completed.", obj("transactionID", row.get("transactionID").getAsString(),
                "user_profile_id", q.customer.id, "symbol", symbol(q.currency), "amount", money(q.amount),
                "total_fee", money(o.fee), "total_amount", money(total(o)), "payment_mode", "Cash",
                "created_at", Store.now(), "updated_at", Store.now()));
    }

    JsonObject rateTeller(Request r) {
        r.user();
        Teller t = tellers.get(r.need("user_profile_id"));
        if (t == null) return reply(NO_REQUEST, "No such teller.", null);
        t.rates.add(stars(r));
        return reply(13028, "Thank you for rating your teller.", null);
    }

    JsonObject rateCustomer(Request r) {
        teller(r);
        Store.User customer = s.users.get(r.need("user_profile_id"));
        if (customer == null) return reply(NO_REQUEST, "No such customer.", null);
        customerRates.computeIfAbsent(customer.id, k -> new ArrayList<>()).add(stars(r));
        return reply(13028, "Thank you for rating your customer.", null);
    }

    /**
     * The device of the user of the mobile number takes its oldest push message (the app has no
     * way to receive pushes here): its broadcast action, the text it shows and its data.
     */
    JsonObject nextPush(Request r) {
        Store.User u = s.userOfMobile(r.param("dialing_code") == null ? "65" : r.param("dialing_code"), r.need("mobile_number"));
        List<JsonObject> queue = u == null ? null : pushes.get(u.id);
        if (queue == null || queue.isEmpty()) return reply(404, "No push message.", null);
        return reply(200, "Push message.", queue.remove(0));
    }

    /* ------------------------------------------------------------------ helpers */

    Teller teller(Request r) {
        Teller t = tellers.get(r.user().id);
        if (t == null) throw new ApiError(200, 13001, "You are not a teller yet.");
        return t;
    }

    static JsonObject service(Teller t, String id) {
        for (JsonObject x : t.services) if (id.equals(text(x, "id"))) return x;
        throw new ApiError(200, INVALID_SERVICE, "No such service.");
    }

    static String[] setting(String service, String currency) {
        for (String[] x : SETTINGS) if (x[0].equals(service) && x[1].equalsIgnoreCase(currency)) return x;
        return null;
    }

    void push(Store.User to, String action, String text, JsonObject data) {
        pushes.computeIfAbsent(to.id, k -> new ArrayList<>()).add(obj("action", action, "text", text, "data", data.toString()));
    }

    /** The push message about a request: the other user (who, their role), the service, the amounts. */
    JsonObject notice(Offer o, String type, Store.User other, String role) {
        ServiceRequest q = o.request;
        return obj("message_type", type, "service_recommend_id", o.id, "user_profile_id", other.id, "user_name", other.name,
                "role", role, "service_type", q.service, "service_type_displayname", serviceName(q.service),
                "country_currency_code", q.currency, "symbol", symbol(q.currency), "amount", money(q.amount),
                "fee", money(o.fee), "address", String.format(Locale.US, "%.5f, %.5f", q.latitude, q.longitude),
                "distance", (int) Math.round(o.distanceKm * 1000));
    }

    /** A teller who got a request, as the customer's list shows them. */
    JsonObject found(Offer o) {
        return obj("service_recommend_id", o.id, "name", o.teller.user.name, "rate", rate(o.teller.rates),
                "fee", money(o.fee), "distance", String.format(Locale.US, "%.3f", o.distanceKm));
    }

    JsonObject person(Store.User u) {
        String address = u.identity.get("host_address");
        return obj("user_profile_id", u.id, "accountID", u.accountID, "name", u.name, "full_name", u.name,
                "email", u.email, "address", address == null ? "" : address,
                "mobile_number", obj("mobile_number", u.dialingCode + u.mobileNumber));
    }

    String symbol(String currency) {
        Store.Country c = s.country(currency.substring(0, 2));
        return c == null ? currency.substring(3) : c.symbol;
    }

    static String serviceName(String service) {
        return "cash_out".equals(service) ? "Cash out" : "Top up";
    }

    /** What the customer hands over (a top-up: the amount and the fee) or gets (a cash-out: the amount less the fee). */
    static BigDecimal total(Offer o) {
        return "cash_out".equals(o.request.service) ? o.request.amount.subtract(o.fee) : o.request.amount.add(o.fee);
    }

    static int stars(Request r) {
        int rate = r.intParam("rate", 0);
        if (rate < 1 || rate > 5) throw new ApiError(200, INVALID_SERVICE, "Please give one to five stars.");
        return rate;
    }

    /** The whole-star average of the ratings, "0" without any. */
    static String rate(List<Integer> rates) {
        double sum = 0;
        for (int x : rates) sum += x;
        return String.valueOf(rates.isEmpty() ? 0 : Math.round(sum / rates.size()));
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The great-circle distance between two places, in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
