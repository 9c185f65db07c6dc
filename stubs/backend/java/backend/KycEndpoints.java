// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * The Me / KYC / group-buy area: the profile with its identity details, the display-name change,
 * the user's referral code, the identity verification (KYC) form with its ID-number check and
 * supported ID cards, the provinces and cities of the address pickers, and the group-buy deals.
 * What a user submits is kept per user and shown back in the profile. Status codes are the ones
 * the app's screens test for success (1032, 1042, 3024, 3025, 3670, 4516, 8026).
 */
final class KycEndpoints {

    static final int INVALID_INPUT = 3005;

    /** The identity details a user gave in the KYC form, by user id. */
    private final Map<String, Map<String, String>> kyc = new HashMap<>();

    /** The pictures a user uploaded (face, ID front and back, proof of address): kind to address, by user id. */
    private final Map<String, Map<String, String>> pictures = new HashMap<>();

    /** Singpass sign-ins under way: state to the app user's id; then the code to the person signed in. */
    private final Map<String, String> singpassStates = new HashMap<>();
    private final Map<String, JsonObject> singpassPersons = new HashMap<>();
    /** The person data Singpass gave for each app user, by user id. */
    private final Map<String, JsonObject> singpassOfUser = new HashMap<>();

    /** The marketplace (ABY) accounts the users opened: first and last name, by user id. */
    private final Map<String, String[]> shopAccounts = new HashMap<>();

    /** Delivery addresses, promotions taken, orders under way and orders paid, by user id / transaction. */
    private final Map<String, java.util.List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> receipts = new HashMap<>();

    /** The user's promotions (the promo codes the back office made and the user added), kept by the account's endpoints. */
    private Endpoint promotionsOfUser;

    /** The group-buy deals (flash deals) on offer, by campaign id. */
    private final Map<String, Deal> deals = new LinkedHashMap<>();

    /** One group-buy campaign: a merchant's product sold at a discount while stock lasts. */
    static final class Deal {
        String id;
        String productId;
        String countryCode;
        String currency;
        String name;
        String shortDescription;
        double originalPrice;
        double discountedPrice;
        int originalQty;
        int qtySold;
        String validFrom;
        String validTo;
        String merchantName;
        String merchantEmail;
        String merchantMobile;
        String imageUrl;

        int qtyLeft() {
            return Math.max(0, originalQty - qtySold);
        }
    }

    private KycEndpoints() {
        addDeal("SG", "SG-SGD", "Bluetooth Earbuds", "Wireless earbuds with charging case.", 89, 59, 100, 40,
                "Gadget Hub", "sales@gadgethub.example", "62345678");
        addDeal("SG", "SG-SGD", "Durian Feast for Two", "Two boxes of Mao Shan Wang durian.", 60, 38, 50, 12,
                "Durian Corner", "hello@duriancorner.example", "61112222");
        addDeal("SG", "SG-SGD", "Kaya Toast Set", "Kaya toast, two eggs and kopi.", 8, 5, 20, 18,
                "Kopi Place", "hello@kopiplace.example", "63334444");
        addDeal("ID", "ID-IDR", "Batik Shirt", "Hand-drawn batik, cotton.", 350000, 249000, 80, 10,
                "Batik House", "cs@batikhouse.example", "81234567");
    }

    private void addDeal(String country, String currency, String name, String description, double original,
                         double discounted, int qty, int sold, String merchant, String email, String mobile) {
        Deal d = new Deal();
        d.id = java.util.UUID.randomUUID().toString();
        d.productId = java.util.UUID.randomUUID().toString();
        d.countryCode = country;
        d.currency = currency;
        d.name = name;
        d.shortDescription = description;
        d.originalPrice = original;
        d.discountedPrice = discounted;
        d.originalQty = qty;
        d.qtySold = sold;
        d.validFrom = "2026-01-01 00:00:00";
        d.validTo = "2027-12-31 23:59:59";
        d.merchantName = merchant;
        d.merchantEmail = email;
        d.merchantMobile = mobile;
        deals.put(d.id, d);
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        final KycEndpoints k = new KycEndpoints();
        server.on("/account_service/user/profile/get", r -> reply(3024, "Profile retrieved.", k.profile(r.user())));
        server.on("/account_service/user/profile/edit/1", r -> k.editName(r));
        server.on("/account_service/user/promocode/mycode", r -> myPromoCode(s, r));
        server.on("/ocr_service/index.php/user/suppotedIDCard", r -> supportedIdCards(r));
        server.on("/account_service/user/validate/idnumber", r -> k.validateIdNumber(r));
        server.on("/account_service/user/profile/update", r -> k.submitKyc(r));
        server.on("/account_service/user/profile/photo/upload", r -> k.upload(r, "photo_image_url"));
        server.on("/account_service/user/profile/idfront/upload", r -> k.upload(r, "id_front_image_url"));
        server.on("/account_service/user/profile/idback/upload", r -> k.upload(r, "id_back_image_url"));
        server.on("/account_service/user/profile/addressproof/upload", r -> k.upload(r, "address_proof"));
        server.on("/ocr_service/index.php/user/idcard/scan", r -> k.scanIdCard(r));
        server.on("/account_service/attribute/nationality/get", r -> codeName(r, NATIONALITIES, "Nationality"));
        server.on("/account_service/attribute/idtype/get", r -> codeName(r, ID_TYPES, "ID type"));
        server.on("/api/singpass/auth", r -> k.singpassStart(r));
        server.page("/singpass/authorize", r -> k.singpassPage(s, r));
        server.page("/singpass/callback", r -> "<html><body><p>Signed in with Singpass.</p></body></html>");
        server.on("/api/singpass/person", r -> k.singpassPerson(r));
        s.menu.add(new String[]{"aby_marketplace", "Shop"});
        server.on("/account_service/user/reference/account", r -> k.shopAccount(r));
        server.on("/account_service/user/marketplace/url", r -> k.shopUrl(r));
        server.page("/aby/shop", r -> k.shopPage(r));
        for (Deal d : k.deals.values()) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) picture.setRGB(x, y, 0xC2185B + (d.name.hashCode() & 0x3F3F));
            d.imageUrl = server.publish("/merchant_service/picture/" + d.id + ".png", PaymentEndpoints.png(picture));
        }
        for (String[] m : new String[][]{{"EWA", "SLIDE Wallet"}, {"CC1", "Credit / debit card"}}) {
            s.paymentModes.add(obj("id", s.newId(), "code", m[0], "name", m[1], "payment_mode_group", "merchant",
                    "is_payment_mode", true, "is_collection_mode", false, "for_refund", false, "need_approval", false,
                    "self_service", true, "delivery_time", "Instant", "created_at", Store.now(), "attribute", new JsonArray()));
        }
        Endpoint otherModes = server.endpoint("/delivery_service/user/delivery/mode/available/list");
        server.on("/delivery_service/user/delivery/mode/available/list",
                r -> "MRC".equalsIgnoreCase(r.param("module_code")) ? k.deliveryModes(r) : otherModes.handle(r));
        server.on("/delivery_service/user/recipient/address/list", r -> reply(10146, "Addresses retrieved.",
                Endpoint.array(k.addresses.getOrDefault(r.user().id, new java.util.ArrayList<>()))));
        server.on("/delivery_service/user/recipient/address/add", r -> k.saveAddress(s, r, null));
        server.on("/delivery_service/user/recipient/address/update", r -> k.saveAddress(s, r, r.need("recipient_address_id")));
        server.on("/delivery_service/user/recipient/address/delete", r -> k.deleteAddress(r));
        k.promotionsOfUser = server.endpoint("/account_service/promocode/userpromoreward/getbyuserid");
        server.on("/merchant_service/user/campaign/request", r -> k.campaignRequest(s, r));
        server.on("/merchant_service/user/campaign/checkout", r -> k.checkout(s, r));
        server.on("/merchant_service/user/transaction/history/detail/refid", r -> k.receipt(r));
        server.page("/payment_gateway/card", r -> k.cardPage(r));
        server.page("/payment_service/payment/return", r -> "<html><body><p>Payment done.</p></body></html>");
        server.on("/merchant_service/user/campaign/search", r -> k.campaignSearch(r));
        server.on("/merchant_service/user/campaign/detail", r -> k.campaignDetail(r));
        server.on("/country_service/country/province/get", r -> provinces(r));
        server.on("/country_service/country/province/city/get", r -> cities(r));
        server.on("/backoffice/user/verify", r -> verifyAtBackOffice(s, r));
    }

    /**
     * The back office's approval of a user's identity, which the app has no screen for: the user
     * of the mobile number ("dialing_code", "mobile_number") becomes verified.
     */
    static JsonObject verifyAtBackOffice(Store s, Request r) {
        Store.User u = s.userOfMobile(r.param("dialing_code") == null ? "65" : r.param("dialing_code"),
                r.need("mobile_number"));
        if (u == null) return reply(404, "No such user.", null);
        u.userStatus = "verified";
        u.updatedAt = Store.now();
        return reply(200, "The user is verified.", null);
    }

    /** The user's own referral code, with how many users signed up with it. */
    static JsonObject myPromoCode(Store s, Request r) {
        Store.User u = r.user();
        int referrals = 0;
        for (Store.User other : s.users.values()) if (u.id.equals(other.referredBy)) referrals++;
        return reply(3670, "Your referral code.",
                obj("id", u.id, "code", u.promoCode, "type", "referral", "referrals", String.valueOf(referrals)));
    }

    /* ------------------------------------------------------------------ KYC */

    /**
     * The identity cards the ID-card reader knows, by country: each ID type with the document
     * types of its front and back side (passports are not among them).
     */
    static JsonObject supportedIdCards(Request r) {
        r.user();
        JsonObject result = new JsonObject();
        JsonObject sg = new JsonObject();
        sg.add("NRIC", pair("sg_nric_front", "sg_nric_back"));
        sg.add("Work permit", pair("sg_workpermit_front", "sg_workpermit_back"));
        sg.add("Employment pass", pair("sg_employmentpass_front", "sg_employmentpass_back"));
        result.add("SG", sg);
        JsonObject id = new JsonObject();
        id.add("NRIC", pair("id_ktp_front", null));
        result.add("ID", id);
        return reply(12900, "Supported ID cards retrieved.", result);
    }

    private static JsonArray pair(String front, String back) {
        JsonArray a = new JsonArray();
        a.add(front);
        if (back != null) a.add(back);
        return a;
    }

    /** An identity number may belong to one user only (4516: free to use). */
    JsonObject validateIdNumber(Request r) {
        Store.User u = r.user();
        String number = r.need("host_identity_number").toUpperCase(java.util.Locale.US);
        for (Map.Entry<String, Map<String, String>> e : kyc.entrySet()) {
            if (!e.getKey().equals(u.id) && number.equalsIgnoreCase(e.getValue().get("host_identity_number"))) {
                return reply(4517, "This identity number is already registered with another account.", null);
            }
        }
        return reply(4516, "The identity number is valid.", null);
    }

    /**
     * The KYC form: the identity details are kept for the user, who then waits for the review
     * ("pending"); the profile shows them from now on.
     */
    JsonObject submitKyc(Request r) {
        Store.User u = r.user();
        Map<String, String> d = new LinkedHashMap<>();
        d.put("full_name", r.need("full_name"));
        d.put("gender", r.param("gender"));
        d.put("nationality", r.need("nationality"));
        d.put("host_address", r.need("host_address"));
        d.put("host_city", r.param("host_city_code"));
        d.put("host_province", r.param("host_province_code"));
        d.put("host_country", r.param("host_country_code") != null ? r.param("host_country_code") : u.countryCode);
        d.put("host_postal_code", r.param("host_postal_code"));
        d.put("host_identity_number", r.need("host_identity_number"));
        d.put("host_identity_issue_date", r.param("host_identity_issue"));
        d.put("host_identity_expiry_date", r.param("host_identity_expiry"));
        d.put("id_type", r.need("id_type"));
        d.put("income_source", r.param("income_source"));
        d.put("occupation", r.param("occupation"));
        d.put("nature_business", r.param("nature_business"));
        d.put("salary", r.param("salary"));
        d.put("salary_currency_code", r.param("salary_currency_code"));
        d.put("company_name", r.param("company_name"));
        kyc.put(u.id, d);
        u.identity.putAll(d);
        if (r.param("dob") != null) u.dob = r.param("dob");
        if ("unverified".equalsIgnoreCase(u.userStatus)) u.userStatus = "pending";
        u.updatedAt = Store.now();
        return reply(3025, "Your details have been submitted for verification.", profile(u));
    }

    /**
     * A picture of the user (kind: photo_image_url, id_front_image_url, id_back_image_url or
     * address_proof) is kept; the answer and, from now on, the profile give its address.
     */
    JsonObject upload(Request r, String kind) {
        Store.User u = r.user();
        byte[] picture = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (picture == null || picture.length == 0) return reply(INVALID_INPUT, "The picture is required.", null);
        String url = "http://" + r.header("Host") + "/files/" + kind + "/" + u.id + "-" + picture.length + ".jpg";
        pictures.computeIfAbsent(u.id, id -> new HashMap<>()).put(kind, url);
        u.updatedAt = Store.now();
        return reply(3025, "The picture has been uploaded.", "address_proof".equals(kind)
                ? obj(kind, url) : obj(kind, obj("url", obj("o", url))));
    }

    /**
     * The ID-card reader of the document type ("type"): a plain stand-in that reads no picture.
     * Its holder is the user who sends it, so it answers with the printed lines of that user's
     * card of that type: the card's labels, and each value that the service knows of the user
     * (the name and birth date given at sign-up, what Singpass gave, the identity given in the
     * KYC form). A value it does not know is an empty line, as an unreadable one.
     */
    JsonObject scanIdCard(Request r) {
        Store.User u = r.user();
        if (r.files.isEmpty()) return reply(INVALID_INPUT, "The picture is required.", null);
        Map<String, String> h = new HashMap<>();
        h.put("full_name", u.name);
        h.put("dob", u.dob);
        JsonObject p = singpassOfUser.get(u.id);
        if (p != null) {
            for (String[] k : new String[][]{{"full_name", "name"}, {"dob", "dob"}, {"gender", "gender"},
                    {"nationality", "nationality"}, {"host_identity_number", "uinfin"}, {"occupation", "occupation"},
                    {"host_identity_expiry_date", "pass_expiry"}}) {
                if (p.has(k[1]) && !p.get(k[1]).isJsonNull()) h.put(k[0], p.get(k[1]).getAsString());
            }
            h.put("host_address", p.getAsJsonObject("address").get("address").getAsString());
        }
        for (Map.Entry<String, String> e : u.identity.entrySet()) if (e.getValue() != null) h.put(e.getKey(), e.getValue());
        for (String[] row : NATIONALITIES) if (row[0].equalsIgnoreCase(h.get("nationality"))) h.put("nationality", row[1]);
        String type = String.valueOf(r.param("type"));
        String[] card;
        if (type.endsWith("employmentpass_front")) {
            card = new String[]{"REPUBLIC OF SINGAPORE", "EMPLOYMENT PASS", "Employer", h.get("company_name"), "Name",
                    h.get("full_name"), "Occupation", h.get("occupation"), h.get("host_identity_number"), "Date of Birth",
                    cardDate(h.get("dob")), "Date of Issue", cardDate(h.get("host_identity_issue_date")), "Date of Expiry",
                    cardDate(h.get("host_identity_expiry_date"))};
        } else if (type.endsWith("workpermit_front")) {
            card = new String[]{"REPUBLIC OF SINGAPORE", "WORK PERMIT", "Employer", h.get("company_name"),
                    h.get("host_address"), "Name", h.get("full_name"), "Date of Birth", cardDate(h.get("dob")),
                    "Date of Issue", cardDate(h.get("host_identity_issue_date")), "Date of Expiry",
                    cardDate(h.get("host_identity_expiry_date"))};
        } else {
            card = new String[]{"Name", h.get("full_name"), "Date of Birth", cardDate(h.get("dob")), "Sex", h.get("gender"),
                    "Nationality", h.get("nationality"), type.contains("nric") || type.contains("ktp") ? "Identity No." : "FIN",
                    h.get("host_identity_number"), "Date of Issue", cardDate(h.get("host_identity_issue_date")),
                    "Date of Expiry", cardDate(h.get("host_identity_expiry_date"))};
        }
        JsonArray lines = new JsonArray();
        for (String line : card) lines.add(line == null ? "" : line);
        return reply(12902, "The ID card was read.", obj("type", r.param("type"), "description", lines));
    }

    /** A date as a card prints it, dd-MM-yyyy (null when unknown). */
    static String cardDate(String date) {
        String iso = dateTime(date);
        return iso == null || !iso.matches("\\d{4}-\\d{2}-\\d{2}.*") ? null
                : iso.substring(8, 10) + "-" + iso.substring(5, 7) + "-" + iso.substring(0, 4);
    }

    /** Nationalities by country code, and ID types by pass code. */
    static final String[][] NATIONALITIES = {{"SG", "Singaporean"}, {"ID", "Indonesian"}, {"MY", "Malaysian"},
            {"PH", "Filipino"}, {"BD", "Bangladeshi"}, {"IN", "Indian"}, {"MM", "Burmese"}, {"CN", "Chinese"}};
    static final String[][] ID_TYPES = {{"NRIC", "NRIC"}, {"WP", "Work permit"}, {"EP", "Employment pass"}};

    /** The name of a code ("code") in a code, name table (3057). */
    static JsonObject codeName(Request r, String[][] table, String what) {
        r.user();
        String code = r.need("code");
        for (String[] row : table) if (row[0].equalsIgnoreCase(code)) return reply(3057, what + " retrieved.", new com.google.gson.JsonPrimitive(row[1]));
        return reply(INVALID_INPUT, "No " + what + " of code " + code + ".", null);
    }

    /* ------------------------------------------------------------------ Singpass (a sign-in service: plain stand-in) */

    /** A Singpass sign-in for the app user ("user_id"): the address of its sign-in page (2000). */
    JsonObject singpassStart(Request r) {
        Store.User u = r.user();
        if (!u.id.equals(r.need("user_id"))) return reply(INVALID_INPUT, "Not your account.", null);
        String state = java.util.UUID.randomUUID().toString();
        singpassStates.put(state, u.id);
        JsonObject answer = reply(2000, "Singpass sign-in started.", null);
        answer.addProperty("results", "http://" + r.header("Host") + "/singpass/authorize?state=" + state);
        return answer;
    }

    /**
     * The sign-in page: the person gives their NRIC/FIN, sex and registered address; sending it
     * signs them in and sends the browser on to the app's callback with a one-time code.
     */
    String singpassPage(Store s, Request r) {
        String state = r.need("state");
        if (!singpassStates.containsKey(state)) return "<html><body><p>This sign-in has expired.</p></body></html>";
        if (r.param("uinfin") == null) {
            StringBuilder cities = new StringBuilder();
            for (String[] row : CITIES) {
                if (!row[0].startsWith("SG")) continue;
                for (int i = 1; i + 1 < row.length; i += 2) {
                    cities.append("<option value=\"").append(row[i]).append("\">").append(row[i + 1]).append("</option>");
                }
            }
            return "<html><body><h1>Singpass</h1><form method=\"post\" action=\"/singpass/authorize\">"
                    + "<input type=\"hidden\" name=\"state\" value=\"" + state + "\">"
                    + "<input name=\"uinfin\" placeholder=\"NRIC/FIN\"><select name=\"sex\"><option>M</option><option>F</option></select>"
                    + "<input name=\"address\" placeholder=\"Address\"><input name=\"postal_code\" placeholder=\"Postal code\">"
                    + "<select name=\"city\">" + cities + "</select><button type=\"submit\">Log in</button></form></body></html>";
        }
        Store.User u = s.users.get(singpassStates.get(state));
        String city = r.need("city");
        JsonObject person = obj("uinfin", r.need("uinfin").toUpperCase(java.util.Locale.US), "name", u.name,
                "dob", dateTime(u.dob).substring(0, 10), "gender", r.need("sex"), "nationality", "SG",
                "occupation", null, "pass_type", null, "pass_expiry", null,
                "address", obj("address", r.need("address"), "postal_code", r.need("postal_code"), "country_code", "SG",
                        "province_code", city.substring(0, city.lastIndexOf('-')), "city_code", city));
        String code = java.util.UUID.randomUUID().toString();
        singpassPersons.put(code + " " + state, person);
        return "Location: http://" + r.header("Host") + "/singpass/callback?code=" + code + "&state=" + state;
    }

    /** The person who signed in with the code and state of the callback (2002), once. */
    JsonObject singpassPerson(Request r) {
        Store.User u = r.user();
        String state = r.need("state");
        JsonObject person = singpassPersons.remove(r.need("code") + " " + state);
        if (person == null || !u.id.equals(singpassStates.remove(state))) {
            return reply(INVALID_INPUT, "The Singpass sign-in has expired.", null);
        }
        singpassOfUser.put(u.id, person);
        JsonObject answer = reply(2002, "Person data retrieved.", null);
        answer.add("results", person);
        return answer;
    }

    /* ------------------------------------------------------------------ marketplace (ABY) */

    /**
     * The user's marketplace account ("code" ABY): a GET tells whether it exists (4509, or 4510
     * for none); a POST with first_name and last_name opens it and gives the shop's address (4514).
     */
    JsonObject shopAccount(Request r) {
        Store.User u = r.user();
        if (!"ABY".equalsIgnoreCase(r.need("code"))) return reply(INVALID_INPUT, "Unknown marketplace.", null);
        if (!"POST".equals(r.method)) {
            return shopAccounts.containsKey(u.id) ? reply(4509, "The account exists.", null)
                    : reply(4510, "You have no marketplace account yet.", null);
        }
        shopAccounts.put(u.id, new String[]{r.need("first_name"), r.need("last_name")});
        return shopUrl(r);
    }

    /** The address of the user's shop page (4514). */
    JsonObject shopUrl(Request r) {
        Store.User u = r.user();
        if (!shopAccounts.containsKey(u.id)) return reply(4510, "You have no marketplace account yet.", null);
        return reply(4514, "Marketplace address.", obj("url", "http://" + r.header("Host") + "/aby/shop?account=" + u.id));
    }

    /** The marketplace's page of an account (a plain stand-in page). */
    String shopPage(Request r) {
        String[] name = shopAccounts.get(r.need("account"));
        if (name == null) return "<html><body><p>No such account.</p></body></html>";
        return "<html><body><h1>Shop</h1><p>Welcome, " + name[0] + " " + name[1] + ".</p></body></html>";
    }

    /* ------------------------------------------------------------------ group buy */

    /** The active deals of a country ("country_code"), one page (page, limit). */
    JsonObject campaignSearch(Request r) {
        r.user();
        String country = r.need("country_code");
        int limit = Math.max(1, r.intParam("limit", 20));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray all = new JsonArray();
        for (Deal d : deals.values()) {
            if (d.countryCode.equalsIgnoreCase(country)) all.add(obj("campaign", campaign(d), "product", product(d)));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
        JsonObject answer = reply(8024, "Campaigns retrieved.", list);
        answer.addProperty("total", all.size());
        return answer;
    }

    /** One deal ("campaign_id", or "campaign_code": the last part of its link) with its product and merchant. */
    JsonObject campaignDetail(Request r) {
        r.user();
        Deal d = deals.get(r.param("campaign_id") != null ? r.param("campaign_id") : r.need("campaign_code"));
        if (d == null) return reply(8034, "This deal has ended.", null);
        JsonArray criteria = new JsonArray();
        criteria.add(obj("criteria", "free_delivery_min_amount", "value", money(d, FREE_DELIVERY[sg(d)])));
        JsonObject merchant = obj("id", d.id + "-m", "name", d.merchantName, "email", d.merchantEmail,
                "profile_image_url", obj("url", obj("o", d.imageUrl)),
                "mobile_no", obj("dialing_code", d.countryCode.equals("SG") ? "65" : "62", "mobile_number", d.merchantMobile));
        return reply(8026, "Campaign retrieved.", obj("campaign", campaign(d), "product", product(d),
                "merchant", merchant, "criteria_setting", criteria, "fee_detail", feeDetail(d)));
    }

    /* ------------------------------------------------------------------ buying a deal */

    /** Per country (0 Singapore, 1 Indonesia): door delivery fee, free delivery from, card fee, GST %. */
    static final double[] DELIVERY_FEE = {3.5, 15000}, FREE_DELIVERY = {100, 500000}, CARD_FEE = {1, 5000}, GST = {7, 0};

    static int sg(Deal d) {
        return "SG".equals(d.countryCode) ? 0 : 1;
    }

    static String money(Deal d, double amount) {
        return String.format(java.util.Locale.US, sg(d) == 0 ? "%.2f" : "%.0f", amount);
    }

    /** The taxes and the ways to pay of a deal: the wallet (no fee) or a card (a flat fee). */
    static JsonObject feeDetail(Deal d) {
        JsonArray fees = new JsonArray();
        if (GST[sg(d)] > 0) fees.add(obj("id", "GST-" + d.countryCode, "name", "GST", "is_percentage", true,
                "transaction_fee", money(d, GST[sg(d)])));
        JsonArray modes = new JsonArray();
        modes.add(obj("payment_code", "EWA", "direction", "in", "is_default", true, "total_payment_mode_fee", 0,
                "total_payment_mode_fee_percentage", 0, "fee", new JsonArray()));
        modes.add(obj("payment_code", "CC1", "direction", "in", "is_default", false, "total_payment_mode_fee", CARD_FEE[sg(d)],
                "total_payment_mode_fee_percentage", 0, "fee", new JsonArray()));
        return obj("total_service_fee", 0, "total_service_fee_percentage", 0, "fee", fees, "payment_mode", modes);
    }

    /** The ways a deal's product ("item_id") reaches the buyer: self collect, or door delivery for a fee (10100). */
    JsonObject deliveryModes(Request r) {
        r.user();
        Deal d = dealOfProduct(r.need("item_id"));
        if (d == null) return reply(INVALID_INPUT, "No such product.", null);
        JsonArray list = new JsonArray();
        list.add(obj("id", "DM-SC", "code", "SC", "name", "Self collect at " + d.merchantName, "avg_delivery_time", "Same day",
                "fee_per_item", money(d, 0), "supported_countries", Endpoint.array(java.util.Collections.singletonList(new com.google.gson.JsonPrimitive(d.countryCode)))));
        list.add(obj("id", "DM-DD", "code", "DD", "name", "Door delivery", "avg_delivery_time", "2-3 days",
                "fee_per_item", money(d, DELIVERY_FEE[sg(d)]), "supported_countries", Endpoint.array(java.util.Collections.singletonList(new com.google.gson.JsonPrimitive(d.countryCode)))));
        return reply(10100, "Delivery modes retrieved.", list);
    }

    Deal dealOfProduct(String productId) {
        for (Deal d : deals.values()) if (d.productId.equals(productId)) return d;
        return null;
    }

    /**
     * A delivery address of the user (a new one, or the one of id): the recipient's name and
     * mobile number (no leading 0) and the address, city, province and postal code (10140 added,
     * 10144 updated).
     */
    JsonObject saveAddress(Store s, Request r, String id) {
        Store.User u = r.user();
        java.util.List<JsonObject> list = addresses.computeIfAbsent(u.id, x -> new java.util.ArrayList<>());
        if (r.need("mobile_number").startsWith("0")) return reply(INVALID_INPUT, "The mobile number may not start with 0.", null);
        JsonObject a = null;
        for (JsonObject x : list) if (x.get("id").getAsString().equals(id)) a = x;
        if (id != null && a == null) return reply(INVALID_INPUT, "No such address.", null);
        if (a == null) {
            a = obj("id", s.newId(), "user_id", u.id, "created_at", Store.now());
            list.add(a);
        }
        for (String k : new String[]{"name", "dialing_code", "mobile_number", "country_code", "province", "city", "address", "postal_code"}) {
            a.addProperty(k, r.need(k));
        }
        a.addProperty("recipient_user_profile_id", r.param("recipient_user_profile_id"));
        a.addProperty("updated_at", Store.now());
        return reply(id == null ? 10140 : 10144, id == null ? "The address has been added." : "The address has been updated.", a);
    }

    JsonObject deleteAddress(Request r) {
        Store.User u = r.user();
        String id = r.need("recipient_address_id");
        boolean removed = addresses.getOrDefault(u.id, new java.util.ArrayList<>()).removeIf(a -> a.get("id").getAsString().equals(id));
        return removed ? reply(10148, "The address has been deleted.", null) : reply(INVALID_INPUT, "No such address.", null);
    }

    /**
     * An order of a deal: the quantity (within the stock), the delivery (an address of the user
     * unless collected) and the payment; the amount is worked out here as on the payment screen
     * (items, delivery unless free, GST, the card's fee, less the promotion). Paying from the
     * wallet needs the balance; a card payment goes through the gateway's page (8021).
     */
    JsonObject campaignRequest(Store s, Request r) {
        Store.User u = r.user();
        Deal d = deals.get(r.need("campaign_id"));
        if (d == null) return reply(8034, "This deal has ended.", null);
        int qty = r.intParam("qty", 0);
        if (qty < 1 || qty > d.qtyLeft()) return reply(8035, "Only " + d.qtyLeft() + " left of this deal.", null);
        JsonObject payment = new com.google.gson.JsonParser().parse(r.need("payment_info")).getAsJsonObject();
        JsonObject delivery = new com.google.gson.JsonParser().parse(r.need("delivery_info")).getAsJsonObject();
        String mode = delivery.get("delivery_mode_code").getAsString();
        JsonObject address = null;
        if (!"SC".equals(mode)) {
            String id = delivery.has("recipient_shipping_address_id") ? delivery.get("recipient_shipping_address_id").getAsString() : "";
            for (JsonObject a : addresses.getOrDefault(u.id, new java.util.ArrayList<>())) if (a.get("id").getAsString().equals(id)) address = a;
            if (address == null) return reply(INVALID_INPUT, "Please add or select the shipping address.", null);
        }
        String paymentCode = payment.get("payment_code").getAsString();
        double items = qty * d.discountedPrice;
        double deliveryFee = "SC".equals(mode) || items > FREE_DELIVERY[sg(d)] ? 0 : DELIVERY_FEE[sg(d)];
        double gst = round(d, items * GST[sg(d)] / 100);
        double cardFee = "CC1".equals(paymentCode) ? CARD_FEE[sg(d)] : 0;
        JsonObject promo = payment.has("user_promo_reward_id") ? promotion(r, payment.get("user_promo_reward_id").getAsString()) : null;
        double discount = promo == null ? 0 : promo.get("amount").getAsDouble();
        double total = round(d, items + deliveryFee + gst + cardFee - discount);
        Store.Wallet w = u.defaultWallet();
        if ("EWA".equals(paymentCode) && (w == null || w.balance < total)) {
            return reply(INVALID_INPUT, "Your wallet balance is not enough for this order.", null);
        }
        String id = s.newId();
        orders.put(id, obj("id", id, "user", u.id, "campaign_id", d.id, "qty", qty, "payment_code", paymentCode,
                "mode", mode, "address", address, "items", items, "delivery", deliveryFee, "gst", gst, "card_fee", cardFee,
                "discount", discount, "promo", promo == null ? null : promo.get("id").getAsString(), "total", total,
                "message", delivery.has("message_to_recipient") ? delivery.get("message_to_recipient").getAsString() : null,
                "remark", r.param("remark")));
        String paymentResponse = null;
        if ("CC1".equals(paymentCode)) {
            paymentResponse = obj("id", id, "ocbc_submit_url", "http://" + r.header("Host") + "/payment_gateway/card",
                    "param_query_string", "transaction_id=" + id + "&amount=" + money(d, total) + "&currency=" + d.currency,
                    "param", null).toString();
        }
        return reply(8021, "Order created.", obj("transaction", obj("id", id), "payment_response", paymentResponse));
    }

    static double round(Deal d, double amount) {
        return new java.math.BigDecimal(amount).setScale(sg(d) == 0 ? 2 : 0, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The card gateway's page (a plain stand-in): the card's number and expiry are typed in; a
     * number that passes the card check is approved, and the browser goes back to the app's return
     * address with the gateway's answer as its token.
     */
    String cardPage(Request r) {
        JsonObject order = orders.get(r.need("transaction_id"));
        if (order == null) return "<html><body><p>This payment has expired.</p></body></html>";
        if (r.param("card_number") == null) {
            return "<html><body><h1>Card payment</h1><p>" + r.param("currency") + " " + r.param("amount") + "</p>"
                    + "<form method=\"post\" action=\"/payment_gateway/card\">"
                    + "<input type=\"hidden\" name=\"transaction_id\" value=\"" + order.get("id").getAsString() + "\">"
                    + "<input name=\"card_number\"><input name=\"expiry\" placeholder=\"MM/YY\"><button type=\"submit\">Pay</button></form></body></html>";
        }
        String number = r.need("card_number").replace(" ", "");
        boolean approved = number.matches("\\d{13,19}") && luhn(number);
        JsonObject answer = obj("TRANSACTION_ID", order.get("id").getAsString(), "MERCHANT_TRANID", order.get("id").getAsString(),
                "TXN_STATUS", approved ? "A" : "F", "RESPONSE_CODE", approved ? "00" : "05",
                "RESPONSE_DESC", approved ? "Approved" : "Declined", "TRAN_DATE", Store.now());
        order.addProperty("card_status", approved ? "A" : "F");
        String token = java.util.Base64.getEncoder().withoutPadding().encodeToString(answer.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try {
            return "Location: http://" + r.header("Host") + "/payment_service/payment/return?token=" + java.net.URLEncoder.encode(token, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * The order ("transaction_id") is paid: from the wallet, or by the card the gateway approved
     * ("response"). The stock goes down, the promotion is used, and the history lists it (8014).
     */
    JsonObject checkout(Store s, Request r) {
        Store.User u = r.user();
        JsonObject order = orders.get(r.need("transaction_id"));
        if (order == null || !order.get("user").getAsString().equals(u.id)) return reply(INVALID_INPUT, "No such order.", null);
        Deal d = deals.get(order.get("campaign_id").getAsString());
        int qty = order.get("qty").getAsInt();
        double total = order.get("total").getAsDouble();
        if (qty > d.qtyLeft()) return reply(8035, "Only " + d.qtyLeft() + " left of this deal.", null);
        boolean byCard = "CC1".equals(order.get("payment_code").getAsString());
        if (byCard) {
            JsonObject answer = r.param("response") == null ? null : new com.google.gson.JsonParser().parse(r.param("response")).getAsJsonObject();
            if (answer == null || !"A".equals(answer.get("TXN_STATUS").getAsString()) || !"A".equals(jsonString(order, "card_status"))
                    || !order.get("id").getAsString().equals(answer.get("TRANSACTION_ID").getAsString())) {
                return reply(INVALID_INPUT, "The card payment was not approved.", null);
            }
        } else {
            Store.Wallet w = u.defaultWallet();
            if (w.balance < total) return reply(INVALID_INPUT, "Your wallet balance is not enough for this order.", null);
            w.balance = round(d, w.balance - total);
        }
        orders.remove(order.get("id").getAsString());
        d.qtySold += qty;
        JsonObject promo = jsonString(order, "promo") == null ? null : promotion(r, jsonString(order, "promo"));
        if (promo != null) promo.addProperty("used_quantity", "1");
        JsonObject row = s.addTransaction(u, "MRC", "merchant", "Flash deal", "debit", d.currency, total,
                qty + " x " + d.name + (byCard ? " (card)" : ""));
        row.addProperty("payment_code", order.get("payment_code").getAsString());
        String transactionId = row.get("transactionID").getAsString();
        order.addProperty("transactionID", transactionId);
        order.addProperty("created_at", row.get("created_at").getAsString());
        receipts.put(transactionId, order);
        return reply(8014, "Thank you for your order.", obj("transaction", obj("transactionID", transactionId)));
    }

    /** The user's promotion of the id, as the account's endpoints keep it (null if there is none). */
    JsonObject promotion(Request r, String id) {
        for (com.google.gson.JsonElement p : promotionsOfUser.handle(r).getAsJsonArray("result")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        return null;
    }

    static String jsonString(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The receipt of a paid order ("transactionID"): its items and charges, the delivery and the payment (9092). */
    JsonObject receipt(Request r) {
        Store.User u = r.user();
        JsonObject order = receipts.get(r.need("transactionID"));
        if (order == null || !order.get("user").getAsString().equals(u.id)) return reply(INVALID_INPUT, "The transaction was not found.", null);
        Deal d = deals.get(order.get("campaign_id").getAsString());
        String transactionId = order.get("transactionID").getAsString();
        JsonArray charges = new JsonArray();
        charges.add(obj("item_type", "delivery", "description", "SC".equals(jsonString(order, "mode")) ? "Self collect" : "Door delivery",
                "net_amount", money(d, order.get("delivery").getAsDouble())));
        charges.add(obj("item_type", "gst", "description", "GST", "net_amount", money(d, order.get("gst").getAsDouble())));
        charges.add(obj("item_type", "payment_fee", "description", "Card fee", "net_amount", money(d, order.get("card_fee").getAsDouble())));
        if (order.get("discount").getAsDouble() > 0) {
            charges.add(obj("item_type", "discount", "description", "Promotion", "net_amount", money(d, order.get("discount").getAsDouble())));
        }
        JsonArray lines = new JsonArray();
        lines.add(obj("id", d.id + "-line", "item_id", d.id, "item_type", "campaign", "name", d.name, "description", d.shortDescription,
                "quantity", order.get("qty").getAsString(), "unit_price", money(d, d.discountedPrice),
                "net_amount", money(d, order.get("items").getAsDouble())));
        JsonArray deliveryItems = new JsonArray();
        deliveryItems.add(obj("ref_item_id", d.id + "-line", "delivery_mode_code", jsonString(order, "mode"),
                "delivery_mode_name", "SC".equals(jsonString(order, "mode")) ? "Self collect at " + d.merchantName : "Door delivery",
                "total_qty", order.get("qty").getAsString(), "country_currency_code", d.currency));
        JsonObject address = order.get("address").isJsonNull() ? null : order.getAsJsonObject("address");
        JsonArray payments = new JsonArray();
        payments.add(obj("payment_code", jsonString(order, "payment_code"), "amount", money(d, order.get("total").getAsDouble()),
                "country_currency_code", d.currency, "transactionID", transactionId, "status", "completed"));
        return reply(9092, "Transaction retrieved.", obj("transaction", obj("transactionID", transactionId,
                "transaction_type", "Flash deal", "country_currency_code", d.currency, "total_amount", money(d, order.get("total").getAsDouble()),
                "status", "completed", "created_at", jsonString(order, "created_at"), "remark", jsonString(order, "remark"), "items", charges),
                "transaction_items", lines, "payment", payments, "receipt_footer", "",
                "delivery_info", obj("delivery", obj("remarks", jsonString(order, "message")), "item", deliveryItems,
                        "shipping_address", address)));
    }

    static JsonObject campaign(Deal d) {
        return obj("id", d.id, "name", d.name, "valid_from", d.validFrom, "valid_to", d.validTo, "is_active", "Y",
                "qty_sold", String.valueOf(d.qtySold), "qty_left", String.valueOf(d.qtyLeft()),
                "original_qty", String.valueOf(d.originalQty), "discounted_price", String.valueOf(d.discountedPrice),
                "share_url", "https://slide.sg/deal/" + d.id);
    }

    static JsonObject product(Deal d) {
        return obj("id", d.productId, "code", "P-" + d.productId.substring(0, 8), "name", d.name,
                "short_description", d.shortDescription, "country_currency_code", d.currency,
                "original_price", String.valueOf(d.originalPrice), "description_detail_url", null,
                "terms_and_condition_url", null, "image_url", obj("url", obj("o", d.imageUrl)));
    }

    /* ------------------------------------------------------------------ places */

    /** Provinces by country: country code, then province code, name pairs. */
    static final String[][] PROVINCES = {
            {"SG", "SG-01", "Central Region", "SG-02", "North East Region", "SG-03", "North West Region",
                    "SG-04", "South East Region", "SG-05", "South West Region"},
            {"ID", "ID-JK", "DKI Jakarta", "ID-JB", "Jawa Barat", "ID-BA", "Bali"},
            {"MY", "MY-14", "Kuala Lumpur", "MY-10", "Selangor"},
    };

    /** Cities by province: province code, then city code, name pairs. */
    static final String[][] CITIES = {
            {"SG-01", "SG-01-BM", "Bukit Merah", "SG-01-QT", "Queenstown", "SG-01-TP", "Toa Payoh"},
            {"SG-02", "SG-02-AMK", "Ang Mo Kio", "SG-02-HG", "Hougang", "SG-02-SK", "Sengkang"},
            {"SG-03", "SG-03-WL", "Woodlands", "SG-03-YS", "Yishun"},
            {"SG-04", "SG-04-BD", "Bedok", "SG-04-TM", "Tampines"},
            {"SG-05", "SG-05-JW", "Jurong West", "SG-05-CCK", "Choa Chu Kang"},
            {"ID-JK", "ID-JK-JP", "Jakarta Pusat", "ID-JK-JS", "Jakarta Selatan"},
            {"ID-JB", "ID-JB-BD", "Bandung", "ID-JB-BG", "Bogor"},
            {"ID-BA", "ID-BA-DP", "Denpasar"},
            {"MY-14", "MY-14-KL", "Kuala Lumpur"},
            {"MY-10", "MY-10-SA", "Shah Alam", "MY-10-PJ", "Petaling Jaya"},
    };

    /** The provinces of the country of "code". */
    static JsonObject provinces(Request r) {
        String country = r.need("code");
        JsonArray result = new JsonArray();
        for (String[] row : PROVINCES) {
            if (!row[0].equalsIgnoreCase(country)) continue;
            JsonArray list = new JsonArray();
            for (int i = 1; i + 1 < row.length; i += 2) list.add(obj("code", row[i], "name", row[i + 1]));
            result.add(obj("country_code", row[0], "province_list", list));
        }
        JsonObject answer = reply(1032, "Provinces retrieved.", result);
        answer.addProperty("total", result.size());
        return answer;
    }

    /** The cities of the province of "code". */
    static JsonObject cities(Request r) {
        String province = r.need("code");
        JsonArray result = new JsonArray();
        for (String[] row : CITIES) {
            if (!row[0].equalsIgnoreCase(province)) continue;
            JsonArray list = new JsonArray();
            for (int i = 1; i + 1 < row.length; i += 2) list.add(obj("code", row[i], "name", row[i + 1]));
            result.add(obj("province_code", row[0], "city_list", list));
        }
        JsonObject answer = reply(1042, "Cities retrieved.", result);
        answer.addProperty("total", result.size());
        return answer;
    }

    /* ------------------------------------------------------------------ profile */

    /** The user's profile, with the identity details of the KYC form once it was sent. */
    JsonObject profile(Store.User u) {
        JsonObject p = AccountEndpoints.profile(u);
        // The service writes dates as "yyyy-MM-dd HH:mm:ss"; sign-up may have given a bare date.
        p.addProperty("dob", dateTime(u.dob));
        Map<String, String> uploaded = pictures.getOrDefault(u.id, new HashMap<>());
        for (Map.Entry<String, String> e : uploaded.entrySet()) {
            if (!"address_proof".equals(e.getKey())) p.add(e.getKey(), obj("url", obj("o", e.getValue())));
        }
        Map<String, String> d = kyc.get(u.id);
        if (d == null) {
            // No identity details yet: the identity is there, empty.
            p.add("host_identity", obj("number", null));
            return p;
        }
        p.addProperty("full_name", d.get("full_name"));
        p.addProperty("gender", d.get("gender"));
        p.add("host_address", obj("address", d.get("host_address"), "city", d.get("host_city"),
                "province", d.get("host_province"), "country", d.get("host_country"),
                "postal_code", d.get("host_postal_code")));
        p.add("host_identity", obj("number", d.get("host_identity_number"),
                "issue_date", dateTime(d.get("host_identity_issue_date")),
                "expiry_date", dateTime(d.get("host_identity_expiry_date"))));
        JsonArray attributes = new JsonArray();
        for (String code : new String[]{"nationality", "id_type", "occupation", "nature_business", "income_source"}) {
            if (d.get(code) != null) {
                attributes.add(obj("attribute_code", code, "attribute_name", code, "value", d.get(code),
                        "user_profile_id", u.id));
            }
        }
        if (uploaded.containsKey("address_proof")) {
            attributes.add(obj("attribute_code", "address_proof", "attribute_name", "address_proof",
                    "value", uploaded.get("address_proof"), "user_profile_id", u.id));
        }
        p.add("user_attributes", attributes);
        return p;
    }

    /** A date as the service writes it, "yyyy-MM-dd HH:mm:ss" (a bare date gets midnight). */
    static String dateTime(String date) {
        if (date == null || date.trim().isEmpty()) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(date.trim());
        if (!m.matches()) return date.trim();
        return String.format(java.util.Locale.US, "%s-%02d-%02d 00:00:00", m.group(1),
                Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** A new display name: at least 3 characters. */
    JsonObject editName(Request r) {
        Store.User u = r.user();
        String name = r.need("display_name");
        if (name.length() < 3) return reply(INVALID_INPUT, "The name must have at least 3 characters.", null);
        u.name = name;
        u.updatedAt = Store.now();
        return reply(3025, "Your name has been updated.", profile(u));
    }
}
