// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Loans and investing: the loan attribute lists, the loan offers of the loan organisers quoted
 * for an amount (in the borrower's currency), the overview of one offer, applying (a draft loan),
 * the borrower's applications and loans, the borrower profile, and the investor's listing of the
 * loans that are raising funds. Loans are kept here, per server; amounts are computed from the
 * offer's monthly interest rate and term. Status codes are the ones the app's loan screens test
 * for success (16000, 16004, 16006, 16034, 16134, 16154, 16238, 16420).
 */
final class LoanEndpoints {

    static final int NOT_FOUND = 16404;
    static final int INVALID_INPUT = 16422;

    /** Value of one unit of each currency in US dollars, for the quotes across currencies. */
    static final Map<String, Double> USD_VALUE = new LinkedHashMap<>();

    static {
        USD_VALUE.put("SGD", 0.74);
        USD_VALUE.put("IDR", 0.000064);
        USD_VALUE.put("MYR", 0.21);
        USD_VALUE.put("MMK", 0.00048);
        USD_VALUE.put("PHP", 0.018);
        USD_VALUE.put("BDT", 0.0091);
        USD_VALUE.put("INR", 0.012);
        USD_VALUE.put("HKD", 0.13);
        USD_VALUE.put("CNY", 0.14);
        USD_VALUE.put("USD", 1.0);
    }

    /** An option of an attribute list (loan period, sector, repayment type, frequency). */
    static final class Option {
        final String id;
        final String value;
        /** The months of a loan period (0 for other lists). */
        final int months;

        Option(String id, String value, int months) {
            this.id = id;
            this.value = value;
            this.months = months;
        }

        JsonObject json() {
            return obj("id", id, "country_code", null, "value", value);
        }
    }

    /** A company that arranges loans, in one country currency. */
    static final class Organizer {
        String id;
        String alias;
        String currency;
        String timezone = "Asia/Singapore";
        double rating;
    }

    /** A loan offer (category) of an organiser. */
    static final class Offer {
        String id;
        String alias;
        Organizer organizer;
        Option sector;
        Option term;
        Option repaymentType;
        Option frequency;
        double monthlyRate;
        /** Fees in percent of the amount. */
        double adminFee;
        double securedFee;
        double lateFee;
        double minRaisedPercent = 60;
    }

    /** A loan: an application (draft, reviewing, rejected) or a loan raising or repaying funds. */
    static final class Loan {
        String id;
        String userId;
        String borrowerName;
        String borrowerId;
        Offer offer;
        double amount;
        double fundraised;
        String status;
        String createdAt;
        String alias;
        String shortDescription;
        int daysLeft = 20;
    }

    /** The loan state of one server. */
    static final class State {
        final List<Option> periods = new ArrayList<>();
        final List<Option> sectors = new ArrayList<>();
        final List<Option> repaymentTypes = new ArrayList<>();
        final List<Option> frequencies = new ArrayList<>();
        final List<Organizer> organizers = new ArrayList<>();
        final List<Offer> offers = new ArrayList<>();
        final List<Loan> loans = new ArrayList<>();
        private int nextLoanNo = 1001;

        State(Store s) {
            periods.add(new Option("lp_3", "3 Months", 3));
            periods.add(new Option("lp_6", "6 Months", 6));
            periods.add(new Option("lp_12", "12 Months", 12));
            sectors.add(new Option("ls_retail", "Retail", 0));
            sectors.add(new Option("ls_fnb", "Food and Beverage", 0));
            sectors.add(new Option("ls_agri", "Agriculture", 0));
            repaymentTypes.add(new Option("lr_fixed", "Fixed Repayment", 0));
            repaymentTypes.add(new Option("lr_interest", "Interest Only", 0));
            frequencies.add(new Option("lf_monthly", "Monthly", 0));

            Organizer sg = organizer(s, "Lion Capital", "SG-SGD", 4.5);
            Organizer id = organizer(s, "Nusantara Modal", "ID-IDR", 4.0);
            offer(s, sg, "Lion Retail Growth", sectors.get(0), periods.get(1), repaymentTypes.get(0), 1.2);
            offer(s, sg, "Lion Kitchen Fund", sectors.get(1), periods.get(2), repaymentTypes.get(1), 1.5);
            offer(s, id, "Tani Maju", sectors.get(2), periods.get(0), repaymentTypes.get(0), 1.8);

            // Loans of other borrowers raising funds, which investors see in their listing.
            fundraising(s, offers.get(0), "Warung Sejahtera", 20000, 8000, "A corner shop restocking for the festive season.");
            fundraising(s, offers.get(1), "Kopi Pagi", 35000, 12000, "A coffee stall opening a second outlet.");
        }

        private Organizer organizer(Store s, String alias, String currency, double rating) {
            Organizer o = new Organizer();
            o.id = s.newId();
            o.alias = alias;
            o.currency = currency;
            o.rating = rating;
            organizers.add(o);
            return o;
        }

        private void offer(Store s, Organizer o, String alias, Option sector, Option term, Option type, double rate) {
            Offer f = new Offer();
            f.id = s.newId();
            f.alias = alias;
            f.organizer = o;
            f.sector = sector;
            f.term = term;
            f.repaymentType = type;
            f.frequency = frequencies.get(0);
            f.monthlyRate = rate;
            f.adminFee = 2;
            f.securedFee = 1;
            f.lateFee = 5;
            offers.add(f);
        }

        private void fundraising(Store s, Offer f, String alias, double amount, double raised, String story) {
            Loan l = newLoan(s, f, null, "SME borrower", amount);
            l.alias = alias;
            l.status = "fundraising";
            l.fundraised = raised;
            l.shortDescription = story;
        }

        Loan newLoan(Store s, Offer f, String userId, String name, double amount) {
            Loan l = new Loan();
            l.id = s.newId();
            l.userId = userId;
            l.borrowerName = name;
            l.borrowerId = s.newId();
            l.offer = f;
            l.amount = amount;
            l.status = "draft";
            l.createdAt = Store.now();
            l.alias = "LOAN-" + (nextLoanNo++);
            loans.add(l);
            return l;
        }

        Offer offer(String id) {
            for (Offer f : offers) if (f.id.equals(id)) return f;
            return null;
        }

        Loan loan(String id) {
            for (Loan l : loans) if (l.id.equals(id)) return l;
            return null;
        }

        List<Option> attribute(String code) {
            if ("loan_period".equals(code)) return periods;
            if ("loan_sector".equals(code)) return sectors;
            if ("loan_repayment_type".equals(code)) return repaymentTypes;
            if ("loan_frequency".equals(code)) return frequencies;
            return null;
        }
    }

    private LoanEndpoints() {
    }

    static void register(BackendServer server) {
        final Store s = server.getStore();
        final State st = new State(s);
        server.on("/loan_service/user/loan/myprofile/get", r -> myProfile(r));
        server.on("/loan_service/user/common_attribute/value/get/all", r -> commonAttributes(st, r));
        server.on("/loan_service/user/attribute/value/get", r -> attributeValues(st, r));
        server.on("/loan_service/user/exchangerate/get", r -> quotes(s, st, r));
        server.on("/loan_service/user/loan/parameter/category/loanOverview", r -> overview(s, st, r));
        server.on("/loan_service/user/loan/save", r -> save(s, st, r));
        server.on("/loan_service/user/loan/myapplication/listing", r -> myLoans(st, r, true));
        server.on("/loan_service/user/loan/myloan/listing", r -> myLoans(st, r, false));
        server.on("/loan_service/user/investor/loan/list", r -> investorListing(s, st, r));
    }

    /* ------------------------------------------------------------------ borrower profile */

    /** The user's borrower profile (the borrower record is the user's own profile id). */
    static JsonObject myProfile(Request r) {
        Store.User u = r.user();
        return reply(16134, "Loan profile retrieved.", obj("id", u.id, "borrower_user_profile_id", u.id,
                "country_code", u.countryCode, "rating", "0", "is_empty", true, "created_at", u.createdAt,
                "user", obj("id", u.id, "name", u.name, "full_name", u.name, "email", u.email,
                        "user_type", u.userType, "host_country_code", u.countryCode, "dob", u.dob,
                        "mobile_no", obj("dialing_code", u.dialingCode, "mobile_number", u.mobileNumber),
                        "user_status", u.userStatus)));
    }

    /* ------------------------------------------------------------------ attributes */

    /** Every loan attribute list, each with its options under "none". */
    static JsonObject commonAttributes(State st, Request r) {
        r.user();
        JsonArray list = new JsonArray();
        String[] codes = {"loan_period", "loan_sector", "loan_repayment_type", "loan_frequency"};
        for (String code : codes) {
            JsonArray options = new JsonArray();
            for (Option o : st.attribute(code)) options.add(obj("id", o.id, "code", o.id, "value", o.value));
            JsonObject byCountry = new JsonObject();
            byCountry.add("none", options);
            list.add(obj("attribute", obj("code", code), "list", byCountry));
        }
        return reply(16034, "Loan attributes retrieved.", list);
    }

    /** The options of one attribute list (?attribute=loan_period, loan_sector, ...). */
    static JsonObject attributeValues(State st, Request r) {
        r.user();
        List<Option> options = st.attribute(r.need("attribute"));
        if (options == null) return reply(NOT_FOUND, "No such attribute: " + r.param("attribute"), null);
        JsonArray list = new JsonArray();
        for (Option o : options) list.add(obj("attribute_value", o.value, "attribute_value_id", o.id));
        return reply(16238, "Attribute values retrieved.", list);
    }

    /* ------------------------------------------------------------------ offers */

    /** An amount of one country currency ("SG-SGD") in another. */
    static double convert(double amount, String from, String to) {
        Double f = USD_VALUE.get(currencyOf(from));
        Double t = USD_VALUE.get(currencyOf(to));
        if (f == null || t == null || currencyOf(from).equals(currencyOf(to))) return amount;
        return amount * f / t;
    }

    static String currencyOf(String countryCurrency) {
        if (countryCurrency == null) return "";
        int dash = countryCurrency.indexOf('-');
        return dash < 0 ? countryCurrency : countryCurrency.substring(dash + 1);
    }

    /** Interest over the whole term of an amount at the offer's monthly rate. */
    static double interest(Offer f, double amount) {
        return round(amount * f.monthlyRate / 100 * f.term.months);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * The offers that match the filters (loan_sector_id, loan_term_id, loan_repayment_type_id,
     * interest_rate_from/_to), each quoted for the amount the borrower asks in the borrower's
     * currency (from_country_currency_code): the amount in the organiser's currency and the total
     * repayment in both.
     */
    static JsonObject quotes(Store s, State st, Request r) {
        r.user();
        String from = r.param("from_country_currency_code") != null ? r.param("from_country_currency_code") : "SG-SGD";
        double amount;
        try {
            amount = Double.parseDouble(r.need("amount").replace(",", ""));
        } catch (NumberFormatException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        if (amount <= 0) return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        String sector = r.param("loan_sector_id");
        String term = r.param("loan_term_id");
        String type = r.param("loan_repayment_type_id");
        double rateFrom = r.param("interest_rate_from") != null ? Double.parseDouble(r.param("interest_rate_from")) : -1;
        double rateTo = r.param("interest_rate_to") != null ? Double.parseDouble(r.param("interest_rate_to")) : -1;
        List<JsonObject> found = new ArrayList<>();
        for (Offer f : st.offers) {
            if (sector != null && !sector.equals(f.sector.id)) continue;
            if (term != null && !term.equals(f.term.id)) continue;
            if (type != null && !type.equals(f.repaymentType.id)) continue;
            if (rateFrom >= 0 && rateTo >= 0 && (f.monthlyRate < rateFrom || f.monthlyRate > rateTo)) continue;
            String to = f.organizer.currency;
            double toAmount = round(convert(amount, from, to));
            double toTotal = round(toAmount + interest(f, toAmount));
            Store.Country fromCountry = s.country(from.split("-")[0]);
            Store.Country toCountry = s.country(to.split("-")[0]);
            found.add(obj("from_country_currency_code", from, "from_amount", String.valueOf(amount),
                    "from_symbol", fromCountry == null ? "" : fromCountry.symbol,
                    "to_country_currency_code", to, "to_amount", String.valueOf(toAmount),
                    "to_symbol", toCountry == null ? "" : toCountry.symbol,
                    "dispaly_rate", round(convert(1, from, to) * 10000) / 10000.0,
                    "total_repayment", round(convert(toTotal, to, from)), "to_total_repayment", toTotal,
                    "corporate_info", obj("profile_image_url", null), "info", offerInfo(f)));
        }
        return HomeEndpoints.page(16420, "Loan offers retrieved.", found, r);
    }

    /** An offer as the quote list carries it. */
    static JsonObject offerInfo(Offer f) {
        return obj("id", f.id, "alias", f.alias, "loan_organizer_id", f.organizer.id,
                "interest_rate", String.valueOf(f.monthlyRate), "interest_rate_monthly", f.monthlyRate,
                "admin_fee", String.valueOf(f.adminFee), "secured_fee", String.valueOf(f.securedFee),
                "late_payment_fee", String.valueOf(f.lateFee), "is_secured_fee_percent", "1",
                "is_late_payment_fee_percent", "1", "min_raised_percentage", String.valueOf(f.minRaisedPercent),
                "loan_sector_id", f.sector.id, "loan_sector", f.sector.json(),
                "loan_term_id", f.term.id, "loan_term", f.term.json(),
                "loan_repayment_type_id", f.repaymentType.id, "loan_repayment_type", f.repaymentType.json(),
                "loan_fundraising_period", obj("id", "fp_30", "value", "30 Days"));
    }

    /** The organiser as the overview and the application lists carry it. */
    static JsonObject organizerJson(Organizer o) {
        return obj("id", o.id, "alias", o.alias, "country_currency_code", o.currency, "timezone", o.timezone,
                "performance_metrics", obj("rating", o.rating), "corporate_info", obj("profile_image_url", null),
                "loan_organizer_story", o.alias + " arranges working-capital loans for small businesses.");
    }

    /**
     * One offer (loan_category_id) for an amount (loan_amount, in the organiser's currency): the
     * fees, the repayment overview and the monthly repayment statements.
     */
    static JsonObject overview(Store s, State st, Request r) {
        r.user();
        Offer f = st.offer(r.need("loan_category_id"));
        if (f == null) return reply(NOT_FOUND, "This loan offer is no longer available.", null);
        double amount;
        try {
            amount = Double.parseDouble(r.need("loan_amount").replace(",", ""));
        } catch (NumberFormatException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        if (amount <= 0) return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        double interest = interest(f, amount);
        double admin = round(amount * f.adminFee / 100);
        double secured = round(amount * f.securedFee / 100);
        JsonObject repayment = new JsonObject();
        repayment.addProperty("Principal Repayment", amount);
        repayment.addProperty("Interest Repayment", interest);
        repayment.addProperty("Loan Administration Fee", admin);
        repayment.addProperty("Secured Loan Fee", secured);
        repayment.addProperty("Frozen Savings Deposit", 0);
        repayment.addProperty("amount_disbursed", round(amount - admin - secured));
        repayment.addProperty("total_repayment", round(amount + interest));
        repayment.addProperty("total_repayment_cycle", f.term.months);
        List<JsonObject> statements = new ArrayList<>();
        Calendar due = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 1; i <= f.term.months; i++) {
            due.add(Calendar.MONTH, 1);
            double principal = "lr_fixed".equals(f.repaymentType.id) || i == f.term.months
                    ? round(amount / ("lr_fixed".equals(f.repaymentType.id) ? f.term.months : 1)) : 0;
            double cycleInterest = round(interest / f.term.months);
            statements.add(obj("statement_no", String.valueOf(i), "statement_repayment_cycle", String.valueOf(i),
                    "due_date", day.format(due.getTime()), "total_amount", String.valueOf(round(principal + cycleInterest)),
                    "due_repayment", String.valueOf(round(principal + cycleInterest)), "total_paid", "0",
                    "total_arrears", 0, "total_amount_to_pay", round(principal + cycleInterest), "is_repaid", "0"));
        }
        JsonObject category = obj("id", f.id, "alias", f.alias, "interest_rate", String.valueOf(f.monthlyRate),
                "loan_sector_id", f.sector.id, "loan_sector", f.sector.json(),
                "loan_term_id", f.term.id, "loan_term", f.term.json(),
                "loan_repayment_type_id", f.repaymentType.id, "loan_repayment_type", f.repaymentType.json(),
                "loan_frequency_id", f.frequency.id, "loan_frequency", f.frequency.json(),
                "admin_fee", String.valueOf(f.adminFee), "is_admin_fee_percent", "1",
                "secured_fee", String.valueOf(f.securedFee), "is_secured_fee_percent", "1",
                "late_payment_fee", String.valueOf(f.lateFee), "is_late_payment_fee_percent", "1",
                "loan_frozen_deposit_value", "0", "is_deposit_fee_percent", "1",
                "min_raised_percentage", String.valueOf(f.minRaisedPercent), "loan_organizer_id", f.organizer.id);
        JsonArray holding = new JsonArray();
        holding.add(obj("id", "ho_ewl", "module_code", "EWL", "is_supported", "1"));
        return reply(16154, "Loan overview retrieved.", obj("country_currency_code", f.organizer.currency,
                "loan_category", category, "loan_organizer", organizerJson(f.organizer),
                "repayment_overview", repayment, "holding_account_option", holding,
                "overview_loan_statement", Endpoint.array(statements)));
    }

    /* ------------------------------------------------------------------ applications */

    /**
     * Applies for an offer (loan_category, loan_amount): a new draft application of the user.
     * With a loan_id, the amount of the user's draft is changed instead.
     */
    static JsonObject save(Store s, State st, Request r) {
        Store.User u = r.user();
        double amount;
        try {
            amount = Double.parseDouble(r.need("loan_amount").replace(",", ""));
        } catch (NumberFormatException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        if (amount <= 0) return reply(INVALID_INPUT, "Please enter a valid loan amount.", null);
        if (r.param("loan_id") != null) {
            Loan l = st.loan(r.param("loan_id"));
            if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan application was not found.", null);
            if (!"draft".equals(l.status)) return reply(INVALID_INPUT, "Only a draft application can be changed.", null);
            l.amount = amount;
            return reply(16006, "Loan application saved.", obj("id", l.id));
        }
        Offer f = st.offer(r.need("loan_category"));
        if (f == null) return reply(NOT_FOUND, "This loan offer is no longer available.", null);
        Loan l = st.newLoan(s, f, u.id, u.name, amount);
        return reply(16004, "Loan application created.", obj("id", l.id, "loan_alias", l.alias, "status", l.status));
    }

    static boolean isApplication(Loan l) {
        return "draft".equals(l.status) || "reviewing".equals(l.status) || "rejected".equals(l.status);
    }

    /**
     * The user's loans, newest first, one page: the applications (draft, reviewing, rejected) or
     * the loans past review.
     */
    static JsonObject myLoans(State st, Request r, boolean applications) {
        Store.User u = r.user();
        List<JsonObject> found = new ArrayList<>();
        for (int i = st.loans.size() - 1; i >= 0; i--) {
            Loan l = st.loans.get(i);
            if (!u.id.equals(l.userId) || isApplication(l) != applications) continue;
            if ("Syariah".equalsIgnoreCase(r.param("loan_type"))) continue;
            found.add(loanRow(l));
        }
        return HomeEndpoints.page(16000, "Loans retrieved.", found, r);
    }

    static String statusName(String status) {
        if ("draft".equals(status)) return "Created on";
        if ("reviewing".equals(status)) return "Submitted on";
        if ("rejected".equals(status)) return "Rejected on";
        return status.substring(0, 1).toUpperCase(Locale.US) + status.substring(1).replace('_', ' ');
    }

    /** A loan as the application and loan lists carry it. */
    static JsonObject loanRow(Loan l) {
        Offer f = l.offer;
        double interest = interest(f, l.amount);
        JsonObject loan = obj("id", l.id, "loan_alias", l.alias, "loan_sector", f.sector.value,
                "loan_repayment_type", f.repaymentType.value, "loan_amount", String.valueOf(l.amount),
                "actual_loan_amount", String.valueOf(l.amount), "country_currency_code", f.organizer.currency,
                "fundraised_amount", String.valueOf(l.fundraised), "repayment_amount", String.valueOf(round(l.amount + interest)),
                "paid_amount", "0", "status", l.status, "tnc_accepted", "0");
        JsonArray status = new JsonArray();
        status.add(obj("created_at", l.createdAt, "description", statusName(l.status), "status", l.status,
                "status_name", statusName(l.status), "is_current", "1"));
        JsonArray borrowers = new JsonArray();
        borrowers.add(obj("id", l.borrowerId, "borrower_user_profile_id", l.userId, "full_name", l.borrowerName,
                "role", "leader", "rating", 0));
        return obj("loan", loan, "loan_term", obj("min_raised_percentage", String.valueOf(f.minRaisedPercent)),
                "loan_organizer", organizerJson(f.organizer), "loan_status", status, "loan_borrowers", borrowers);
    }

    /* ------------------------------------------------------------------ investing */

    /**
     * The loans raising funds, one page (Limit, page), those whose alias contains loan_alias when
     * it is given.
     */
    static JsonObject investorListing(Store s, State st, Request r) {
        Store.User u = r.user();
        String alias = r.param("loan_alias");
        List<JsonObject> found = new ArrayList<>();
        for (Loan l : st.loans) {
            if (!"fundraising".equals(l.status) || u.id.equals(l.userId)) continue;
            if (alias != null && !l.alias.toLowerCase(Locale.US).contains(alias.toLowerCase(Locale.US))) continue;
            found.add(listingRow(s, l));
        }
        int limit = Math.max(1, r.intParam("Limit", r.intParam("limit", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        int start = Math.min(found.size(), (page - 1) * limit);
        JsonObject answer = reply(16000, "Loans retrieved.",
                Endpoint.array(found.subList(start, Math.min(found.size(), start + limit))));
        answer.addProperty("total", found.size());
        return answer;
    }

    /** A loan raising funds as the investor listing carries it. */
    static JsonObject listingRow(Store s, Loan l) {
        Offer f = l.offer;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String start = day.format(c.getTime());
        c.add(Calendar.MONTH, f.term.months);
        String end = day.format(c.getTime());
        Store.Country country = s.country(f.organizer.currency.split("-")[0]);
        double interest = interest(f, l.amount);
        JsonArray borrowers = new JsonArray();
        borrowers.add(obj("id", l.borrowerId, "full_name", l.borrowerName, "role", "leader", "rating", 0));
        return obj("loan", obj("id", l.id, "loanID", l.alias, "loan_alias", l.alias, "loan_amount", String.valueOf(l.amount),
                        "actual_loan_amount", String.valueOf(l.amount), "fundraised_amount", String.valueOf(l.fundraised),
                        "country_currency_code", f.organizer.currency, "status", l.status,
                        "loan_sector", f.sector.value, "loan_term", f.term.value,
                        "loan_repayment_type", f.repaymentType.value, "is_fundraise_success_mode", 0,
                        "is_principal_guarantee", "1", "fundraise_type", "normal", "created_at", l.createdAt,
                        "repayment_amount", String.valueOf(round(l.amount + interest)), "paid_amount", "0"),
                "loan_organizer", obj("id", f.organizer.id, "alias", f.organizer.alias,
                        "country_currency_code", f.organizer.currency, "timezone", f.organizer.timezone,
                        "status", "active", "corporate_info", obj("profile_image_url", null)),
                "loan_information", obj("short_description", l.shortDescription, "area", country == null ? "" : country.name),
                "loan_borrowers", borrowers, "area", country == null ? "" : country.name,
                "country", country == null ? null : obj("code", country.code, "name", country.name),
                "days_left", l.daysLeft, "minimum_fundraise_percent", String.valueOf(f.minRaisedPercent),
                "return_per_month", String.valueOf(f.monthlyRate), "fundraise_start_date", l.createdAt,
                "loan_term_start_date", start, "loan_term_end_date", end);
    }

    static String today() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
