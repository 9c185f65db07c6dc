// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Loans and investing. Borrower: the loan attribute lists, the loan offers of the loan organisers
 * quoted for an amount (in the borrower's currency), the overview of one offer, applying (a draft
 * loan), a draft's detail, amount change, submission for review and deletion, the borrower's
 * applications and loans, and the borrower profile. Investor: the loans raising funds, the
 * smallest investment, the return of an amount, the service fees, investing from the e-wallet
 * after the password check (request, then complete), the receipt, and my investments. Loans and
 * investments are kept here, per server; amounts are computed from the offer's monthly interest
 * rate and term. Status codes are the ones the app's loan screens test for success (16000, 16002,
 * 16004, 16006, 16012, 16034, 16047, 16107, 16134, 16154, 16163, 16238, 16365, 16374, 16420,
 * 9092, 9100).
 */
final class LoanEndpoints {

    static final int NOT_FOUND = 16404;
    static final int INVALID_INPUT = 16422;

    /** Value of one unit of each currency in US dollars, for the quotes across currencies (none is known for MMK). */
    static final Map<String, Double> USD_VALUE = new LinkedHashMap<>();

    static {
        USD_VALUE.put("SGD", 0.74);
        USD_VALUE.put("IDR", 0.000064);
        USD_VALUE.put("MYR", 0.21);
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

    /** An investment of a user in a loan, requested and then completed (paid from the e-wallet). */
    static final class Investment {
        String transactionID;
        String userId;
        Loan loan;
        /** In the loan's currency. */
        double amount;
        /** What the wallet pays, in its currency (amount and the fee). */
        double paid;
        double fee;
        String walletCurrency;
        double displayRate;
        String receiptNo;
        String createdAt;
        boolean completed;
    }

    /** A loan: an application (draft, reviewing, rejected) or a loan raising or repaying funds. */
    static final class Loan {
        String id;
        String userId;
        String borrowerName;
        String borrowerId;
        int borrowerAge;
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
        final List<Investment> investments = new ArrayList<>();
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
            Organizer mm = organizer(s, "Yangon Microfinance", "MM-MMK", 3.5);
            offer(s, sg, "Lion Retail Growth", sectors.get(0), periods.get(1), repaymentTypes.get(0), 1.2);
            offer(s, sg, "Lion Kitchen Fund", sectors.get(1), periods.get(2), repaymentTypes.get(1), 1.5);
            offer(s, id, "Tani Maju", sectors.get(2), periods.get(0), repaymentTypes.get(0), 1.8);
            Offer tea = offer(s, mm, "Yangon Tea Shops", sectors.get(1), periods.get(1), repaymentTypes.get(0), 2.0);

            // Loans of other borrowers raising funds, which investors see in their listing.
            fundraising(s, offers.get(0), "Warung Sejahtera", "Siti Rahma", 41, 20000, 8000,
                    "A corner shop restocking for the festive season.");
            fundraising(s, offers.get(1), "Kopi Pagi", "Ahmad Lee", 35, 35000, 12000,
                    "A coffee stall opening a second outlet.");
            fundraising(s, tea, "Shwe Tea House", "Aung Min", 29, 9000000, 2000000,
                    "A tea house buying a second stove.");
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

        private Offer offer(Store s, Organizer o, String alias, Option sector, Option term, Option type, double rate) {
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
            return f;
        }

        private void fundraising(Store s, Offer f, String alias, String borrower, int age, double amount,
                                 double raised, String story) {
            Loan l = newLoan(s, f, null, borrower, amount);
            l.borrowerAge = age;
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
        server.on("/loan_service/user/loan/detail", r -> loanDetail(st, r));
        server.on("/loan_service/user/loan/status/update", r -> submit(st, r));
        server.on("/loan_service/user/loan/delete", r -> delete(st, r));
        server.on("/loan_service/user/loan/myapplication/listing", r -> myLoans(st, r, true));
        server.on("/loan_service/user/loan/myloan/listing", r -> myLoans(st, r, false));
        server.on("/loan_service/user/investor/loan/list", r -> investorListing(s, st, r));
        server.on("/loan_service/user/investor/loan/detail", r -> investorLoanDetail(s, st, r));
        server.on("/loan_service/user/fundraise_investment/loan_organizer", r -> investmentLimits(s, st, r));
        server.on("/loan_service/user/investment/return/calculate", r -> investmentReturn(st, r));
        server.on("/loan_service/user/corporate/service/fee/list", r -> serviceFees(s, r));
        server.on("/loan_service/user/investor/get/user_profile_id", r -> checkInvestor(r));
        server.on("/loan_service/user/investment/payment/request", r -> investRequest(s, st, r));
        server.on("/loan_service/user/investment/payment/complete", r -> investComplete(s, st, r));
        server.on("/loan_service/user/transaction/history/detail/refid", r -> receipt(st, r));
        server.on("/loan_service/user/investor/investment/list", r -> myInvestments(s, st, r));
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
        if (r.param("to_country_currency_code") != null && r.param("amount") == null) {
            return rate(s, from, r.param("to_country_currency_code"));
        }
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
            // An offer in a currency with no exchange rate to the borrower's cannot be quoted.
            if (!currencyOf(to).equals(currencyOf(from)) && !(USD_VALUE.containsKey(currencyOf(to)) && USD_VALUE.containsKey(currencyOf(from)))) continue;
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

    /** The rate of one country currency in another: how many units of "to" one unit of "from" buys. */
    static JsonObject rate(Store s, String from, String to) {
        Store.Country f = s.country(from.split("-")[0]);
        Store.Country t = s.country(to.split("-")[0]);
        if (f == null || t == null) return reply(NOT_FOUND, "This currency is not supported.", null);
        if (!f.currencyCode.equals(t.currencyCode) && (!USD_VALUE.containsKey(f.currencyCode) || !USD_VALUE.containsKey(t.currencyCode))) {
            return reply(NOT_FOUND, "There is no exchange rate from " + f.currencyCode + " to " + t.currencyCode + ".", null);
        }
        return reply(16420, "Exchange rate retrieved.", obj("from_country_currency_code", from,
                "to_country_currency_code", to, "display_rate", round(convert(1, from, to) * 10000) / 10000.0,
                "from_symbol", f.symbol, "to_symbol", t.symbol));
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

    /** One of the user's loans (loan_id) with its borrower, information, organiser and status. */
    static JsonObject loanDetail(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan was not found.", null);
        JsonObject row = loanRow(l);
        JsonObject loan = row.getAsJsonObject("loan");
        loan.addProperty("group_loan_amount", String.valueOf(l.amount));
        loan.addProperty("group_repayment_amount", loan.get("repayment_amount").getAsString());
        JsonArray borrowers = new JsonArray();
        borrowers.add(obj("id", l.borrowerId, "loan_id", l.id, "role", "leader", "fully_filled", false,
                "loan_amount", String.valueOf(l.amount), "total_repayment_amount", loan.get("repayment_amount").getAsString(),
                "country_currency_code", l.offer.organizer.currency,
                "borrower", obj("id", l.borrowerId, "borrower_user_profile_id", l.userId, "full_name", l.borrowerName)));
        return reply(16002, "Loan retrieved.", obj("loan", loan, "loan_borrower", borrowers,
                "loan_information", obj("id", l.id, "loan_category_id", l.offer.id, "reference_id", l.id, "fully_filled", false),
                "loan_organizer", row.get("loan_organizer"), "loan_status", row.get("loan_status"),
                "loan_term", row.get("loan_term")));
    }

    /** Submits the user's draft (loan_id, status=reviewing) for review. */
    static JsonObject submit(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan application was not found.", null);
        if (!"reviewing".equals(r.need("status"))) return reply(INVALID_INPUT, "This change is not allowed.", null);
        if (!"draft".equals(l.status)) return reply(INVALID_INPUT, "This application has already been submitted.", null);
        if (l.amount <= 0) return reply(INVALID_INPUT, "Please enter your requested loan amount.", null);
        l.status = "reviewing";
        l.createdAt = Store.now();
        return reply(16006, "Your loan application has been submitted.", obj("id", l.id, "status", l.status));
    }

    /** Deletes the user's draft (loan_id). */
    static JsonObject delete(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan application was not found.", null);
        if (!"draft".equals(l.status)) return reply(INVALID_INPUT, "Only a draft application can be deleted.", null);
        st.loans.remove(l);
        return reply(16012, "Your loan application has been deleted.", obj("id", l.id));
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

    /** A loan raising funds (loan_id) as investors see it: its borrowers, story and organiser. */
    static JsonObject investorLoanDetail(Store s, State st, Request r) {
        r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || l.userId != null && !"fundraising".equals(l.status)) {
            return reply(NOT_FOUND, "The loan was not found.", null);
        }
        Organizer o = l.offer.organizer;
        Store.Country c = s.country(o.currency.split("-")[0]);
        JsonObject borrower = obj("name", l.borrowerName, "age", l.borrowerAge, "type_of_business", l.offer.sector.value,
                "about_my_business", l.shortDescription, "selfie_image", null);
        JsonArray borrowers = new JsonArray();
        borrowers.add(obj("name", l.borrowerName, "age", l.borrowerAge, "role", "leader", "borrower", borrower));
        return reply(16002, "Loan retrieved.", obj("borrower", borrower,
                "loan_information", obj("loan_media", new JsonArray()), "loan_borrowers", borrowers,
                "loan_organizer", obj("alias", o.alias, "city", c == null ? "" : c.name, "country", c == null ? "" : c.name,
                        "loan_organizer_mission", "Working capital for small businesses.",
                        "loan_organizer_story", o.alias + " arranges working-capital loans for small businesses.",
                        "reason_for_collaboration", "Borrowers repay in small monthly amounts.", "logo", null)));
    }

    /** The smallest investment and its step in an organiser's loans (loan_organizer_id): 100 and 100 of its currency. */
    static JsonObject investmentLimits(Store s, State st, Request r) {
        r.user();
        String id = r.need("loan_organizer_id");
        Organizer o = null;
        for (Organizer x : st.organizers) if (x.id.equals(id)) o = x;
        if (o == null) return reply(NOT_FOUND, "The loan organiser was not found.", null);
        Store.Country c = s.country(o.currency.split("-")[0]);
        JsonObject currency = obj("code", o.currency, "country_code", c.code, "currency_code", c.currencyCode,
                "currency", obj("code", c.currencyCode, "name", c.currencyName, "symbol", c.symbol,
                        "denomination", c.denomination),
                "country", obj("code", c.code, "name", c.name, "dialing_code", c.dialingCode));
        return reply(16365, "Investment limits retrieved.", obj("id", o.id, "reference_id", o.id,
                "country_currency", currency, "minimum_amount", "100", "incremental_amount", "100"));
    }

    /**
     * What an investment (amount, in the loan's currency) in a loan (loan_id) returns: the loan's
     * monthly rate on the amount over the loan's term, paid back in monthly statements.
     */
    static JsonObject investmentReturn(State st, Request r) {
        r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null) return reply(NOT_FOUND, "The loan was not found.", null);
        double amount;
        try {
            amount = Double.parseDouble(r.need("amount").replace(",", ""));
        } catch (NumberFormatException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        Offer f = l.offer;
        double interest = interest(f, amount);
        JsonArray statements = new JsonArray();
        Calendar due = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 1; i <= f.term.months; i++) {
            due.add(Calendar.MONTH, 1);
            double principal = i == f.term.months ? amount : 0;
            double cycleInterest = round(interest / f.term.months);
            JsonArray items = new JsonArray();
            items.add(obj("statement_item_type", "principal", "description", "Principal Repayment", "amount", principal));
            items.add(obj("statement_item_type", "interest", "description", "Interest Repayment", "amount", cycleInterest));
            statements.add(obj("loan_id", l.id, "statement_no", i, "statement_repayment_cycle", String.valueOf(i),
                    "due_date", day.format(due.getTime()), "due_repayment", day.format(due.getTime()),
                    "country_currency_code", f.organizer.currency,
                    "total_amount", round(principal + cycleInterest), "total_amount_to_pay", round(principal + cycleInterest),
                    "total_paid", 0, "total_arrears", 0, "is_repaid", 0, "is_current", i == 1 ? 1 : 0,
                    "loan_statement_items", items));
        }
        JsonObject result = obj("investor_interest", f.monthlyRate, "total_interest", String.valueOf(interest),
                "total_interest_repayment", interest, "total_return", round(amount + interest),
                "total_repayment_cycle", f.term.months, "total_statement", f.term.months, "loan_statements", statements);
        result.addProperty("Principal Repayment", amount);
        result.addProperty("Interest Repayment", interest);
        return reply(16163, "Investment return calculated.", result);
    }

    /** The service fees of a country (country_code): a flat fee on each investment, none on repayments, paid from the e-wallet. */
    static JsonObject serviceFees(Store s, Request r) {
        r.user();
        Store.Country c = s.country(r.need("country_code"));
        if (c == null) return reply(NOT_FOUND, "This country is not supported.", null);
        JsonArray modes = new JsonArray();
        modes.add(obj("payment_code", "EWA", "direction", "in", "is_default", true, "corporate_service_id", "cs_" + c.code));
        JsonObject investment = obj("fee", "1", "total_service_fee", "1", "total_service_fee_percentage", "0",
                "payment_mode", modes);
        JsonObject repayment = obj("fee", "0", "total_service_fee", "0", "total_service_fee_percentage", "0",
                "payment_mode", modes);
        JsonObject result = new JsonObject();
        result.add("Investment", investment);
        result.add("Repayment", repayment);
        return reply(9100, "Service fees retrieved.", result);
    }

    /** Whether the user may invest: an investor must have passed KYC (user_status "verified"). */
    static JsonObject checkInvestor(Request r) {
        Store.User u = r.user();
        boolean verified = "verified".equalsIgnoreCase(u.userStatus);
        return reply(16374, "Investor checked.", obj("user_profile_id", u.id, "require_kyc", !verified,
                "bank_account_is_verified", verified ? "1" : "0"));
    }

    /** The transaction PIN header: a token the password check gave this user. */
    static boolean pinOk(Store s, Request r, Store.User u) {
        return s.userOfToken(r.header("pin")) == u;
    }

    /**
     * An investment (loan_id, amount in the wallet's country_currency_code, to_amount in the
     * loan's currency, display_rate), after the password check (the "pin" header): refused when
     * the loan no longer raises funds, the amount is above what is still to raise, or the wallet
     * cannot pay it and the fee.
     */
    static JsonObject investRequest(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !"fundraising".equals(l.status)) return reply(NOT_FOUND, "This loan is no longer raising funds.", null);
        double paid;
        double amount;
        try {
            paid = Double.parseDouble(r.need("amount").replace(",", ""));
            amount = r.param("to_amount") != null ? Double.parseDouble(r.param("to_amount").replace(",", "")) : paid;
        } catch (NumberFormatException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        if (amount < 100 || paid <= 0) return reply(INVALID_INPUT, "The least you can invest is 100.", null);
        if (amount > l.amount - l.fundraised + 0.001) {
            return reply(INVALID_INPUT, "Only " + round(l.amount - l.fundraised) + " is still to be raised.", null);
        }
        String currency = r.need("country_currency_code");
        Store.Wallet wallet = null;
        for (Store.Wallet w : u.wallets) if (w.currency.equalsIgnoreCase(currency)) wallet = w;
        double fee = 1;
        if (wallet == null) return reply(INVALID_INPUT, "You have no " + currency + " wallet.", null);
        if (wallet.balance + 0.001 < paid + fee) return reply(INVALID_INPUT, "Insufficient balance.", null);
        Investment i = new Investment();
        i.transactionID = "IV" + s.newAccountId();
        i.userId = u.id;
        i.loan = l;
        i.amount = amount;
        i.paid = round(paid + fee);
        i.fee = fee;
        i.walletCurrency = wallet.currency;
        i.displayRate = r.param("display_rate") != null ? Double.parseDouble(r.param("display_rate")) : 1;
        i.createdAt = Store.now();
        st.investments.add(i);
        return reply(16047, "Investment requested.", obj("transaction_info", obj("transactionID", i.transactionID,
                "amount", String.valueOf(i.paid), "country_currency_code", i.walletCurrency)));
    }

    /** Completes a requested investment (transactionID): the wallet pays, the loan raises the amount. */
    static JsonObject investComplete(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Investment i = investment(st, r.need("transactionID"), u);
        if (i == null || i.completed) return reply(NOT_FOUND, "The investment was not found.", null);
        Store.Wallet wallet = null;
        for (Store.Wallet w : u.wallets) if (w.currency.equalsIgnoreCase(i.walletCurrency)) wallet = w;
        if (wallet == null || wallet.balance + 0.001 < i.paid) return reply(INVALID_INPUT, "Insufficient balance.", null);
        if (i.amount > i.loan.amount - i.loan.fundraised + 0.001) {
            return reply(INVALID_INPUT, "Only " + round(i.loan.amount - i.loan.fundraised) + " is still to be raised.", null);
        }
        wallet.balance = round(wallet.balance - i.paid);
        i.loan.fundraised = round(i.loan.fundraised + i.amount);
        i.completed = true;
        i.receiptNo = "RC" + i.transactionID.substring(2);
        u.transactions.add(obj("id", s.newId(), "transaction_no", i.transactionID, "transactionID", i.transactionID,
                "module_code", "loan", "description", "Investment in " + i.loan.alias, "payment_code", "EWA",
                "country_currency_code", i.walletCurrency, "amount", String.valueOf(-i.paid), "status", "completed",
                "created_at", i.createdAt));
        return reply(16107, "Your investment is complete.", obj("transactionID", i.transactionID,
                "reference_transactionID", i.receiptNo));
    }

    static Investment investment(State st, String transactionID, Store.User u) {
        for (Investment i : st.investments) {
            if (i.transactionID.equals(transactionID) && i.userId.equals(u.id)) return i;
        }
        return null;
    }

    /** The receipt of a completed investment (transactionID). */
    static JsonObject receipt(State st, Request r) {
        Store.User u = r.user();
        Investment i = investment(st, r.need("transactionID"), u);
        if (i == null || !i.completed) return reply(NOT_FOUND, "The transaction was not found.", null);
        String loanCurrency = i.loan.offer.organizer.currency;
        JsonObject transaction = obj("transactionID", i.transactionID, "transaction_type", "Investment",
                "transaction_type_code", "investment_out", "transaction_type_desc", "Investment",
                "total_amount", -i.amount, "transaction_amount", String.valueOf(i.amount),
                "country_currency_code", loanCurrency, "created_at", i.createdAt, "items", new JsonArray());
        JsonArray payment = new JsonArray();
        payment.add(obj("transactionID", i.transactionID, "user_profile_id", u.id, "module_code", "loan",
                "payment_code", "EWA", "payment_mode_name", "SLIDE Wallet", "country_currency_code", i.walletCurrency,
                "amount", String.valueOf(i.paid), "net_amount", String.valueOf(round(i.paid - i.fee)),
                "fee", String.valueOf(i.fee), "created_at", i.createdAt));
        JsonObject loan = obj("receipt_no", i.receiptNo,
                "request", obj("display_rate", String.valueOf(i.displayRate), "to_amount", String.valueOf(i.amount),
                        "amount", String.valueOf(round(i.paid - i.fee)), "country_currency_code", i.walletCurrency),
                "loan", obj("id", i.loan.id, "loan_alias", i.loan.alias, "country_currency_code", loanCurrency));
        return reply(9092, "Transaction retrieved.", obj("transaction", transaction, "payment", payment, "loan", loan,
                "transaction_items", new JsonArray()));
    }

    /**
     * The loans the user invested in, of one stage (status: fundraising, servicing or closed),
     * those whose alias contains loan_alias when it is given, one page (Limit, page), each with
     * what the user put in and the return it is expected to bring.
     */
    static JsonObject myInvestments(Store s, State st, Request r) {
        Store.User u = r.user();
        String stage = r.param("status") == null ? "fundraising" : r.param("status").toLowerCase(Locale.US);
        String alias = r.param("loan_alias");
        Map<Loan, Double> invested = new LinkedHashMap<>();
        for (Investment i : st.investments) {
            if (!i.completed || !i.userId.equals(u.id)) continue;
            invested.put(i.loan, invested.containsKey(i.loan) ? invested.get(i.loan) + i.amount : i.amount);
        }
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Loan, Double> e : invested.entrySet()) {
            Loan l = e.getKey();
            String loanStage = "fundraising".equals(l.status) || "pending_disburse".equals(l.status) ? "fundraising"
                    : "current".equals(l.status) || "late".equals(l.status) ? "servicing" : "closed";
            if (!stage.equals(loanStage)) continue;
            if (alias != null && !l.alias.toLowerCase(Locale.US).contains(alias.toLowerCase(Locale.US))) continue;
            double profit = interest(l.offer, e.getValue());
            JsonObject row = listingRow(s, l);
            row.addProperty("invested_amount", e.getValue());
            row.addProperty("expected_profit", profit);
            row.addProperty("expected_return", round(e.getValue() + profit));
            row.addProperty("actual_profit", 0);
            row.addProperty("actual_return", 0);
            found.add(row);
        }
        int limit = Math.max(1, r.intParam("Limit", r.intParam("limit", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        int start = Math.min(found.size(), (page - 1) * limit);
        JsonObject answer = reply(16000, "Investments retrieved.",
                Endpoint.array(found.subList(start, Math.min(found.size(), start + limit))));
        answer.addProperty("total", found.size());
        return answer;
    }
}
