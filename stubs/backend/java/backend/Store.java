// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The stand-in's state, in memory: the reference data it starts with (countries and their
 * currencies, the menu of the user role, attribute lists), and what requests store (guests
 * waiting for their OTP, users, tokens, wallets, transactions). Endpoints read and change it
 * under the server's lock, one request at a time.
 */
public class Store {

    /** A country the service runs in, with its currency and languages. */
    public static class Country {
        public final String code;
        public final String name;
        public final String dialingCode;
        public final String currencyCode;
        public final String currencyName;
        public final String symbol;
        /** The smallest amount step of the currency, as the app reads it ("0.01"). */
        public final String denomination;
        /** Language code, name pairs, e.g. "EN-GB", "English". */
        public final String[] languages;

        Country(String code, String name, String dialingCode, String currencyCode,
                String currencyName, String symbol, String denomination, String... languages) {
            this.code = code;
            this.name = name;
            this.dialingCode = dialingCode;
            this.currencyCode = currencyCode;
            this.currencyName = currencyName;
            this.symbol = symbol;
            this.denomination = denomination;
            this.languages = languages;
        }

        /** The country-currency code wallets and the app use, e.g. "SG-SGD". */
        public String currency() {
            return code + "-" + currencyCode;
        }
    }

    /** Someone who sent the sign-up form and has not yet verified the OTP. */
    public static class Guest {
        public String id;
        public String name;
        public String email;
        public String dob;
        public String countryCode;
        public String dialingCode;
        public String mobileNumber;
        public String password;
        public String promoCode;
        public String otp;
        public String createdAt;
    }

    /** A registered user. The password is kept as the app sends it (already hashed). */
    public static class User {
        public String id;
        public String accountID;
        public String name;
        public String email;
        public String emailVerifiedAt;
        /** An email the user asked to change to; it becomes the email once its OTP is verified. */
        public String pendingEmail;
        public String pendingEmailOtp;
        public String dob;
        public String countryCode;
        public String dialingCode;
        public String mobileNumber;
        public String mobileVerifiedAt;
        public String password;
        public String promoCode;
        public String referredBy;
        /** The address of the profile picture the user uploaded (null: none). */
        public String profileImageUrl;
        public String userStatus = "unverified";
        public String userType = "user";
        public String createdAt;
        public String updatedAt;
        public final List<Wallet> wallets = new ArrayList<>();
        /** The identity details the user gave in the KYC form (nationality, id_type, host_address ...). */
        public final Map<String, String> identity = new LinkedHashMap<>();
        /** Transaction history entries, in the shape of the app's history list, newest last. */
        public final List<JsonObject> transactions = new ArrayList<>();

        /** The login id the app sends: dialing code and mobile number, e.g. "6591234567". */
        public String loginId() {
            return dialingCode + mobileNumber;
        }

        public Wallet defaultWallet() {
            for (Wallet w : wallets) if (w.isDefault) return w;
            return wallets.isEmpty() ? null : wallets.get(0);
        }
    }

    /** One e-wallet of a user, in one country currency. */
    public static class Wallet {
        public String id;
        public String currency;
        public double balance;
        public boolean active = true;
        public boolean isDefault;
    }

    public final List<Country> countries = new ArrayList<>();
    public final Map<String, Guest> guests = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Token -> user id, for the login token and for transaction tokens. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The push token of the device each user registered for notices, by user id. */
    public final Map<String, String> deviceTokens = new HashMap<>();
    /** The last OTP issued for a mobile number, a dialing code + mobile number, or an email. */
    private final Map<String, String> lastOtps = new HashMap<>();
    /** Menu access codes and names of the user role, in display order. */
    public final List<String[]> menu = new ArrayList<>();
    /** Attribute lists: code, name, then the options. */
    public final List<String[]> accountAttributes = new ArrayList<>();
    public final List<String[]> remittanceAttributes = new ArrayList<>();
    public final List<JsonObject> paymentModes = new ArrayList<>();
    public final List<JsonObject> remittanceCompanies = new ArrayList<>();
    public final List<JsonObject> ads = new ArrayList<>();
    /** The oldest app version the service still answers (null: any); older apps must update. */
    public String minimumAppVersion;
    /** Analytics hits received (tracker query strings), newest last. */
    public final List<String> analyticsHits = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private long nextAccountId = 8800000001L;

    public Store() {
        countries.add(new Country("SG", "Singapore", "65", "SGD", "Singapore Dollar", "S$", "0.01",
                "EN-GB", "English", "ZH-CN", "Chinese", "MY-MM", "Myanmar"));
        countries.add(new Country("ID", "Indonesia", "62", "IDR", "Indonesian Rupiah", "Rp", "1",
                "ID-ID", "Bahasa Indonesia", "EN-GB", "English"));
        countries.add(new Country("MY", "Malaysia", "60", "MYR", "Malaysian Ringgit", "RM", "0.01",
                "EN-GB", "English", "MS-MY", "Bahasa Melayu"));
        countries.add(new Country("MM", "Myanmar", "95", "MMK", "Myanmar Kyat", "K", "1",
                "EN-GB", "English", "MY-MM", "Myanmar"));
        countries.add(new Country("PH", "Philippines", "63", "PHP", "Philippine Peso", "\u20b1", "0.01",
                "EN-GB", "English"));
        countries.add(new Country("BD", "Bangladesh", "880", "BDT", "Bangladeshi Taka", "\u09f3", "0.01",
                "EN-GB", "English"));
        countries.add(new Country("IN", "India", "91", "INR", "Indian Rupee", "\u20b9", "0.01",
                "EN-GB", "English"));
        countries.add(new Country("HK", "Hong Kong", "852", "HKD", "Hong Kong Dollar", "HK$", "0.01",
                "EN-GB", "English", "ZH-CN", "Chinese"));
        countries.add(new Country("CN", "China", "86", "CNY", "Chinese Yuan", "\u00a5", "0.01",
                "ZH-CN", "Chinese", "EN-GB", "English"));
        countries.add(new Country("US", "United States", "1", "USD", "US Dollar", "$", "0.01",
                "EN-GB", "English"));

        String[][] menuItems = {
                {"view_ewallet", "Wallet"}, {"top_up", "Top Up"}, {"withdraw", "Cash Out"},
                {"remittance", "Send Money"}, {"send_local", "Local Transfer"},
                {"bill_payment", "Prepaid / Bills"}, {"pay", "Pay"}, {"collect", "Collect"},
                {"promotion", "Promotions"}, {"ecommerce", "Flash Deals"}, {"loan", "Business Loan"},
                {"salary", "Salary"}, {"money_exchange_user", "Money Exchange"}};
        for (String[] item : menuItems) menu.add(item);

        accountAttributes.add(new String[]{"occupation", "Occupation", "Employee", "Self-employed",
                "Business owner", "Student", "Homemaker", "Retired"});
        accountAttributes.add(new String[]{"nationality", "Nationality", "Singaporean", "Indonesian",
                "Malaysian", "Burmese", "Filipino", "Bangladeshi", "Indian", "Chinese", "American"});
        accountAttributes.add(new String[]{"id_type", "ID type", "NRIC", "Passport", "Work permit"});
        accountAttributes.add(new String[]{"nature_business", "Nature of business", "Retail",
                "Food and beverage", "Construction", "Services", "Other"});
        accountAttributes.add(new String[]{"income_source", "Source of income", "Salary",
                "Business", "Savings", "Family"});
        remittanceAttributes.add(new String[]{"relationship_to_sender", "Relationship to sender",
                "Self", "Spouse", "Parent", "Child", "Sibling", "Friend"});
        remittanceAttributes.add(new String[]{"remittance_purpose", "Purpose of remittance",
                "Family support", "Education", "Medical", "Savings"});
        remittanceAttributes.add(new String[]{"income_source", "Source of income", "Salary",
                "Business", "Savings", "Family"});
        remittanceAttributes.add(new String[]{"id_type", "ID type", "NRIC", "Passport", "Work permit"});

        JsonObject wallet = new JsonObject();
        wallet.addProperty("id", newId());
        wallet.addProperty("code", "ewallet");
        wallet.addProperty("name", "SLIDE Wallet");
        wallet.addProperty("payment_mode_group", "ewallet");
        wallet.addProperty("is_payment_mode", true);
        wallet.addProperty("is_collection_mode", false);
        wallet.addProperty("for_refund", true);
        wallet.addProperty("need_approval", false);
        wallet.addProperty("self_service", true);
        wallet.addProperty("delivery_time", "Instant");
        wallet.addProperty("created_at", now());
        paymentModes.add(wallet);
    }

    /* ------------------------------------------------------------------ look-ups */

    public Country country(String code) {
        for (Country c : countries) if (c.code.equalsIgnoreCase(code)) return c;
        return null;
    }

    public Country countryOfDialingCode(String dialingCode) {
        for (Country c : countries) if (c.dialingCode.equals(stripPlus(dialingCode))) return c;
        return null;
    }

    /** The user of a login id: dialing code + mobile number, or the email. */
    public User userOfLogin(String loginId) {
        if (loginId == null) return null;
        String id = stripPlus(loginId.trim());
        for (User u : users.values()) {
            if (id.equals(u.loginId()) || id.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    public User userOfMobile(String dialingCode, String mobileNumber) {
        return userOfLogin(stripPlus(dialingCode) + mobileNumber);
    }

    public User userOfEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    public User userOfToken(String token) {
        if (token == null) return null;
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userOfPromoCode(String promoCode) {
        if (promoCode == null) return null;
        for (User u : users.values()) if (promoCode.equalsIgnoreCase(u.promoCode)) return u;
        return null;
    }

    /* ------------------------------------------------------------------ history */

    /** Told of each movement that {@link #addTransaction} records (the user's notification); null: no one. */
    java.util.function.BiConsumer<User, JsonObject> movementListener;

    /**
     * Records a money movement of the user in the history that the app's transaction list reads
     * (newest last), and returns the row so that the caller can add its own fields (the receipt
     * reads "payment_code", "payment_mode_name" and "payment_details", a JSON array of title and
     * value objects). moduleCode is the module the list filters by, as the app names it ("EWL",
     * "RMT", "BIL", ...) or by the module's name ("topup", "remittance", ...); typeCode and
     * typeName the kind of transaction the row shows, type "credit" or "debit" (a debit's
     * transaction amount is negative).
     */
    public JsonObject addTransaction(User user, String moduleCode, String typeCode, String typeName,
                                     String type, String currency, double amount, String description) {
        String module = appModuleCode(moduleCode);
        String transactionId = module.substring(0, 2) + newAccountId();
        JsonObject row = new JsonObject();
        row.addProperty("id", newId());
        row.addProperty("transactionID", transactionId);
        row.addProperty("transaction_no", transactionId);
        row.addProperty("module_code", module);
        row.addProperty("transaction_type", typeName);
        row.addProperty("transaction_type_code", typeCode);
        row.addProperty("transaction_type_desc", typeName);
        row.addProperty("country_currency_code", currency);
        row.addProperty("transaction_amount", String.format(Locale.US, "%.2f", "debit".equals(type) ? -amount : amount));
        row.addProperty("total_amount", Math.abs(amount));
        row.addProperty("description", description);
        row.addProperty("status", "completed");
        row.addProperty("user_profile_id", user.id);
        row.addProperty("user_name", user.name);
        row.addProperty("created_by", user.id);
        row.addProperty("created_at", now());
        row.addProperty("updated_at", now());
        user.transactions.add(row);
        if (movementListener != null) movementListener.accept(user, row);
        return row;
    }

    /** The app's module code (its history filter) of a module name; a code stays as it is. */
    static String appModuleCode(String module) {
        switch (module.toLowerCase(Locale.US)) {
            case "topup": case "withdrawal": case "ewallet": return "EWL";
            case "remittance": case "send_local": return "RMT";
            case "bill": case "bill_payment": return "BIL";
            case "salary": return "SAL";
            case "loan": case "invest": return "LOA";
            case "ecommerce": case "groupbuy": return "MRC";
            case "delivery": return "DLV";
            case "money_exchange": case "exchange": return "MEX";
            default: return module.toUpperCase(Locale.US);
        }
    }

    /* ------------------------------------------------------------------ issuing */

    /** A new token for the user (a login or a transaction token). */
    public String issueToken(User user) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format(Locale.US, "%02x", x));
        tokens.put(t.toString(), user.id);
        return t.toString();
    }

    /** A new random 6-digit OTP, kept as the last one issued for each of the given keys. */
    public String issueOtp(String... keys) {
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        for (String k : keys) if (k != null) lastOtps.put(k.toLowerCase(Locale.US), otp);
        return otp;
    }

    /** The last OTP issued for a mobile number (with or without dialing code) or an email. */
    public String lastOtp(String key) {
        return key == null ? null : lastOtps.get(stripPlus(key.trim()).toLowerCase(Locale.US));
    }

    public String newId() {
        return UUID.randomUUID().toString();
    }

    public String newAccountId() {
        return String.valueOf(nextAccountId++);
    }

    /** A referral code from the name's letters and four random digits, e.g. "JOHN4821". */
    public String newPromoCode(String name) {
        String letters = name == null ? "" : name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
        if (letters.length() > 4) letters = letters.substring(0, 4);
        String code;
        do {
            code = (letters.isEmpty() ? "SLID" : letters) + String.format(Locale.US, "%04d", random.nextInt(10000));
        } while (userOfPromoCode(code) != null);
        return code;
    }

    /** The current time as the service writes it: UTC, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /**
     * A date as the service keeps and answers it ("yyyy-MM-dd 00:00:00"), from the form the app
     * sends ("1985-1-30 ", "1985-01-30" or already "1985-01-30 00:00:00"); other text unchanged.
     */
    public static String day(String date) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})(\\s.*)?").matcher(date == null ? "" : date);
        if (!m.matches()) return date;
        return String.format(Locale.US, "%s-%02d-%02d 00:00:00", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    static String stripPlus(String s) {
        return s != null && s.startsWith("+") ? s.substring(1) : s;
    }
}
