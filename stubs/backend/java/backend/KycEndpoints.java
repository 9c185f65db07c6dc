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
 * The Me / KYC area: the profile with its identity details, the display-name change, and the
 * identity verification (KYC) form. What a user submits is kept per user and shown back in the
 * profile. Status codes are the ones the app's screens test for success (3024, 3025).
 */
final class KycEndpoints {

    static final int INVALID_INPUT = 3005;

    /** The identity details a user gave in the KYC form, by user id. */
    private final Map<String, Map<String, String>> kyc = new HashMap<>();

    private KycEndpoints() {
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        final KycEndpoints k = new KycEndpoints();
        server.on("/account_service/user/profile/get", r -> reply(3024, "Profile retrieved.", k.profile(r.user())));
        server.on("/account_service/user/profile/edit/1", r -> k.editName(r));
    }

    /* ------------------------------------------------------------------ profile */

    /** The user's profile, with the identity details of the KYC form once it was sent. */
    JsonObject profile(Store.User u) {
        JsonObject p = AccountEndpoints.profile(u);
        Map<String, String> d = kyc.get(u.id);
        if (d == null) return p;
        p.addProperty("full_name", d.get("full_name"));
        p.addProperty("gender", d.get("gender"));
        p.add("host_address", obj("address", d.get("host_address"), "city", d.get("host_city"),
                "province", d.get("host_province"), "country", d.get("host_country"),
                "postal_code", d.get("host_postal_code")));
        p.add("host_identity", obj("number", d.get("host_identity_number"),
                "issue_date", d.get("host_identity_issue_date"), "expiry_date", d.get("host_identity_expiry_date")));
        JsonArray attributes = new JsonArray();
        for (String code : new String[]{"nationality", "id_type", "occupation", "nature_business", "income_source"}) {
            if (d.get(code) != null) {
                attributes.add(obj("attribute_code", code, "attribute_name", code, "value", d.get(code),
                        "user_profile_id", u.id));
            }
        }
        p.add("user_attributes", attributes);
        return p;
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
