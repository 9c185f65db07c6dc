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

        int qtyLeft() {
            return Math.max(0, originalQty - qtySold);
        }
    }

    private KycEndpoints() {
        addDeal("SG", "SG-SGD", "Bluetooth Earbuds", "Wireless earbuds with charging case.", 89, 59, 100, 40,
                "Gadget Hub", "sales@gadgethub.example", "62345678");
        addDeal("SG", "SG-SGD", "Durian Feast for Two", "Two boxes of Mao Shan Wang durian.", 60, 38, 50, 12,
                "Durian Corner", "hello@duriancorner.example", "61112222");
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
        server.on("/ocr_service/index.php/user/idcard/scan", r -> scanIdCard(r));
        server.on("/account_service/attribute/nationality/get", r -> codeName(r, NATIONALITIES, "Nationality"));
        server.on("/account_service/attribute/idtype/get", r -> codeName(r, ID_TYPES, "ID type"));
        server.on("/api/singpass/auth", r -> k.singpassStart(r));
        server.page("/singpass/authorize", r -> k.singpassPage(s, r));
        server.page("/singpass/callback", r -> "<html><body><p>Signed in with Singpass.</p></body></html>");
        server.on("/api/singpass/person", r -> k.singpassPerson(r));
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
     * The ID-card reader of the document type ("type"): a plain stand-in that has no text
     * recognition, so it reads no lines from the picture and recognises no field.
     */
    static JsonObject scanIdCard(Request r) {
        r.user();
        if (r.files.isEmpty()) return reply(INVALID_INPUT, "The picture is required.", null);
        return reply(12902, "The ID card was read.", obj("type", r.param("type"), "description", new JsonArray()));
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
        JsonObject answer = reply(2002, "Person data retrieved.", null);
        answer.add("results", person);
        return answer;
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

    /** One deal ("campaign_id") with its product and merchant. */
    JsonObject campaignDetail(Request r) {
        r.user();
        Deal d = deals.get(r.need("campaign_id"));
        if (d == null) return reply(8034, "This deal has ended.", null);
        JsonObject merchant = obj("id", d.id + "-m", "name", d.merchantName, "email", d.merchantEmail,
                "mobile_no", obj("dialing_code", d.countryCode.equals("SG") ? "65" : "62", "mobile_number", d.merchantMobile));
        return reply(8026, "Campaign retrieved.", obj("campaign", campaign(d), "product", product(d),
                "merchant", merchant, "criteria_setting", new JsonArray(), "fee_detail", null));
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
                "terms_and_condition_url", null, "image_url", null);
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
