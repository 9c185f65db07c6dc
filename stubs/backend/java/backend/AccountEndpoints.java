// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Account access: the country list, sign-up with its SMS OTP, login and log out (and the push
 * token of the user's device, which the notice service keeps until then), a forgotten
 * password (OTP, then a new one), the password check before sensitive actions, the profile
 * (picture, mobile number and email, each new one verified by its OTP), the default wallet, the
 * language, promo codes and the user role's menu; and what the back office does that the app has
 * no screen for (the oldest app version still served, ads, promo codes, closing an account).
 * Status codes are the ones the app's screens test for success (1002, 1053, 3001, 3012, 3019,
 * 3024, 3025, 3048, 3049, 3057, 3073, 3370, 3672, 3684, 3718, 3719, 5009, 7000, 7005); the error
 * codes below are the stand-in's own, each with the message the app shows.
 */
final class AccountEndpoints {

    static final int INVALID_LOGIN = 3002;
    static final int ALREADY_REGISTERED = 3004;
    static final int INVALID_INPUT = 3005;
    static final int WRONG_OTP = 3013;
    static final int NOTHING_TO_VERIFY = 3014;
    static final int INVALID_PROMO_CODE = 3673;
    static final int NO_SUCH_USER = 3006;
    static final int TERMINATED = 3007;
    /** Minutes before the app offers to resend an OTP. */
    static final String RESEND_PERIOD = "1";

    /** A new mobile number (dialing code, number, OTP) by user id, until its OTP is verified. */
    private final Map<String, String[]> pendingMobiles = new HashMap<>();
    /** The promo codes the back office made, by code. */
    private final Map<String, Promo> promos = new HashMap<>();
    /** The promotions each user added by a promo code (newest last), by user id. */
    private final Map<String, List<JsonObject>> rewards = new HashMap<>();
    /** The profile pictures uploaded, by user id. */
    private final Map<String, byte[]> pictures = new HashMap<>();
    /** The OTP of a forgotten password, by user id, until it is verified. */
    private final Map<String, String> passwordOtps = new HashMap<>();
    /** Tokens that the verified forgot-password OTP gave, each good for one password reset. */
    private final Set<String> resetTokens = new HashSet<>();

    /** A promo code: a reward of an amount in a country currency, for a kind of transaction. */
    static final class Promo {
        String id;
        String code;
        Store.Country country;
        double amount;
        String transactionType;
        String expiryAt;
        int quantity;
        int used;
    }

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        final AccountEndpoints a = new AccountEndpoints();
        server.on("/account_service/user/password/forget", r -> a.passwordForget(s, r));
        server.on("/account_service/user/otp/verify", r -> a.passwordOtpVerify(s, r));
        server.on("/account_service/user/password/change", r -> a.passwordChange(s, r));
        server.on("/country_service/country/list", r -> countryList(s, r));
        server.on("/account_service/guest/register/init", r -> registerInit(s, r));
        server.on("/account_service/guest/register/otp/verify", r -> registerVerify(s, r));
        server.on("/account_service/guest/register/otp/resend", r -> registerResend(s, r));
        server.on("/account_service/user/promocode/signup", r -> promoCodeSignup(s, r));
        server.on("/account_service/user/login", r -> login(s, r));
        server.on("/account_service/user/transaction/login", r -> transactionLogin(s, r));
        server.on("/account_service/user/logout", r -> logout(s, r));
        server.on("/ics/index.php/reg_device_token", r -> registerDeviceToken(s, r));
        server.on("/ics/index.php/un_reg_device_token", r -> unregisterDeviceToken(s, r));
        server.on("/backoffice/app/version", r -> minimumVersion(s, r));
        server.on("/backoffice/user/terminate", r -> terminate(s, r));
        server.on("/backoffice/promo/add", r -> a.addPromo(s, r));
        server.on("/account_service/promocode/promoreward/getbypromocode", r -> a.applyPromo(r));
        server.on("/account_service/promocode/userpromoreward/getbyuserid",
                r -> HomeEndpoints.page(3684, "Your promotions.", a.rewardsOf(r.user()), r));
        server.on("/account_service/user/profile/picture/upload", r -> a.uploadPicture(s, r));
        server.on("/account_service/user/mobile/change", r -> a.mobileChange(s, r));
        server.on("/account_service/user/mobile/verify/otp/send", r -> a.mobileOtpSend(s, r));
        server.on("/account_service/user/mobile/verify", r -> a.mobileVerify(r));
        server.on("/country_service/user/user/language/change", r -> languageChange(s, r));
        server.on("/ewallet_service/user/ewallet/default/set", r -> setDefaultWallet(s, r));
        server.on("/account_service/user/profile/get", r -> reply(3024, "Profile retrieved.", profile(r.user())));
        server.on("/account_service/user/email/change", r -> emailChange(s, r));
        server.on("/account_service/user/email/verify", r -> emailVerify(r));
        server.on("/account_service/user/email/verify/otp/send", r -> emailOtpSend(s, r));
        server.on("/account_service/role/menu/list", r -> menuList(s, r));
        server.on("/account_service/attribute/value/get/all",
                r -> reply(3057, "Attributes retrieved.", HomeEndpoints.attributes(s.accountAttributes, false)));
    }

    /* ------------------------------------------------------------------ countries */

    /** One page of the countries the service runs in (page, limit), with their languages. */
    static JsonObject countryList(Store s, Request r) {
        int limit = Math.max(1, r.intParam("limit", 100));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(s.countries.size(), page * limit); i++) {
            Store.Country c = s.countries.get(i);
            JsonArray languages = new JsonArray();
            for (int j = 0; j + 1 < c.languages.length; j += 2) {
                languages.add(obj("code", c.languages[j], "name", c.languages[j + 1]));
            }
            // The flag's picture, at this server (which has none: the app shows its placeholder).
            String flag = "http://" + r.header("Host") + "/images/flags/" + c.code.toLowerCase(Locale.US) + ".png";
            list.add(obj("code", c.code, "name", c.name, "dialing_code", c.dialingCode,
                    "flag_image_url", obj("name", c.code + ".png", "url", obj("o", flag, "s", flag, "m", flag, "l", flag)),
                    "country_no", c.dialingCode, "account_type_verification", "mobile",
                    "effective_at", "2016-01-01 00:00:00", "language", languages));
        }
        JsonObject answer = reply(1002, "Country list retrieved.", list);
        answer.addProperty("total", s.countries.size());
        return answer;
    }

    /* ------------------------------------------------------------------ sign-up */

    /**
     * The sign-up form: keeps the applicant as a guest and sends an SMS OTP to the mobile number.
     * A mobile number or email that a user already has is refused.
     */
    static JsonObject registerInit(Store s, Request r) {
        String name = r.need("display_name");
        String dialingCode = Store.stripPlus(r.need("dialing_code"));
        String mobile = r.need("mobile_number");
        String dob = r.need("dob");
        String password = r.need("password");
        String email = r.param("email");
        Store.Country country = r.param("country_code") != null
                ? s.country(r.param("country_code")) : s.countryOfDialingCode(dialingCode);
        if (country == null) country = s.countryOfDialingCode(dialingCode);
        if (country == null || !mobile.matches("[0-9]{5,15}")) {
            return reply(INVALID_INPUT, "Please enter a valid mobile number.", null);
        }
        if (s.userOfMobile(dialingCode, mobile) != null) {
            return reply(ALREADY_REGISTERED, "This mobile number is already registered. Please log in.", null);
        }
        if (email != null && s.userOfEmail(email) != null) {
            return reply(ALREADY_REGISTERED, "This email is already registered.", null);
        }
        Store.Guest stale = null;
        for (Store.Guest g : s.guests.values()) {
            if (g.dialingCode.equals(dialingCode) && g.mobileNumber.equals(mobile)) stale = g;
        }
        if (stale != null) s.guests.remove(stale.id);

        Store.Guest g = new Store.Guest();
        g.id = s.newId();
        g.name = name;
        g.email = email;
        g.dob = Store.day(dob);
        g.countryCode = country.code;
        g.dialingCode = dialingCode;
        g.mobileNumber = mobile;
        g.password = password;
        g.promoCode = r.param("promo_code");
        g.createdAt = Store.now();
        g.otp = s.issueOtp(mobile, dialingCode + mobile);
        s.guests.put(g.id, g);
        return reply(3048, "An OTP has been sent by SMS to +" + dialingCode + " " + mobile + ".", guestResult(g));
    }

    /** A new OTP for a guest who has not verified yet. */
    static JsonObject registerResend(Store s, Request r) {
        Store.Guest g = s.guests.get(r.need("guest_id"));
        if (g == null) return reply(NOTHING_TO_VERIFY, "Your sign-up was not found. Please sign up again.", null);
        g.otp = s.issueOtp(g.mobileNumber, g.dialingCode + g.mobileNumber);
        return reply(3048, "A new OTP has been sent by SMS to +" + g.dialingCode + " " + g.mobileNumber + ".",
                guestResult(g));
    }

    /**
     * The guest's OTP: when it matches, the guest becomes a user with a wallet in the country's
     * currency and gets a login token.
     */
    static JsonObject registerVerify(Store s, Request r) {
        Store.Guest g = s.guests.get(r.need("guest_id"));
        String otp = r.param("otp") != null ? r.param("otp") : r.need("otp_code");
        if (g == null) return reply(NOTHING_TO_VERIFY, "Your sign-up was not found. Please sign up again.", null);
        if (!otp.equals(g.otp)) return reply(WRONG_OTP, "The OTP you entered is incorrect.", null);
        if (s.userOfMobile(g.dialingCode, g.mobileNumber) != null) {
            s.guests.remove(g.id);
            return reply(ALREADY_REGISTERED, "This mobile number is already registered. Please log in.", null);
        }
        s.guests.remove(g.id);

        Store.User u = new Store.User();
        u.id = s.newId();
        u.accountID = s.newAccountId();
        u.name = g.name;
        u.email = g.email != null && s.userOfEmail(g.email) == null ? g.email : null;
        u.dob = g.dob;
        u.countryCode = g.countryCode;
        u.dialingCode = g.dialingCode;
        u.mobileNumber = g.mobileNumber;
        u.mobileVerifiedAt = Store.now();
        u.password = g.password;
        u.promoCode = s.newPromoCode(g.name);
        Store.User referrer = s.userOfPromoCode(g.promoCode);
        if (referrer != null) u.referredBy = referrer.id;
        u.createdAt = u.updatedAt = Store.now();
        // A wallet in each currency of the service: the home country's is the default and the
        // only one activated.
        for (Store.Country c : s.countries) {
            Store.Wallet w = new Store.Wallet();
            w.id = s.newId();
            w.currency = c.currency();
            w.isDefault = w.active = c.code.equals(u.countryCode);
            if (w.isDefault) u.wallets.add(0, w);
            else u.wallets.add(w);
        }
        s.users.put(u.id, u);
        String token = s.issueToken(u);
        return reply(3012, "Your mobile number has been verified.",
                obj("token", token, "user", otpUser(u), "ref_id", u.accountID, "effective_at", u.createdAt));
    }

    /** The referral code a new user gives after sign-up: another user's promo code. */
    static JsonObject promoCodeSignup(Store s, Request r) {
        Store.User u = namedUser(s, r);
        Store.User referrer = s.userOfPromoCode(r.need("promo_code"));
        if (referrer == null || referrer == u) {
            return reply(INVALID_PROMO_CODE, "The referral code is not valid.", null);
        }
        if (u.referredBy != null) {
            return reply(INVALID_PROMO_CODE, "A referral code has already been applied to your account.", null);
        }
        u.referredBy = referrer.id;
        return reply(3672, "The referral code of " + referrer.name + " has been applied.",
                obj("resend_period", RESEND_PERIOD, "destination", u.email, "otp_type", "EMAIL"));
    }

    /* ------------------------------------------------------------------ login */

    /** Login by dialing code + mobile number (or email) and the password. */
    static JsonObject login(Store s, Request r) {
        Store.User u = s.userOfLogin(r.need("userID"));
        String password = r.need("password");
        if (u == null || !password.equals(u.password)) {
            return reply(INVALID_LOGIN, "The mobile number or password you entered is incorrect.", null);
        }
        if ("terminated".equals(u.userStatus)) {
            return reply(TERMINATED, "This account has been terminated.", null);
        }
        return reply(3019, "Login successful.", obj("access", obj("token", s.issueToken(u)), "user", loginUser(s, u)));
    }

    /** The password check before a sensitive action: a transaction token for the user. */
    static JsonObject transactionLogin(Store s, Request r) {
        Store.User u = r.user();
        if (!r.need("password").equals(u.password)) {
            return reply(INVALID_LOGIN, "The password you entered is incorrect.", null);
        }
        return reply(3019, "Password verified.", obj("access", obj("token", s.issueToken(u))));
    }

    /** Log out: the token the request carries is no longer valid. */
    static JsonObject logout(Store s, Request r) {
        r.user();
        s.tokens.remove(r.token());
        return reply(3020, "You have logged out.", null);
    }

    /** The notice service keeps the push token (device_token) of the user's (user_id) device. */
    static JsonObject registerDeviceToken(Store s, Request r) {
        if (!s.users.containsKey(r.need("user_id"))) return reply(NO_SUCH_USER, "This user was not found.", null);
        s.deviceTokens.put(r.need("user_id"), r.need("device_token"));
        return reply(7000, "Device token registered.", null);
    }

    /** On log out the notice service drops the push token of the user (user_id). */
    static JsonObject unregisterDeviceToken(Store s, Request r) {
        s.deviceTokens.remove(r.need("user_id"));
        return reply(7005, "Device token removed.", null);
    }

    /** The user's wallet of ewallet_id becomes the default one (the app names the user in the body). */
    static JsonObject setDefaultWallet(Store s, Request r) {
        Store.User u = namedUser(s, r);
        String id = r.need("ewallet_id");
        Store.Wallet chosen = null;
        for (Store.Wallet w : u.wallets) if (w.id.equals(id)) chosen = w;
        if (chosen == null) return reply(INVALID_INPUT, "This wallet was not found.", null);
        for (Store.Wallet w : u.wallets) w.isDefault = w == chosen;
        return reply(5009, "Your default currency has been changed.", null);
    }

    /**
     * The back office closes the account that the user asked to terminate (on the company's
     * page that the app opens): the user of "mobile_number" can no longer log in.
     */
    static JsonObject terminate(Store s, Request r) {
        Store.User u = s.userOfMobile(r.param("dialing_code") == null ? "65" : r.param("dialing_code"), r.need("mobile_number"));
        if (u == null) return reply(NO_SUCH_USER, "No such user.", null);
        u.userStatus = "terminated";
        u.updatedAt = Store.now();
        s.tokens.values().removeIf(u.id::equals);
        return reply(200, "The account is terminated.", null);
    }

    /* ------------------------------------------------------------------ promotions */

    /**
     * The back office makes a promo code: code, amount in the currency of country_code, for a
     * transaction_type ("remittance" or "merchant"), valid until expiry_at ("yyyy-MM-dd"), for
     * quantity users.
     */
    JsonObject addPromo(Store s, Request r) {
        Promo p = new Promo();
        p.id = s.newId();
        p.code = r.need("code").toUpperCase(Locale.US);
        p.country = s.country(r.need("country_code"));
        p.amount = Double.parseDouble(r.need("amount"));
        p.transactionType = r.need("transaction_type");
        p.expiryAt = r.need("expiry_at");
        p.quantity = r.intParam("quantity", 1);
        promos.put(p.code, p);
        return reply(200, "The promo code " + p.code + " is made.", null);
    }

    /** A promo code the user adds: a valid, unexpired one not used up becomes the user's promotion. */
    JsonObject applyPromo(Request r) {
        Store.User u = r.user();
        Promo p = promos.get(r.need("promo_code").trim().toUpperCase(Locale.US));
        if (p == null || p.expiryAt.compareTo(Store.now().substring(0, 10)) < 0) {
            return reply(INVALID_PROMO_CODE, "The promo code is not valid.", null);
        }
        for (JsonObject reward : rewardsOf(u)) {
            if (reward.get("promo_code").getAsString().equals(p.code)) {
                return reply(INVALID_PROMO_CODE, "You have already added this promo code.", null);
            }
        }
        if (p.used >= p.quantity) return reply(INVALID_PROMO_CODE, "This promo code has been fully redeemed.", null);
        p.used++;
        String amount = String.format(Locale.US, "%.2f", p.amount);
        rewardsOf(u).add(obj("id", UUID.randomUUID().toString(), "amount", amount, "promo_code", p.code,
                "promo_code_id", p.id, "promo_reward_id", p.id, "quantity", "1", "used_quantity", "0",
                "status", "active", "expiry_at", p.expiryAt,
                "country", obj("code", p.country.code, "name", p.country.name, "dialing_code", p.country.dialingCode),
                "currency", obj("code", p.country.currencyCode, "name", p.country.currencyName, "symbol", p.country.symbol,
                        "denomination", p.country.denomination),
                "promo_code_info", obj("id", p.id, "code", p.code, "type", "promo"),
                "promo_reward_info", obj("id", p.id, "amount", amount, "currency_code", p.country.currency(),
                        "transaction_type", p.transactionType, "quantity", String.valueOf(p.quantity))));
        return reply(3684, "The promo code " + p.code + " has been added to your promotions.", null);
    }

    /** The user's promotions, in the order they were added. */
    List<JsonObject> rewardsOf(Store.User u) {
        return rewards.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /* ------------------------------------------------------------------ app version */

    /** The back office sets the oldest app version that may still be used ("minimum_version"). */
    static JsonObject minimumVersion(Store s, Request r) {
        s.minimumAppVersion = r.need("minimum_version");
        return reply(200, "The minimum app version is " + s.minimumAppVersion + ".", null);
    }

    /**
     * The answer to any request of an app older than the minimum version (by its "app_version"
     * header): 3001, update required, with where to get the new one; null for a newer app.
     */
    static JsonObject updateRequired(Store s, Request r) {
        String version = r.header("app_version");
        if (s.minimumAppVersion == null || version == null || compareVersions(version, s.minimumAppVersion) >= 0) {
            return null;
        }
        return reply(3001, "A new version of the app is available. Please update to continue.",
                obj("download_url", "http://" + r.header("Host") + "/download/app.apk",
                        "version", s.minimumAppVersion));
    }

    /** Compares dotted versions by their numbers ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /* ------------------------------------------------------------------ password */

    /**
     * A forgotten password: an OTP to the user's mobile number (userID is the dialing code and
     * number) by SMS, or to the email by email.
     */
    JsonObject passwordForget(Store s, Request r) {
        String userId = r.need("userID").trim();
        Store.User u = s.userOfLogin(userId);
        if (u == null) return reply(NO_SUCH_USER, "No account has this mobile number or email.", null);
        boolean byEmail = userId.contains("@");
        String otp = byEmail ? s.issueOtp(u.email) : s.issueOtp(u.mobileNumber, u.loginId());
        passwordOtps.put(u.id, otp);
        JsonObject result = obj("destination", byEmail ? u.email : u.loginId(), "otp_type", byEmail ? "EMAIL" : "SMS",
                "resend_period", RESEND_PERIOD, "ref_id", u.accountID, "effective_at", Store.now());
        return byEmail ? reply(3049, "An OTP has been sent to " + u.email + ".", result)
                : reply(3048, "An OTP has been sent by SMS to +" + u.dialingCode + " " + u.mobileNumber + ".", result);
    }

    /** The forgot-password OTP: when it matches, a token that may set a new password. */
    JsonObject passwordOtpVerify(Store s, Request r) {
        Store.User u = s.userOfLogin(r.need("userID"));
        if (u == null || !passwordOtps.containsKey(u.id)) {
            return reply(NOTHING_TO_VERIFY, "There is no password reset to verify.", null);
        }
        if (!r.need("otp_code").equals(passwordOtps.get(u.id))) {
            return reply(WRONG_OTP, "The OTP you entered is incorrect.", null);
        }
        passwordOtps.remove(u.id);
        String token = s.issueToken(u);
        resetTokens.add(token);
        return reply(3718, "Your OTP has been verified. Please set a new password.", obj("token", token));
    }

    /**
     * A new password: with the old one (change password), or with the token of a verified
     * forgot-password OTP (reset).
     */
    JsonObject passwordChange(Store s, Request r) {
        Store.User u = r.user();
        String oldPassword = r.param("old_password");
        if (oldPassword == null ? !resetTokens.remove(r.token()) : !oldPassword.equals(u.password)) {
            return reply(INVALID_LOGIN, "The current password you entered is incorrect.", null);
        }
        u.password = r.need("new_password");
        u.updatedAt = Store.now();
        if (oldPassword == null) s.tokens.remove(r.token());
        return reply(3719, "Your password has been changed.", null);
    }

    /* ------------------------------------------------------------------ profile */

    /** A new profile picture (the file sent): kept, with an address of its own. */
    JsonObject uploadPicture(Store s, Request r) {
        Store.User u = namedUser(s, r);
        byte[] picture = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (picture == null || picture.length == 0) return reply(INVALID_INPUT, "Please choose a picture.", null);
        pictures.put(u.id, picture);
        u.profileImageUrl = "http://" + r.header("Host") + "/images/profile/" + s.newId() + ".jpg";
        u.updatedAt = Store.now();
        return reply(3025, "Your profile picture has been updated.", obj("profile_image_url", picture(u)));
    }

    /** A new mobile number: kept pending, with an SMS OTP sent to it. */
    JsonObject mobileChange(Store s, Request r) {
        Store.User u = r.user();
        String dialingCode = Store.stripPlus(r.need("new_dialing_code"));
        String mobile = r.need("new_mobile_number");
        if (s.countryOfDialingCode(dialingCode) == null || !mobile.matches("[0-9]{5,15}")) {
            return reply(INVALID_INPUT, "Please enter a valid mobile number.", null);
        }
        if (s.userOfMobile(dialingCode, mobile) != null) {
            return reply(ALREADY_REGISTERED, "This mobile number is already registered.", null);
        }
        pendingMobiles.put(u.id, new String[]{dialingCode, mobile, s.issueOtp(mobile, dialingCode + mobile)});
        return reply(3048, "An OTP has been sent by SMS to +" + dialingCode + " " + mobile + ".", mobileOtpResult(u));
    }

    /** A new OTP for the pending mobile number. */
    JsonObject mobileOtpSend(Store s, Request r) {
        Store.User u = r.user();
        String[] pending = pendingMobiles.get(u.id);
        if (pending == null) return reply(NOTHING_TO_VERIFY, "There is no mobile number to verify.", null);
        pending[2] = s.issueOtp(pending[1], pending[0] + pending[1]);
        return reply(3048, "A new OTP has been sent by SMS to +" + pending[0] + " " + pending[1] + ".", mobileOtpResult(u));
    }

    /** The OTP of the pending mobile number: when it matches, the number becomes the user's (and login). */
    JsonObject mobileVerify(Request r) {
        Store.User u = r.user();
        String otp = r.param("otp_code") != null ? r.param("otp_code") : r.need("otp");
        String[] pending = pendingMobiles.get(u.id);
        if (pending == null) return reply(NOTHING_TO_VERIFY, "There is no mobile number to verify.", null);
        if (!otp.equals(pending[2])) return reply(WRONG_OTP, "The OTP you entered is incorrect.", null);
        pendingMobiles.remove(u.id);
        u.dialingCode = pending[0];
        u.mobileNumber = pending[1];
        u.mobileVerifiedAt = u.updatedAt = Store.now();
        return reply(3718, "Your mobile number has been changed (reference [refID], [date]).",
                obj("ref_id", u.accountID, "effective_at", u.updatedAt));
    }

    JsonObject mobileOtpResult(Store.User u) {
        String[] pending = pendingMobiles.get(u.id);
        return obj("destination", pending[0] + pending[1], "otp_type", "SMS", "resend_period", RESEND_PERIOD,
                "ref_id", u.accountID, "effective_at", Store.now());
    }

    /** The profile picture as the app's models read it (null: none). */
    static JsonObject picture(Store.User u) {
        return u.profileImageUrl == null ? null : obj("name", u.id + ".jpg",
                "url", obj("o", u.profileImageUrl, "m", u.profileImageUrl, "s", u.profileImageUrl, "l", u.profileImageUrl));
    }

    /** The user's language: one of the languages of the user's country. */
    static JsonObject languageChange(Store s, Request r) {
        Store.User u = r.user();
        String code = r.need("language");
        Store.Country c = s.country(u.countryCode);
        for (int i = 0; i < c.languages.length; i += 2) {
            if (c.languages[i].equalsIgnoreCase(code)) {
                return reply(1053, "Your language is now " + c.languages[i + 1] + ".", obj("language_code", c.languages[i]));
            }
        }
        return reply(INVALID_INPUT, "This language is not offered in your country.", null);
    }

    /* ------------------------------------------------------------------ email */

    /** A new email for the user: kept pending, with an OTP sent to it. */
    static JsonObject emailChange(Store s, Request r) {
        Store.User u = r.user();
        String email = r.need("new_email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(INVALID_INPUT, "Please enter a valid email address.", null);
        }
        Store.User owner = s.userOfEmail(email);
        if (owner != null && owner != u) {
            return reply(ALREADY_REGISTERED, "This email is already registered.", null);
        }
        u.pendingEmail = email;
        u.pendingEmailOtp = s.issueOtp(email);
        return reply(3049, "An OTP has been sent to " + email + ".", emailOtpResult(u));
    }

    /** A new OTP for the pending (or the unverified) email. */
    static JsonObject emailOtpSend(Store s, Request r) {
        Store.User u = r.user();
        if (u.pendingEmail == null && u.email != null && u.emailVerifiedAt == null) u.pendingEmail = u.email;
        if (u.pendingEmail == null) return reply(NOTHING_TO_VERIFY, "There is no email to verify.", null);
        u.pendingEmailOtp = s.issueOtp(u.pendingEmail);
        return reply(3049, "A new OTP has been sent to " + u.pendingEmail + ".", emailOtpResult(u));
    }

    /** The OTP of the pending email: when it matches, the email becomes the user's, verified. */
    static JsonObject emailVerify(Request r) {
        Store.User u = r.user();
        String otp = r.param("otp_code") != null ? r.param("otp_code") : r.need("otp");
        if (u.pendingEmail == null) return reply(NOTHING_TO_VERIFY, "There is no email to verify.", null);
        if (!otp.equals(u.pendingEmailOtp)) return reply(WRONG_OTP, "The OTP you entered is incorrect.", null);
        u.email = u.pendingEmail;
        u.emailVerifiedAt = u.updatedAt = Store.now();
        u.pendingEmail = null;
        u.pendingEmailOtp = null;
        return reply(3073, "Your email has been verified.",
                obj("user", otpUser(u), "ref_id", u.accountID, "effective_at", u.updatedAt));
    }

    /* ------------------------------------------------------------------ menu */

    /** The menu access list of the user's role, in display order. */
    static JsonObject menuList(Store s, Request r) {
        r.user();
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < s.menu.size(); i++) {
            String[] m = s.menu.get(i);
            items.add(obj("id", String.valueOf(i + 1), "code", m[0], "name", m[1], "description", m[1],
                    "display_order", String.valueOf(i + 1), "display_type", "icon", "access_type", "allow",
                    "parent_id", null, "url", null, "child", new JsonArray()));
        }
        return reply(3370, "Menu access retrieved.", Endpoint.array(items));
    }

    /** The user a request names by "user_profile_id" (as some of the app's requests do), else the token's. */
    static Store.User namedUser(Store s, Request r) {
        Store.User u = r.param("user_profile_id") != null ? s.users.get(r.param("user_profile_id")) : r.user();
        if (u == null) throw ApiError.unauthorized();
        return u;
    }

    /* ------------------------------------------------------------------ shapes */

    static JsonObject guestResult(Store.Guest g) {
        return obj("guest", obj("id", g.id, "email", g.email),
                "otp_type", obj("otp_type", "SMS", "resend_period", RESEND_PERIOD));
    }

    static JsonObject emailOtpResult(Store.User u) {
        return obj("destination", u.pendingEmail, "otp_type", "EMAIL", "resend_period", RESEND_PERIOD,
                "ref_id", u.accountID, "effective_at", Store.now());
    }

    /** The user as the OTP answers carry it. */
    static JsonObject otpUser(Store.User u) {
        return obj("id", u.id, "accountID", u.accountID, "name", u.name,
                "mobile_no", obj("dialing_code", u.dialingCode, "mobile_number", u.mobileNumber),
                "user_status", u.userStatus, "user_type", u.userType);
    }

    /** The user as the login answer carries it. */
    static JsonObject loginUser(Store s, Store.User u) {
        return obj("id", u.id, "accountID", u.accountID, "name", u.name, "promo_code", u.promoCode,
                "host_address", obj("country", u.countryCode), "user_status", u.userStatus,
                "user_type", u.userType, "profile_image_url", picture(u), "photo_image_url", null);
    }

    /** The user's profile. */
    static JsonObject profile(Store.User u) {
        return obj("id", u.id, "accountID", u.accountID, "name", u.name, "full_name", u.name,
                "email", u.email, "email_verified_at", u.emailVerifiedAt, "dob", u.dob,
                "mobile_no", obj("dialing_code", u.dialingCode, "mobile_number", u.mobileNumber),
                "mobile_verified_at", u.mobileVerifiedAt, "channel", "app",
                "host_country_code", u.countryCode,
                "host_address", obj("country", u.countryCode.toUpperCase(Locale.US)),
                "user_status", u.userStatus, "user_type", u.userType,
                "user_attributes", new JsonArray(), "profile_image_url", picture(u),
                "created_at", u.createdAt, "updated_at", u.updatedAt);
    }
}
