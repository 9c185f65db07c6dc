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

    /** What one borrower is due in one month of the loan, and what was paid of it. */
    static final class Statement {
        int no;
        String due;
        double principal;
        double interest;
        double paid;

        double total() {
            return round(principal + interest);
        }

        double toPay() {
            return round(total() - paid);
        }
    }

    /** A borrower of a loan: the share of its amount and the monthly statements that repay it. */
    static final class Borrower {
        String id;
        String userId;
        String name;
        double amount;
        final List<Statement> statements = new ArrayList<>();

        double repayment() {
            double t = 0;
            for (Statement st : statements) t += st.total();
            return round(t);
        }

        double paid() {
            double t = 0;
            for (Statement st : statements) t += st.paid;
            return round(t);
        }

        double outstanding() {
            return round(repayment() - paid());
        }

        /** The first statement not yet repaid (the last one once all are). */
        Statement current() {
            for (Statement st : statements) if (st.toPay() > 0.001) return st;
            return statements.isEmpty() ? null : statements.get(statements.size() - 1);
        }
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
        /** The borrowers, the one who applied (the group's leader) first. */
        final List<Borrower> borrowers = new ArrayList<>();
        /** The loan information the borrower completes: produce, area, story, and its photos (media ids). */
        String subSector;
        String area;
        String story;
        boolean informationSaved;
        final List<String> media = new ArrayList<>();
        boolean tncAccepted;
        /** The loan organiser's message when it rejected the application. */
        String message;
        /** Investors the back office recorded (name, country, amount), beside the users' own investments. */
        final List<String[]> investors = new ArrayList<>();
        /** The borrower's hold account: what was disbursed and not yet cashed out, and its history rows. */
        String holdAccountId;
        double holdBalance;
        final List<JsonObject> holdHistory = new ArrayList<>();

        Borrower borrower(String id) {
            for (Borrower b : borrowers) if (b.id.equals(id)) return b;
            return null;
        }

        double paid() {
            double t = 0;
            for (Borrower b : borrowers) t += b.paid();
            return round(t);
        }

        double repayment() {
            if (borrowers.isEmpty() || borrowers.get(0).statements.isEmpty()) return round(amount + interest(offer, amount));
            double t = 0;
            for (Borrower b : borrowers) t += b.repayment();
            return round(t);
        }
    }

    /** A user's borrower profile: the pages saved (personal information me, finance and ID; household finance; business profile). */
    static final class Profile {
        final Map<String, String> values = new LinkedHashMap<>();
        boolean me;
        boolean finance;
        boolean identity;
        boolean household;
        boolean business;

        boolean filled() {
            return me && finance && identity && household && business;
        }
    }

    /** A repayment or a cash-out the user requested and has not yet confirmed. */
    static final class Pending {
        String transactionID;
        String userId;
        Loan loan;
        Borrower borrower;
        /** In the loan's currency, and in the wallet's for a repayment. */
        double amount;
        double walletAmount;
        String walletCurrency;
        boolean cashOut;
    }

    /** The loan state of one server. */
    static final class State {
        final List<Option> periods = new ArrayList<>();
        final List<Option> sectors = new ArrayList<>();
        final List<Option> repaymentTypes = new ArrayList<>();
        final List<Option> frequencies = new ArrayList<>();
        /** A borrower's sources of income (the finance page), by the codes the app tells apart. */
        final List<Option> incomeSources = new ArrayList<>();
        final List<Organizer> organizers = new ArrayList<>();
        final List<Offer> offers = new ArrayList<>();
        final List<Loan> loans = new ArrayList<>();
        final List<Investment> investments = new ArrayList<>();
        final List<Pending> pending = new ArrayList<>();
        final Map<String, Profile> profiles = new LinkedHashMap<>();
        /** The receipts of the repayments and cash-outs: transactionID -> the history row. */
        final Map<String, JsonObject> receipts = new LinkedHashMap<>();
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
            incomeSources.add(new Option("Salary", "Salary", 0));
            incomeSources.add(new Option("Nature of Business", "Own business", 0));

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
            Borrower b = new Borrower();
            b.id = l.borrowerId;
            b.userId = userId;
            b.name = name;
            b.amount = amount;
            l.borrowers.add(b);
            loans.add(l);
            return l;
        }

        Profile profile(Store.User u) {
            if (!profiles.containsKey(u.id)) profiles.put(u.id, new Profile());
            return profiles.get(u.id);
        }

        Loan loanOfAlias(String alias) {
            for (Loan l : loans) if (l.alias.equalsIgnoreCase(alias)) return l;
            return null;
        }

        /** The loan and borrower of a loan_borrower id. */
        Loan loanOfBorrower(String borrowerId) {
            for (Loan l : loans) if (l.borrower(borrowerId) != null) return l;
            return null;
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
            if ("income_source".equals(code)) return incomeSources;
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
        server.on("/loan_service/user/loan/detail", r -> loanDetail(s, st, r));
        server.on("/loan_service/user/loan/status/update", r -> submit(st, r));
        server.on("/loan_service/user/loan/delete", r -> delete(st, r));
        server.on("/loan_service/user/loan/get/message", r -> message(st, r));
        server.on("/loan_service/user/loan/myapplication/listing", r -> myLoans(s, st, r, true));
        server.on("/loan_service/user/loan/myloan/listing", r -> myLoans(s, st, r, false));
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
        server.on("/loan_service/user/info_common/list", r -> infoTexts(r));
        server.on("/loan_service/user/loan_investor/list", r -> loanInvestors(s, st, r));
        server.on("/holdingaccount_service/user/holdingaccounts/get", r -> holdAccounts(st, r));
        server.on("/loan_service/user/loan/repayment/schedule/overview", r -> repaymentOverview(st, r));
        server.on("/loan_service/user/loan/repayment/schedule/detail", r -> repaymentDetail(st, r));
        server.on("/loan_service/user/loan_statement/current", r -> currentStatement(st, r));
        server.on("/loan_service/user/loan/repay/request", r -> repayRequest(s, st, r));
        server.on("/loan_service/user/loan/repay/complete", r -> repayComplete(s, st, r));
        server.on("/loan_service/user/loan/group/detail", r -> groupDetail(st, r));
        server.on("/loan_service/user/loan/repay/group/request", r -> repayGroupRequest(s, st, r));
        server.on("/loan_service/user/loan/repay/group/complete", r -> repayComplete(s, st, r));
        server.on("/holdingaccount_service/user/withdrawal/channel", r -> withdrawalChannels(r));
        server.on("/holdingaccount_service/user/holdingaccount/withdrawal/request", r -> withdrawalRequest(s, st, r));
        server.on("/holdingaccount_service/user/holdingaccount/withdrawal/complete", r -> withdrawalComplete(s, st, r));
        server.on("/holdingaccount_service/user/history/list", r -> holdHistory(s, st, r));
        server.on("/holdingaccount_service/user/transaction/history/detail/refid", r -> receipt(st, r));
        server.on("/loan_service/user/borrower_information/view", r -> borrowerPage(st, r));
        server.on("/loan_service/user/borrower_information/save", r -> saveBorrowerPage(st, r));
        server.on("/loan_service/user/borrower_information/photo/upload", r -> picture(server, r, "photo"));
        server.on("/loan_service/user/loan/borrower_personal_information/selfie/upload", r -> picture(server, r, "selfie"));
        server.on("/loan_service/user/loan/borrower_personal_information/idfront/upload", r -> picture(server, r, "idfront"));
        server.on("/loan_service/user/loan/borrower_personal_information/idback/upload", r -> picture(server, r, "idback"));
        server.on("/loan_service/user/loan/borrower_business_profile/selfie/upload", r -> picture(server, r, "business"));
        server.on("/loan_service/user/loan/borrower_business_profile/listing", r -> businessProfile(st, r));
        server.on("/loan_service/user/loan/borrower_business_profile/save", r -> saveBusinessProfile(st, r));
        server.on("/loan_service/user/loan/borrower_personal_information/detail", r -> personalInformation(st, r));
        server.on("/loan_service/user/loan/borrower_personal_information/save", r -> savePersonalInformation(st, r));
        server.on("/loan_service/user/loan/information/detail", r -> loanInformation(st, r));
        server.on("/loan_service/user/loan/information/save", r -> saveLoanInformation(st, r));
        server.on("/loan_service/user/loan/media/listing", r -> loanMedia(st, r));
        server.on("/loan_service/user/loan/media/save", r -> saveLoanMedium(s, st, r));
        server.on("/loan_service/user/loan/media/delete", r -> deleteLoanMedium(st, r));
        server.on("/loan_service/user/loan/term/detail", r -> loanTerms(st, r));
        server.on("/loan_service/user/loan/tnc/accept", r -> acceptTerms(st, r));
        server.on("/loan_service/user/loan_organizer/terms", r -> organizerTerms(st, r));
        server.on("/loan_service/user/loan_organizer/detail", r -> organizerDetail(st, r));
        server.on("/loan_service/user/loan/borrower/detail", r -> loanBorrower(s, st, r));
        server.on("/backoffice/loan/arrange", r -> arrange(s, st, r));
        server.on("/backoffice/loan/review", r -> review(st, r));
        server.on("/backoffice/loan/invest", r -> investorInvests(st, r));
        server.on("/backoffice/loan/disburse", r -> disburse(s, st, r));
        server.on("/backoffice/loan/member", r -> addMember(s, st, r));
        server.on("/backoffice/loan/repaid", r -> repaidInFull(st, r));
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
        String[] codes = {"loan_period", "loan_sector", "loan_repayment_type", "loan_frequency", "income_source"};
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

    /** A picture that was never uploaded: its name and sizes are empty. */
    static JsonObject noImage() {
        return obj("name", null, "url", obj("o", null, "l", null, "m", null, "s", null));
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
        Borrower preview = new Borrower();
        preview.id = "preview";
        preview.amount = amount;
        schedule(f, preview);
        for (Statement due : preview.statements) statements.add(statementJson(null, f, preview, due));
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
     * With a loan_id, the amount of the user's draft or rejected application is changed instead.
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
            if (!"draft".equals(l.status) && !"rejected".equals(l.status)) return reply(INVALID_INPUT, "Only a draft or rejected application can be changed.", null);
            l.amount = amount;
            l.borrowers.get(0).amount = amount;
            String repayment = String.valueOf(l.repayment());
            return reply(16006, "Loan application saved.", obj("id", l.id, "loan_amount", String.valueOf(l.amount),
                    "repayment_amount", repayment, "group_loan_amount", String.valueOf(l.amount),
                    "group_repayment_amount", repayment));
        }
        Offer f = st.offer(r.need("loan_category"));
        if (f == null) return reply(NOT_FOUND, "This loan offer is no longer available.", null);
        Loan l = st.newLoan(s, f, u.id, u.name, amount);
        return reply(16004, "Loan application created.", obj("id", l.id, "loan_alias", l.alias, "status", l.status));
    }

    /** One of the user's loans (loan_id) with its borrowers, information, organiser, status and statements. */
    static JsonObject loanDetail(Store s, State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan was not found.", null);
        JsonObject row = loanRow(s, l);
        JsonObject loan = row.getAsJsonObject("loan");
        loan.addProperty("group_loan_amount", String.valueOf(l.amount));
        loan.addProperty("group_repayment_amount", loan.get("repayment_amount").getAsString());
        boolean profileFilled = st.profile(u).filled();
        JsonArray borrowers = new JsonArray();
        for (Borrower b : l.borrowers) {
            boolean mine = u.id.equals(b.userId);
            borrowers.add(obj("id", b.id, "loan_id", l.id, "role", b == l.borrowers.get(0) ? "leader" : "member",
                    "fully_filled", mine ? profileFilled : true, "loan_amount", String.valueOf(b.amount),
                    "total_repayment_amount", String.valueOf(b.statements.isEmpty() ? round(b.amount + interest(l.offer, b.amount)) : b.repayment()),
                    "total_paid", String.valueOf(b.paid()), "country_currency_code", l.offer.organizer.currency,
                    "borrower", obj("id", b.id, "borrower_user_profile_id", b.userId, "full_name", b.name, "rating", 0,
                            "profile_image_url", noImage(), "user", obj("name", b.name)),
                    "loan_statements", statementsJson(l, b)));
        }
        JsonObject organizer = row.getAsJsonObject("loan_organizer");
        organizer.add("terms_and_condition_url", obj("url", "http://" + r.header("host") + "/loan_service/user/loan_organizer/terms?loan_organizer_id=" + l.offer.organizer.id));
        JsonObject result = obj("loan", loan, "loan_borrower", borrowers,
                "loan_information", obj("id", l.id, "loan_category_id", l.offer.id, "loan_information_type", "loan",
                        "reference_id", l.id, "fully_filled", l.informationSaved && !l.media.isEmpty()),
                "loan_organizer", organizer, "loan_status", row.get("loan_status"), "loan_term", row.get("loan_term"));
        if (row.has("statement")) result.add("statement", row.get("statement"));
        return reply(16002, "Loan retrieved.", result);
    }

    /** Submits the user's draft or rejected application (loan_id, status=reviewing) for review. */
    static JsonObject submit(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan application was not found.", null);
        if (!"reviewing".equals(r.need("status"))) return reply(INVALID_INPUT, "This change is not allowed.", null);
        if (!"draft".equals(l.status) && !"rejected".equals(l.status)) return reply(INVALID_INPUT, "This application has already been submitted.", null);
        if (l.amount <= 0) return reply(INVALID_INPUT, "Please enter your requested loan amount.", null);
        l.status = "reviewing";
        l.createdAt = Store.now();
        return reply(16006, "Your loan application has been submitted.", obj("id", l.id, "status", l.status));
    }

    /** The loan organiser's message (the page's HTML) on the user's rejected application (loan_id). */
    static JsonObject message(State st, Request r) {
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !r.user().id.equals(l.userId) || l.message == null) return reply(NOT_FOUND, "There is no message for this application.", null);
        return reply(16002, "Message retrieved.", new com.google.gson.JsonPrimitive(l.message));
    }

    /** Deletes the user's draft or rejected application (loan_id). */
    static JsonObject delete(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan application was not found.", null);
        if (!"draft".equals(l.status) && !"rejected".equals(l.status)) return reply(INVALID_INPUT, "Only a draft or rejected application can be deleted.", null);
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
    static JsonObject myLoans(Store s, State st, Request r, boolean applications) {
        Store.User u = r.user();
        List<JsonObject> found = new ArrayList<>();
        for (int i = st.loans.size() - 1; i >= 0; i--) {
            Loan l = st.loans.get(i);
            if (!u.id.equals(l.userId) || isApplication(l) != applications) continue;
            if ("Syariah".equalsIgnoreCase(r.param("loan_type"))) continue;
            found.add(loanRow(s, l));
        }
        return HomeEndpoints.page(16000, "Loans retrieved.", found, r);
    }

    static String statusName(String status) {
        if ("draft".equals(status)) return "Created on";
        if ("reviewing".equals(status)) return "Submitted on";
        if ("rejected".equals(status)) return "Rejected on";
        if ("fundraising".equals(status)) return "Fundraise started on";
        if ("current".equals(status)) return "Current on";
        if ("completed".equals(status)) return "Completed on";
        return status.substring(0, 1).toUpperCase(Locale.US) + status.substring(1).replace('_', ' ');
    }

    /** A loan as the application and loan lists carry it, with its statement summary once it is repaid. */
    static JsonObject loanRow(Store s, Loan l) {
        Offer f = l.offer;
        JsonObject loan = obj("id", l.id, "loan_alias", l.alias, "loan_sector", f.sector.value,
                "loan_repayment_type", f.repaymentType.value, "loan_amount", String.valueOf(l.amount),
                "actual_loan_amount", String.valueOf(l.amount), "country_currency_code", f.organizer.currency,
                "fundraised_amount", String.valueOf(l.fundraised), "repayment_amount", String.valueOf(l.repayment()),
                "paid_amount", String.valueOf(l.paid()), "status", l.status, "tnc_accepted", l.tncAccepted ? "1" : "0");
        JsonArray status = new JsonArray();
        status.add(obj("created_at", l.createdAt, "description", statusName(l.status), "status", l.status,
                "status_code", l.status, "status_name", statusName(l.status), "is_current", "1",
                "days_left", String.valueOf(l.daysLeft), "expired_date", l.createdAt));
        JsonArray borrowers = new JsonArray();
        for (Borrower b : l.borrowers) {
            borrowers.add(obj("id", b.id, "borrower_user_profile_id", b.userId == null ? "" : b.userId, "full_name", b.name,
                    "role", b == l.borrowers.get(0) ? "leader" : "member", "rating", 0, "profile_image_url", noImage()));
        }
        JsonObject row = obj("loan", loan, "loan_term", obj("min_raised_percentage", String.valueOf(f.minRaisedPercent)),
                "loan_organizer", organizerJson(f.organizer), "loan_status", status, "loan_borrowers", borrowers);
        if (!l.borrowers.get(0).statements.isEmpty()) row.add("statement", loanSummary(l));
        return row;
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
        JsonObject row = s.addTransaction(u, "loan", "investment_out", "Investment", "debit", i.walletCurrency, i.paid,
                "Investment in " + i.loan.alias);
        row.addProperty("transactionID", i.transactionID);
        row.addProperty("transaction_no", i.transactionID);
        return reply(16107, "Your investment is complete.", obj("transactionID", i.transactionID,
                "reference_transactionID", i.receiptNo));
    }

    static Investment investment(State st, String transactionID, Store.User u) {
        for (Investment i : st.investments) {
            if (i.transactionID.equals(transactionID) && i.userId.equals(u.id)) return i;
        }
        return null;
    }

    /** The receipt of a completed investment, repayment or cash-out (transactionID). */
    static JsonObject receipt(State st, Request r) {
        Store.User u = r.user();
        JsonObject row = st.receipts.get(r.need("transactionID"));
        if (row != null && u.id.equals(row.get("user_profile_id").getAsString())) return movementReceipt(st, u, row);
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

    /** The receipt of a repayment, cash-out or disbursement, from its history row. */
    static JsonObject movementReceipt(State st, Store.User u, JsonObject row) {
        String id = row.get("transactionID").getAsString();
        // A debit's transaction amount is negative.
        double signed = Double.parseDouble(row.get("transaction_amount").getAsString());
        boolean out = signed < 0;
        double amount = Math.abs(signed);
        String toAmount = row.has("to_amount") ? row.get("to_amount").getAsString() : String.valueOf(amount);
        Loan loan = null;
        for (Loan l : st.loans) if (row.get("description").getAsString().endsWith(" " + l.alias)) loan = l;
        JsonObject transaction = row.deepCopy();
        transaction.addProperty("total_amount", out ? -amount : amount);
        transaction.add("items", new JsonArray());
        JsonArray payment = new JsonArray();
        payment.add(obj("transactionID", id, "user_profile_id", u.id, "module_code", "loan", "payment_code", "EWA",
                "payment_mode_name", "SLIDE Wallet", "country_currency_code", row.get("country_currency_code").getAsString(),
                "amount", String.valueOf(amount), "net_amount", String.valueOf(amount), "fee", "0",
                "created_at", row.get("created_at").getAsString()));
        return reply(9092, "Transaction retrieved.", obj("transaction", transaction, "payment", payment,
                "loan", obj("receipt_no", "RC" + id.substring(2),
                        "request", obj("display_rate", "1", "to_amount", toAmount, "amount", String.valueOf(amount),
                                "country_currency_code", row.get("country_currency_code").getAsString()),
                        "loan", loan == null ? null : obj("id", loan.id, "loan_alias", loan.alias,
                                "country_currency_code", loan.offer.organizer.currency)),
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

    /* ------------------------------------------------------------------ repayment statements */

    /**
     * The monthly statements of a borrower's share, from next month on: the offer's monthly
     * interest each month, and the principal spread evenly (fixed repayment) or repaid with the
     * last statement (interest only). Roundings fall to the last statement.
     */
    static void schedule(Offer f, Borrower b) {
        b.statements.clear();
        int months = f.term.months;
        double interest = interest(f, b.amount);
        boolean fixed = "lr_fixed".equals(f.repaymentType.id);
        Calendar due = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        double principalLeft = b.amount;
        double interestLeft = interest;
        for (int i = 1; i <= months; i++) {
            due.add(Calendar.MONTH, 1);
            Statement st = new Statement();
            st.no = i;
            st.due = day(due);
            st.principal = i == months ? round(principalLeft) : fixed ? round(b.amount / months) : 0;
            st.interest = i == months ? round(interestLeft) : round(interest / months);
            principalLeft -= st.principal;
            interestLeft -= st.interest;
            b.statements.add(st);
        }
    }

    static String day(Calendar c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(c.getTime());
    }

    /** A statement as the loan screens read it, with its principal and interest lines (paid interest first). */
    static JsonObject statementJson(Loan l, Offer f, Borrower b, Statement st) {
        double interestPaid = Math.min(st.paid, st.interest);
        double principalPaid = round(st.paid - interestPaid);
        JsonArray items = new JsonArray();
        items.add(obj("id", b.id + "-" + st.no + "-p", "loan_statement_id", b.id + "-" + st.no, "statement_item_type", "principal",
                "description", "Principal Repayment", "amount", String.valueOf(st.principal), "paid", String.valueOf(principalPaid),
                "outstanding", String.valueOf(round(st.principal - principalPaid))));
        items.add(obj("id", b.id + "-" + st.no + "-i", "loan_statement_id", b.id + "-" + st.no, "statement_item_type", "interest",
                "description", "Interest Repayment", "amount", String.valueOf(st.interest), "paid", String.valueOf(round(interestPaid)),
                "outstanding", String.valueOf(round(st.interest - interestPaid))));
        boolean current = st == b.current();
        return obj("id", b.id + "-" + st.no, "statementID", "ST" + st.no, "loan_id", l == null ? null : l.id,
                "loan_borrower_id", b.id, "statement_no", String.valueOf(st.no),
                "statement_repayment_cycle", st.no + "/" + b.statements.size(), "due_date", st.due, "due_repayment", st.due,
                "issue_date", st.due, "country_currency_code", f.organizer.currency, "total_amount", String.valueOf(st.total()),
                "total_paid", String.valueOf(st.paid), "total_amount_to_pay", st.toPay(), "total_arrears", 0,
                "is_repaid", st.toPay() <= 0.001 ? "1" : "0", "is_current", current ? "1" : "0", "loan_statement_items", items);
    }

    static JsonArray statementsJson(Loan l, Borrower b) {
        JsonArray a = new JsonArray();
        for (Statement st : b.statements) a.add(statementJson(l, l.offer, b, st));
        return a;
    }

    /** What a borrower repays, has repaid and still owes, and the statement now due. */
    static JsonObject borrowerSummary(Loan l, Borrower b) {
        Statement current = b.current();
        return obj("id", b.id, "loan_borrower_id", b.id, "full_name", b.name, "user_profile_id", b.userId,
                "loan_statement_id", current == null ? null : b.id + "-" + current.no,
                "statement_no", current == null ? 0 : current.no,
                "statement_repayment_cycle", current == null ? "" : current.no + "/" + b.statements.size(),
                "due_date", current == null ? null : current.due, "total_amount", b.repayment(), "total_paid", b.paid(),
                "total_amount_to_pay", b.outstanding(), "total_outstanding", b.outstanding(), "total_arrears", 0,
                "next_payment_total_amount", current == null ? 0 : current.toPay(),
                "loan", obj("amount_to_pay", String.valueOf(b.outstanding()), "total_paid", String.valueOf(b.paid()),
                        "total_repayment_amount", String.valueOf(b.repayment())));
    }

    /** The loan's statement summary (the leader's statement now due) with each borrower's. */
    static JsonObject loanSummary(Loan l) {
        JsonObject summary = borrowerSummary(l, l.borrowers.get(0));
        double outstanding = round(l.repayment() - l.paid());
        summary.addProperty("total_amount", l.repayment());
        summary.addProperty("total_paid", l.paid());
        summary.addProperty("total_outstanding", outstanding);
        summary.addProperty("total_amount_to_pay", outstanding);
        JsonArray each = new JsonArray();
        for (Borrower b : l.borrowers) each.add(borrowerSummary(l, b));
        summary.add("loan_borrowers", each);
        return summary;
    }

    /* ------------------------------------------------------------------ the back office */

    /** The loan (loan_alias) the back office acts on. */
    static Loan loanOf(State st, Request r) {
        Loan l = st.loanOfAlias(r.need("loan_alias"));
        if (l == null) throw new ApiError(404, NOT_FOUND, "No loan " + r.param("loan_alias") + ".");
        return l;
    }

    /**
     * A loan organiser arranges a loan of one of its offers (offer, by name) for a borrower
     * (mobile_number) of an amount, reviewed already: it raises funds. Its alias is answered.
     */
    static JsonObject arrange(Store s, State st, Request r) {
        Store.User u = s.userOfLogin(r.need("mobile_number"));
        if (u == null) for (Store.User x : s.users.values()) if (x.mobileNumber.equals(r.param("mobile_number"))) u = x;
        if (u == null) return reply(NOT_FOUND, "No user " + r.param("mobile_number") + ".", null);
        Offer f = null;
        for (Offer o : st.offers) if (o.alias.equalsIgnoreCase(r.need("offer"))) f = o;
        if (f == null) return reply(NOT_FOUND, "No offer " + r.param("offer") + ".", null);
        Loan l = st.newLoan(s, f, u.id, u.name, Double.parseDouble(r.need("amount")));
        l.status = "fundraising";
        l.informationSaved = true;
        l.tncAccepted = true;
        return reply(200, l.alias + " raises funds.", obj("id", l.id, "loan_alias", l.alias));
    }

    /** The loan organiser reviews an application: decision approve (it raises funds) or reject (with a message). */
    static JsonObject review(State st, Request r) {
        Loan l = loanOf(st, r);
        if (!"reviewing".equals(l.status)) return reply(INVALID_INPUT, l.alias + " is not under review.", null);
        if ("approve".equalsIgnoreCase(r.need("decision"))) {
            l.status = "fundraising";
        } else {
            l.status = "rejected";
            l.message = r.need("message");
        }
        l.createdAt = Store.now();
        return reply(200, l.alias + " is " + l.status + ".", obj("id", l.id, "status", l.status));
    }

    /** Another investor (investor, country) puts an amount into a loan raising funds. */
    static JsonObject investorInvests(State st, Request r) {
        Loan l = loanOf(st, r);
        if (!"fundraising".equals(l.status)) return reply(INVALID_INPUT, l.alias + " is not raising funds.", null);
        double amount = Double.parseDouble(r.need("amount"));
        if (amount > l.amount - l.fundraised + 0.001) return reply(INVALID_INPUT, "Only " + round(l.amount - l.fundraised) + " is still to be raised.", null);
        l.fundraised = round(l.fundraised + amount);
        l.investors.add(new String[]{r.need("investor"), r.param("country") == null ? "SG" : r.param("country"), String.valueOf(amount)});
        return reply(200, "Invested.", obj("fundraised_amount", l.fundraised));
    }

    /**
     * The loan organiser disburses a loan that raised funds: its statements begin, and what the
     * borrowers receive (the amount less the fees) is held in the leader's hold account.
     */
    static JsonObject disburse(Store s, State st, Request r) {
        Loan l = loanOf(st, r);
        if (!"fundraising".equals(l.status) && !"pending_disburse".equals(l.status)) {
            return reply(INVALID_INPUT, l.alias + " is not raising funds.", null);
        }
        l.status = "current";
        l.createdAt = Store.now();
        for (Borrower b : l.borrowers) schedule(l.offer, b);
        double received = round(l.amount - round(l.amount * l.offer.adminFee / 100) - round(l.amount * l.offer.securedFee / 100));
        l.holdAccountId = s.newId();
        l.holdBalance = received;
        Store.User u = s.users.get(l.userId);
        if (u != null) {
            JsonObject row = s.addTransaction(u, "loan", "loan_disbursement", "Loan disbursement", "credit",
                    l.offer.organizer.currency, received, "Disbursement of " + l.alias);
            l.holdHistory.add(row);
            st.receipts.put(row.get("transactionID").getAsString(), row);
        }
        return reply(200, l.alias + " is disbursed.", obj("hold_balance", received));
    }

    /** The borrowers of another user's loan (loan_alias) repay all of it: the loan is completed. */
    static JsonObject repaidInFull(State st, Request r) {
        Loan l = loanOf(st, r);
        if (!"current".equals(l.status)) return reply(INVALID_INPUT, l.alias + " is not being repaid.", null);
        for (Borrower b : l.borrowers) for (Statement due : b.statements) due.paid = due.total();
        l.status = "completed";
        return reply(200, l.alias + " is repaid.", obj("paid_amount", l.paid()));
    }

    /** Adds a borrower (name, amount) to the user's loan (loan_alias): a group loan, as the organiser forms it. */
    static JsonObject addMember(Store s, State st, Request r) {
        Loan l = loanOf(st, r);
        Borrower b = new Borrower();
        b.id = s.newId();
        b.name = r.need("name");
        b.amount = Double.parseDouble(r.need("amount"));
        l.borrowers.add(b);
        l.amount = round(l.amount + b.amount);
        return reply(200, b.name + " joins " + l.alias + ".", obj("id", b.id));
    }

    /* ------------------------------------------------------------------ my loans: servicing */

    /** The user's loan borrower (loan_borrower_id or reference_id) and its loan. */
    static Borrower myBorrower(State st, Store.User u, String borrowerId) {
        Loan l = st.loanOfBorrower(borrowerId);
        if (l == null || !u.id.equals(l.userId)) throw new ApiError(404, NOT_FOUND, "The loan borrower was not found.");
        return l.borrower(borrowerId);
    }

    /** The texts the loan screens explain themselves with (code default_info: the risk of defaulting). */
    static JsonObject infoTexts(Request r) {
        r.user();
        JsonArray list = new JsonArray();
        list.add(obj("id", "info_default", "code", "default_info", "country_language_code", "EN-US",
                "message", obj("header", "Risk of defaulting", "content", Endpoint.array(java.util.Arrays.asList(
                        new com.google.gson.JsonPrimitive("A loan is late once a repayment is past its due date."),
                        new com.google.gson.JsonPrimitive("A late loan is at risk of defaulting 14 days after that."),
                        new com.google.gson.JsonPrimitive("A defaulted loan is handed to the loan organiser for collection.")))).toString()));
        JsonObject answer = reply(16322, "Information retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** The investors of one of the user's loans (loan_id): the users who invested and those the back office recorded. */
    static JsonObject loanInvestors(Store s, State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan was not found.", null);
        JsonArray list = new JsonArray();
        java.util.Set<String> countries = new java.util.HashSet<>();
        for (Investment i : st.investments) {
            if (i.loan != l || !i.completed) continue;
            Store.User investor = s.users.get(i.userId);
            countries.add(investor.countryCode);
            list.add(investorJson(s, l, investor.name, investor.countryCode, i.amount));
        }
        for (String[] i : l.investors) {
            countries.add(i[1]);
            list.add(investorJson(s, l, i[0], i[1], Double.parseDouble(i[2])));
        }
        JsonObject answer = reply(16047, "Investors retrieved.", obj("total_country", countries.size(),
                "loan", obj("id", l.id, "loan_alias", l.alias), "loan_investor", list));
        answer.addProperty("total", list.size());
        return answer;
    }

    static JsonObject investorJson(Store s, Loan l, String name, String countryCode, double amount) {
        Store.Country c = s.country(countryCode);
        return obj("id", s.newId(), "loan_id", l.id, "country_currency_code", l.offer.organizer.currency,
                "total_investment", String.valueOf(amount), "created_at", l.createdAt,
                "country", obj("code", countryCode, "name", c == null ? countryCode : c.name, "flag_image_url", null),
                "user", obj("name", name, "full_name", name, "host_country_code", countryCode));
    }

    /** The hold account of a loan borrower (reference_id, holding_account_type=borrower): what was disbursed and not cashed out. */
    static JsonObject holdAccounts(State st, Request r) {
        Store.User u = r.user();
        Borrower b = myBorrower(st, u, r.need("reference_id"));
        Loan l = st.loanOfBorrower(b.id);
        JsonArray list = new JsonArray();
        list.add(obj("id", l.holdAccountId, "holdingAccountID", l.holdAccountId, "balance", l.holdBalance,
                "country_currency_code", l.offer.organizer.currency, "holding_account_type", "borrower",
                "reference_id", b.id, "user_profile_id", u.id, "is_active", "1", "created_at", l.createdAt,
                "holding_account_config", Endpoint.array(java.util.Collections.singletonList(
                        obj("module_code", "EWL", "is_supported", true, "holding_account_id", l.holdAccountId)))));
        JsonObject answer = reply(15008, "Holding accounts retrieved.", list);
        answer.addProperty("total", 1);
        return answer;
    }

    /** The repayments of a loan (loan_id): the loan and what each borrower owes. */
    static JsonObject repaymentOverview(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan was not found.", null);
        JsonObject statements = loanSummary(l);
        for (com.google.gson.JsonElement e : statements.getAsJsonArray("loan_borrowers")) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("is_me", u.id.equals(b.has("user_profile_id") && !b.get("user_profile_id").isJsonNull()
                    ? b.get("user_profile_id").getAsString() : "") ? 1 : 0);
        }
        return reply(16163, "Repayments retrieved.", obj("loan", obj("id", l.id, "loanID", l.alias, "loan_alias", l.alias,
                "loan_amount", String.valueOf(l.amount), "fundraised_amount", String.valueOf(l.fundraised),
                "repayment_amount", String.valueOf(l.repayment()), "paid_amount", String.valueOf(l.paid()),
                "status", l.status, "status_name", statusName(l.status), "country_currency_code", l.offer.organizer.currency,
                "actual_loan_amount", String.valueOf(l.amount)), "statements", statements));
    }

    /** The statements of one loan borrower (loan_borrower_id). */
    static JsonObject repaymentDetail(State st, Request r) {
        Store.User u = r.user();
        Borrower b = myBorrower(st, u, r.need("loan_borrower_id"));
        Loan l = st.loanOfBorrower(b.id);
        return reply(16163, "Statements retrieved.", obj("id", b.id, "loan_id", l.id, "role", b == l.borrowers.get(0) ? "leader" : "member",
                "is_me", 1, "loan_amount", String.valueOf(b.amount), "actual_loan_amount", String.valueOf(b.amount),
                "total_paid", b.paid(), "total_repayment_amount", b.repayment(), "country_currency_code", l.offer.organizer.currency,
                "loan_borrower_account_balance", l.holdBalance, "loan_statements", statementsJson(l, b)));
    }

    /** The statement a loan borrower (loan_borrower_id) repays now. */
    static JsonObject currentStatement(State st, Request r) {
        Store.User u = r.user();
        Borrower b = myBorrower(st, u, r.need("loan_borrower_id"));
        Loan l = st.loanOfBorrower(b.id);
        Statement current = b.current();
        if (current == null || b.outstanding() <= 0.001) return reply(INVALID_INPUT, "Nothing is due on " + l.alias + ".", null);
        return reply(16165, "Statement retrieved.", statementJson(l, l.offer, b, current));
    }

    static Store.Wallet walletOf(Store.User u, String currency) {
        for (Store.Wallet w : u.wallets) if (w.currency.equalsIgnoreCase(currency)) return w;
        return null;
    }

    /**
     * A repayment of a loan borrower (loan_borrower_id) from the e-wallet, after the password
     * check: to_amount in the loan's currency, amount in the wallet's (payment_info's
     * country_currency_code). Refused above what is owed or above the wallet's balance.
     */
    static JsonObject repayRequest(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Borrower b = myBorrower(st, u, r.need("loan_borrower_id"));
        JsonArray shares = new JsonArray();
        shares.add(obj("loan_borrower_id", b.id, "amount", r.need("to_amount")));
        return repay(s, st, r, u, st.loanOfBorrower(b.id), shares);
    }

    /**
     * A repayment of the loan's borrowers (shares: loan_borrower_id, amount in the loan's
     * currency) from the e-wallet: to_amount in all, amount in the wallet's currency
     * (payment_info's country_currency_code), shared out in proportion. One pending part a
     * borrower, under one transaction. Refused above what a borrower owes or above the balance.
     */
    static JsonObject repay(Store s, State st, Request r, Store.User u, Loan l, JsonArray shares) {
        double total;
        double walletAmount;
        String currency;
        double[] amounts = new double[shares.size()];
        try {
            total = Double.parseDouble(r.need("to_amount").replace(",", ""));
            walletAmount = Double.parseDouble(r.need("amount").replace(",", ""));
            currency = new com.google.gson.JsonParser().parse(r.need("payment_info")).getAsJsonObject().get("country_currency_code").getAsString();
            for (int i = 0; i < amounts.length; i++) {
                amounts[i] = Double.parseDouble(shares.get(i).getAsJsonObject().get("amount").getAsString().replace(",", ""));
            }
        } catch (RuntimeException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        if (total <= 0 || amounts.length == 0) return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        Borrower[] borrowers = new Borrower[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            borrowers[i] = l.borrower(shares.get(i).getAsJsonObject().get("loan_borrower_id").getAsString());
            if (borrowers[i] == null || amounts[i] > borrowers[i].outstanding() + 0.001) {
                return reply(INVALID_INPUT, "The repayment is more than the outstanding amount.", null);
            }
        }
        Store.Wallet wallet = walletOf(u, currency);
        if (wallet == null || wallet.balance + 0.001 < walletAmount) return reply(INVALID_INPUT, "Insufficient balance.", null);
        String transactionID = null;
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] <= 0) continue;
            Pending p = pend(s, st, "LR", u, borrowers[i], amounts[i], round(walletAmount * amounts[i] / total), wallet.currency, false);
            if (transactionID == null) transactionID = p.transactionID;
            p.transactionID = transactionID;
        }
        return reply(16107, "Repayment requested.", obj("request_info", obj("loan_id", l.id, "loan_borrower_id", borrowers[0].id,
                "amount", String.valueOf(walletAmount), "to_amount", String.valueOf(total)),
                "transaction_info", obj("transactionID", transactionID)));
    }

    /** A repayment or cash-out the user asked for, waiting for its confirmation. */
    static Pending pend(Store s, State st, String prefix, Store.User u, Borrower b, double amount, double walletAmount,
                        String walletCurrency, boolean cashOut) {
        Pending p = new Pending();
        p.transactionID = prefix + s.newAccountId();
        p.userId = u.id;
        p.loan = st.loanOfBorrower(b.id);
        p.borrower = b;
        p.amount = amount;
        p.walletAmount = walletAmount;
        p.walletCurrency = walletCurrency;
        p.cashOut = cashOut;
        st.pending.add(p);
        return p;
    }

    static Pending pending(State st, Store.User u, String transactionID) {
        for (Pending p : st.pending) if (p.transactionID.equals(transactionID) && p.userId.equals(u.id)) return p;
        return null;
    }

    /**
     * Confirms a requested repayment (transactionID), a group's in one part a member: the wallet
     * pays it, each borrower's oldest statement first.
     */
    static JsonObject repayComplete(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Pending p = pending(st, u, r.need("transactionID"));
        if (p == null || p.cashOut) return reply(NOT_FOUND, "The repayment was not found.", null);
        List<Pending> parts = new ArrayList<>();
        double walletAmount = 0;
        for (Pending q : st.pending) {
            if (q.transactionID.equals(p.transactionID)) {
                parts.add(q);
                walletAmount = round(walletAmount + q.walletAmount);
            }
        }
        Store.Wallet wallet = walletOf(u, p.walletCurrency);
        if (wallet.balance + 0.001 < walletAmount) return reply(INVALID_INPUT, "Insufficient balance.", null);
        st.pending.removeAll(parts);
        wallet.balance = round(wallet.balance - walletAmount);
        double amount = 0;
        for (Pending part : parts) {
            double left = part.amount;
            amount = round(amount + part.amount);
            for (Statement stm : part.borrower.statements) {
                double paid = Math.min(left, stm.toPay());
                stm.paid = round(stm.paid + paid);
                left = round(left - paid);
            }
        }
        if (p.loan.paid() >= p.loan.repayment() - 0.001) p.loan.status = "completed";
        JsonObject row = s.addTransaction(u, "loan", "loan_repayment", "Loan repayment", "debit", p.walletCurrency,
                walletAmount, "Repayment of " + p.loan.alias);
        row.addProperty("transactionID", p.transactionID);
        row.addProperty("transaction_no", p.transactionID);
        row.addProperty("to_amount", String.valueOf(amount));
        st.receipts.put(p.transactionID, row);
        return reply(16107, "Your repayment is complete.", obj("transactionID", p.transactionID));
    }

    /** The borrowers of the user's group loan (loan_id), with their pictures. */
    static JsonObject groupDetail(State st, Request r) {
        Store.User u = r.user();
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan was not found.", null);
        JsonArray borrowers = new JsonArray();
        for (Borrower b : l.borrowers) {
            borrowers.add(obj("id", b.id, "loan_id", l.id, "borrower", obj("borrower_user_profile_id", b.userId,
                    "profile_image_url", noImage(), "user", obj("name", b.name))));
        }
        return reply(16664, "Group retrieved.", obj("id", l.id, "loan_id", l.id, "alias", l.alias,
                "total_loan_amount", l.amount, "loan_borrowers", borrowers));
    }

    /** The leader repays a group loan (loan_id) after the password check, each member's share in repayment_info. */
    static JsonObject repayGroupRequest(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Loan l = st.loan(r.need("loan_id"));
        if (l == null || !u.id.equals(l.userId)) return reply(NOT_FOUND, "The loan was not found.", null);
        JsonArray shares;
        try {
            shares = new com.google.gson.JsonParser().parse(r.need("repayment_info")).getAsJsonArray();
        } catch (RuntimeException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        return repay(s, st, r, u, l, shares);
    }

    /** The ways to cash out a hold account in a country currency (country_currency_code): to the e-wallet. */
    static JsonObject withdrawalChannels(Request r) {
        r.user();
        JsonArray modes = new JsonArray();
        modes.add(obj("payment_code", "EWA", "direction", "out", "is_default", true, "fee", "0", "total_service_fee", 0));
        return reply(9150, "Withdrawal channels retrieved.", obj("info", obj("country_currency_code", r.need("country_currency_code")),
                "payment_mode", modes));
    }

    /** A cash-out of a loan borrower's hold account (reference_id, amount) after the password check: a token to confirm it with. */
    static JsonObject withdrawalRequest(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Borrower b = myBorrower(st, u, r.need("reference_id"));
        Loan l = st.loanOfBorrower(b.id);
        double amount;
        try {
            amount = Double.parseDouble(r.need("amount").replace(",", ""));
        } catch (RuntimeException e) {
            return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        }
        if (amount <= 0) return reply(INVALID_INPUT, "Please enter a valid amount.", null);
        if (amount > l.holdBalance + 0.001) return reply(INVALID_INPUT, "The most you can cash out is " + l.holdBalance + ".", null);
        Store.Wallet wallet = walletOf(u, l.offer.organizer.currency);
        if (wallet == null) return reply(NOT_FOUND, "You have no " + l.offer.organizer.currency + " wallet.", null);
        Pending p = pend(s, st, "HW", u, b, amount, amount, wallet.currency, true);
        return reply(15024, "Withdrawal requested.", obj("token", p.transactionID));
    }

    /** Confirms a cash-out (request_token): the hold account pays the e-wallet. */
    static JsonObject withdrawalComplete(Store s, State st, Request r) {
        Store.User u = r.user();
        if (!pinOk(s, r, u)) return reply(AccountEndpoints.INVALID_LOGIN, "Please enter your password again.", null);
        Pending p = pending(st, u, r.need("request_token"));
        if (p == null || !p.cashOut) return reply(NOT_FOUND, "The withdrawal was not found.", null);
        if (p.amount > p.loan.holdBalance + 0.001) return reply(INVALID_INPUT, "The most you can cash out is " + p.loan.holdBalance + ".", null);
        st.pending.remove(p);
        p.loan.holdBalance = round(p.loan.holdBalance - p.amount);
        Store.Wallet wallet = walletOf(u, p.walletCurrency);
        wallet.balance = round(wallet.balance + p.amount);
        JsonObject row = s.addTransaction(u, "loan", "loan_withdrawal", "Loan withdrawal", "credit", p.walletCurrency,
                p.amount, "Cash-out of " + p.loan.alias);
        row.addProperty("transactionID", p.transactionID);
        row.addProperty("transaction_no", p.transactionID);
        p.loan.holdHistory.add(row);
        st.receipts.put(p.transactionID, row);
        return reply(15028, "Your cash-out is complete.", obj("transaction_info", obj("transactionID", p.transactionID)));
    }

    /** The hold account's history of loan borrowers (reference_ids[0]), newest first, a page at a time (page). */
    static JsonObject holdHistory(Store s, State st, Request r) {
        Store.User u = r.user();
        Borrower b = myBorrower(st, u, r.need("reference_ids[0]"));
        Loan l = st.loanOfBorrower(b.id);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = l.holdHistory.size() - 1; i >= 0; i--) {
            JsonObject t = l.holdHistory.get(i);
            double amount = Math.abs(Double.parseDouble(t.get("transaction_amount").getAsString()));
            JsonArray payment = new JsonArray();
            payment.add(obj("id", s.newId(), "payment_code", "EWA", "status", "completed", "user_profile_id", u.id,
                    "module_code", "loan", "amount", String.valueOf(amount),
                    "country_currency_code", t.get("country_currency_code").getAsString(),
                    "transactionID", t.get("transactionID").getAsString(), "payment_mode_name", "SLIDE Wallet",
                    "created_at", t.get("created_at").getAsString()));
            // The hold account's statement shows money in (the disbursement) as a negative total
            // (a credit), and a cash-out to the wallet as money out.
            JsonObject transaction = t.deepCopy();
            boolean in = "loan_disbursement".equals(t.get("transaction_type_code").getAsString());
            transaction.addProperty("total_amount", in ? -amount : amount);
            rows.add(obj("user", obj("name", u.name, "full_name", u.name, "accountID", u.accountID),
                    "transaction", transaction, "transaction_items", new JsonArray(), "payment", payment));
        }
        return HomeEndpoints.page(15034, "History retrieved.", rows, r);
    }

    /* ------------------------------------------------------------------ the borrower's profile */

    /** The fields of the borrower information pages: code, label, kind, required, then the choices. */
    static final String[][] HOUSEHOLD_FINANCE = {
            {"household_members", "How many people live in your household?", "number", "1"},
            {"household_income", "Monthly household income", "number", "1"},
            {"household_expenses", "Monthly household expenses", "number", "1"},
            {"own_house", "Do you own your house?", "option", "1", "Yes", "No"}};

    static String[][] page(String code) {
        return "household_finance".equals(code) ? HOUSEHOLD_FINANCE : new String[0][];
    }

    /** A borrower information page (page_code) as a form, with the values the user saved in it. */
    static JsonObject borrowerPage(State st, Request r) {
        Store.User u = r.user();
        Profile p = st.profile(u);
        String code = r.need("page_code");
        JsonArray fields = new JsonArray();
        for (String[] f : page(code)) {
            JsonArray options = new JsonArray();
            for (int i = 4; i < f.length; i++) options.add(f[i]);
            fields.add(obj("code", f[0], "label", f[1], "input_type", f[2], "required", f[3], "options", options,
                    "value", p.values.get(code + "." + f[0])));
        }
        return reply(16204, "Borrower information retrieved.", obj("page_code", code, "fields", fields));
    }

    /** Saves a borrower information page (page_code): each required field must be given. */
    static JsonObject saveBorrowerPage(State st, Request r) {
        Store.User u = r.user();
        Profile p = st.profile(u);
        String code = r.need("page_code");
        for (String[] f : page(code)) {
            if ("1".equals(f[3]) && r.param(f[0]) == null) return reply(INVALID_INPUT, f[1] + " is required.", null);
        }
        for (String[] f : page(code)) if (r.param(f[0]) != null) p.values.put(code + "." + f[0], r.param(f[0]));
        if ("household_finance".equals(code)) p.household = true;
        return reply(16303, "Your information is saved.", obj("page_code", code));
    }

    /** A picture of the borrower (selfie, ID front or back, business photo): kept under a new name, at its own address. */
    static JsonObject picture(BackendServer server, Request r, String kind) {
        r.user();
        if (r.files.isEmpty()) return reply(INVALID_INPUT, "Please attach the picture.", null);
        String name = kind + "-" + server.getStore().newId() + ".jpg";
        server.publish("/files/loan/" + name, r.files.values().iterator().next());
        return reply(16798, "Picture uploaded.", pictureJson(r, name));
    }

    /** An uploaded picture of the borrower by its name: the name and its address (null: none). */
    static JsonObject pictureJson(Request r, String name) {
        if (name == null) return null;
        String url = "http://" + r.header("host") + "/files/loan/" + name;
        return obj("name", name, "url", obj("o", url, "m", url, "s", url, "l", url));
    }

    /** The business profile of the user: its name and photo. */
    static JsonObject businessProfile(State st, Request r) {
        Profile p = st.profile(r.user());
        JsonObject result = p.business ? obj("business_name", p.values.get("business_name"),
                "selfie_image_url", obj("name", p.values.get("business_photo"), "url", obj("o", null))) : null;
        return reply(16204, "Business profile retrieved.", result);
    }

    /** Saves the business profile (business_name, selfie_image_url: the uploaded photo's name). */
    static JsonObject saveBusinessProfile(State st, Request r) {
        Profile p = st.profile(r.user());
        if (r.param("business_name") == null) return reply(INVALID_INPUT, "The business name is required.", null);
        if (r.param("selfie_image_url") == null) return reply(INVALID_INPUT, "A photo of the business is required.", null);
        p.values.put("business_name", r.param("business_name"));
        p.values.put("business_photo", r.param("selfie_image_url"));
        p.business = true;
        return reply(16204, "Your business profile is saved.", obj("business_name", p.values.get("business_name"),
                "selfie_image_url", obj("name", p.values.get("business_photo"), "url", obj("o", null))));
    }

    /** The personal information of the user (the Me, finance and ID pages) with what was saved. */
    static JsonObject personalInformation(State st, Request r) {
        Store.User u = r.user();
        Profile p = st.profile(u);
        JsonArray attributes = new JsonArray();
        for (String code : new String[]{"income_source", "occupation", "nature_business", "company_name", "salary", "salary_currency_code", "nationality", "id_type"}) {
            if (p.values.containsKey(code)) attributes.add(obj("attribute_code", code, "attribute_name", code, "value", p.values.get(code)));
        }
        return reply(16274, "Personal information retrieved.", obj("id", u.id, "reference_id", r.param("reference_id"),
                "personal_information_type", "borrower", "full_name", p.values.containsKey("full_name") ? p.values.get("full_name") : u.name,
                "dob", KycEndpoints.dateTime(u.dob), "gender", p.values.get("gender"), "country_code", u.countryCode,
                "identity", obj("number", p.values.get("identity_number"), "issue_date", p.values.get("identity_issue"),
                        "expiry_date", p.values.get("identity_expiry")),
                "selfie_image_url", pictureJson(r, p.values.get("selfie_image_url")),
                "id_front_image_url", pictureJson(r, p.values.get("id_front_image_url")),
                "id_back_image_url", pictureJson(r, p.values.get("id_back_image_url")),
                "borrower_personal_information_attributes", attributes, "address", address(p, u),
                "personal_information_me", p.me, "personal_information_finance", p.finance, "personal_information_family", true));
    }

    /**
     * The borrower's address: the one saved on the Me page (address, country, province, city and
     * postal_code codes), else the residing address of the user's KYC form; null when neither was given.
     */
    static JsonObject address(Profile p, Store.User u) {
        if (p.values.containsKey("province")) {
            return obj("address", p.values.get("address"), "country", p.values.get("country"), "province", p.values.get("province"),
                    "city", p.values.get("city"), "postal_code", p.values.get("postal_code"));
        }
        if (!u.identity.containsKey("host_province")) return null;
        return obj("address", u.identity.get("host_address"), "country", u.identity.get("host_country"),
                "province", u.identity.get("host_province"), "city", u.identity.get("host_city"),
                "postal_code", u.identity.get("host_postal_code"));
    }

    /**
     * Saves one page of the personal information: the ID page (id_type, identity_number, both ID
     * photos), the finance page (income_source, salary) or the Me page (the rest).
     */
    static JsonObject savePersonalInformation(State st, Request r) {
        Profile p = st.profile(r.user());
        if (r.param("id_type") != null) {
            if (r.param("identity_number") == null) return reply(INVALID_INPUT, "The ID number is required.", null);
            if (r.param("id_front_image_url") == null) return reply(INVALID_INPUT, "The front of the ID is required.", null);
            if (r.param("id_back_image_url") == null) return reply(INVALID_INPUT, "The back of the ID is required.", null);
            p.identity = true;
        } else if (r.param("income_source") != null) {
            if (r.param("salary") == null) return reply(INVALID_INPUT, "The income is required.", null);
            p.finance = true;
        } else {
            p.me = true;
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getValue().trim().isEmpty() && !"reference_id".equals(e.getKey())) p.values.put(e.getKey(), e.getValue().trim());
        }
        return personalInformation(st, r);
    }

    /* ------------------------------------------------------------------ a draft's checklist */

    /** One of the user's loans by its loan_information reference (the loan's id). */
    static Loan myLoan(State st, Store.User u, String id) {
        Loan l = st.loan(id);
        if (l == null || !u.id.equals(l.userId)) throw new ApiError(404, NOT_FOUND, "The loan was not found.");
        return l;
    }

    /** The loan information of a loan (reference_id): its sector, produce, area, description and story. */
    static JsonObject loanInformation(State st, Request r) {
        Loan l = myLoan(st, r.user(), r.need("reference_id"));
        return reply(16247, "Loan information retrieved.", obj("reference_id", l.id, "loan_sector", l.offer.sector.value,
                "loan_sub_sector", l.subSector, "area", l.area, "short_description", l.informationSaved ? l.shortDescription : null,
                "borrower_story", l.story));
    }

    /** Saves the loan information (reference_id): the area, the short description and the story are required. */
    static JsonObject saveLoanInformation(State st, Request r) {
        Loan l = myLoan(st, r.user(), r.need("reference_id"));
        if (!"draft".equals(l.status) && !"rejected".equals(l.status)) return reply(INVALID_INPUT, "This loan can no longer be changed.", null);
        l.subSector = r.param("loan_sub_sector");
        l.area = r.need("area");
        l.shortDescription = r.need("short_description");
        l.story = r.need("borrower_story");
        l.informationSaved = true;
        return reply(16253, "Loan information saved.", obj("reference_id", l.id));
    }

    /** The photos of a loan (reference_id). */
    static JsonObject loanMedia(State st, Request r) {
        Loan l = myLoan(st, r.user(), r.need("reference_id"));
        JsonArray media = new JsonArray();
        for (String name : l.media) {
            media.add(obj("id", name, "media_name", name, "media_type", "media_library", "reference_id", l.id,
                    "media_url", obj("name", name, "url", obj("o", null, "m", null, "s", null, "l", null))));
        }
        return reply(16065, "Photos retrieved.", obj("loan_media", media));
    }

    /** Adds a photo (a file) to a loan (reference_id). */
    static JsonObject saveLoanMedium(Store s, State st, Request r) {
        Loan l = myLoan(st, r.user(), r.need("reference_id"));
        if (r.files.isEmpty()) return reply(INVALID_INPUT, "Please attach the photo.", null);
        String name = "loan-" + s.newId() + ".jpg";
        l.media.add(name);
        return reply(16065, "Photo uploaded.", obj("id", name, "media_name", name, "reference_id", l.id,
                "media_url", obj("name", name, "url", obj("o", null))));
    }

    /** Removes a photo (loan_media_id) from the user's loan. */
    static JsonObject deleteLoanMedium(State st, Request r) {
        Store.User u = r.user();
        String id = r.need("loan_media_id");
        for (Loan l : st.loans) {
            if (u.id.equals(l.userId) && l.media.remove(id)) return reply(16068, "Photo deleted.", obj("id", id));
        }
        return reply(NOT_FOUND, "The photo was not found.", null);
    }

    /** The terms of a loan (loan_id): its fees, periods and the repayment statements of its amount. */
    static JsonObject loanTerms(State st, Request r) {
        Loan l = myLoan(st, r.user(), r.need("loan_id"));
        Offer f = l.offer;
        Borrower preview = new Borrower();
        preview.id = l.borrowerId;
        preview.amount = l.amount;
        schedule(f, preview);
        JsonArray statements = new JsonArray();
        for (Statement due : preview.statements) statements.add(statementJson(l, f, preview, due));
        JsonArray holding = new JsonArray();
        holding.add(obj("id", "ho_ewl", "module_code", "EWL", "is_supported", "1"));
        return reply(16026, "Loan terms retrieved.", obj("country_currency_code", f.organizer.currency,
                "loan_term", obj("loan_period", f.term.value, "loan_repayment_type", f.repaymentType.value,
                        "disbursement_mode", "E-wallet withdrawal", "fundraising_period", "30 Days",
                        "min_raised_percentage", String.valueOf(f.minRaisedPercent),
                        "admin_fee", String.valueOf(f.adminFee), "is_admin_fee_percent", "1",
                        "secured_fee", String.valueOf(f.securedFee), "is_secured_fee_percent", "1",
                        "late_payment_fee", String.valueOf(f.lateFee), "is_late_payment_fee_percent", "1",
                        "loan_frozen_deposit_value", "0", "is_deposit_fee_percent", "1"),
                "loan_category", obj("id", f.id, "interest_rate_monthly", String.valueOf(f.monthlyRate),
                        "loan_frequency", f.frequency.json()),
                "holding_account_option", holding, "overview_loan_statement", statements));
    }

    /** The user accepts the terms and conditions of a loan (loan_id, tnc_accepted=1). */
    static JsonObject acceptTerms(State st, Request r) {
        Loan l = myLoan(st, r.user(), r.need("loan_id"));
        if (!"1".equals(r.need("tnc_accepted"))) return reply(INVALID_INPUT, "Please accept the terms and conditions.", null);
        l.tncAccepted = true;
        return reply(16002, "Terms and conditions accepted.", obj("id", l.id, "tnc_accepted", "1"));
    }

    /** A loan organiser's terms and conditions (loan_organizer_id), as its page shows them. */
    static JsonObject organizerTerms(State st, Request r) {
        for (Organizer o : st.organizers) {
            if (o.id.equals(r.param("loan_organizer_id"))) {
                return reply(16002, "Terms and conditions.", obj("alias", o.alias, "terms",
                        "The borrower repays each statement by its due date from the e-wallet; a late statement adds the late payment fee."));
            }
        }
        return reply(NOT_FOUND, "The loan organiser was not found.", null);
    }

    /**
     * A loan organiser (loan_organizer_id) as its page shows it: its name, story and status, and
     * its performance from the loans of its offers past review (borrowers, amount lent, yearly cost).
     */
    static JsonObject organizerDetail(State st, Request r) {
        r.user();
        for (Organizer o : st.organizers) {
            if (!o.id.equals(r.param("loan_organizer_id"))) continue;
            int loans = 0, borrowers = 0;
            double lent = 0, cost = 0;
            for (Loan l : st.loans) {
                if (l.offer.organizer != o || isApplication(l)) continue;
                loans++;
                borrowers += l.borrowers.size();
                lent += l.amount;
                cost += l.offer.monthlyRate * 12;
            }
            JsonObject detail = organizerJson(o);
            detail.add("corporate_info", obj("name", o.alias, "profile_image_url", null));
            detail.add("performance_metrics", obj("rating", o.rating, "slide_borrower", borrowers, "total_loan", round(lent),
                    "avg_cost", loans == 0 ? 0 : round(cost / loans), "default_rate", 0));
            detail.add("status", obj("code", "active", "display_name", "Active"));
            detail.add("loan_organizer_attributes", new JsonArray());
            return reply(16506, "Loan organiser retrieved.", detail);
        }
        return reply(NOT_FOUND, "The loan organiser was not found.", null);
    }

    /** A borrower of the user's loan (loan_borrower_id) with how complete the borrower's profile is. */
    static JsonObject loanBorrower(Store s, State st, Request r) {
        Store.User u = r.user();
        Borrower b = myBorrower(st, u, r.need("loan_borrower_id"));
        Loan l = st.loanOfBorrower(b.id);
        Profile p = st.profile(u);
        return reply(16016, "Borrower retrieved.", obj("id", b.id, "loan_id", l.id, "loan_alias", l.alias,
                "loan_amount", String.valueOf(b.amount), "country_currency_code", l.offer.organizer.currency,
                "borrower", obj("id", b.id, "borrower_user_profile_id", u.id, "rating", 0,
                        "user", obj("name", u.name, "profile_image_url", noImage())),
                "borrower_personal_information", obj("fully_filled", p.me && p.finance && p.identity),
                "borrower_household_finance", obj("fully_filled", p.household),
                "borrower_business_profile", obj("fully_filled", p.business)));
    }
}
