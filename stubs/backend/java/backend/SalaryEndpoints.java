// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static backend.Endpoint.array;
import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * Payroll: the companies a user runs as employer (saved through company/save) and the companies
 * that list the user as an employee (employee/add with the user's mobile number), with their
 * employees.
 */
final class SalaryEndpoints {

    /** A company registered by an employer. */
    static final class Company {
        String id;
        String ownerId;
        String type;
        String name;
        String registrationNo;
        String email;
        String contact;
        String dialingCode;
        String address;
        String countryCode;
        String provinceCode;
        String cityCode;
        String postalCode;
        String expiryPeriod;
        String expiryReminder;
        String createdAt;
        /** How many employees the company may have (employee credits; a new company gets two). */
        int employeeLimit = 2;
        final List<Employee> employees = new ArrayList<>();
        final List<JsonObject> payslips = new ArrayList<>();
    }

    /** An employee of a company; userId is set when the mobile number belongs to a user. */
    static final class Employee {
        String id;
        String alias;
        String mobileNumber;
        String dialingCode;
        String userId;
        String status;
        String createdAt;
        /** The employment and salary details the employer saved (employee/edit), as sent. */
        final JsonObject details = new JsonObject();
    }

    private final Store store;
    private final List<Company> companies = new ArrayList<>();
    /** Requests waiting for a user's answer (an employer's request to employ, a payslip to acknowledge). */
    private final List<JsonObject> notifications = new ArrayList<>();
    /** Employee credits bought and paid, waiting to be added to the buyer's companies. */
    private final List<JsonObject> creditRequests = new ArrayList<>();

    private SalaryEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        final SalaryEndpoints e = new SalaryEndpoints(server.getStore());
        server.on("/salary_service/user/company/list", e::companyList);
        server.on("/salary_service/user/company/save", e::companySave);
        server.on("/salary_service/user/company/detail", e::companyDetail);
        server.on("/salary_service/user/employee/list", e::employeeList);
        server.on("/salary_service/user/employee/add", e::employeeAdd);
        server.on("/salary_service/user/employee/detail", e::employeeDetail);
        server.on("/salary_service/user/employee/edit", e::employeeEdit);
        server.on("/salary_service/user/employee/delete", e::employeeDelete);
        server.on("/salary_service/user/payslip/save", e::payslipSave);
        server.on("/salary_service/user/payslip/basepayslip", e::basePayslip);
        server.on("/salary_service/user/payslip/detail", r -> r.param("payroll_period") != null
                ? e.payroll(r, null) : e.payslipDetail(r));
        server.on("/salary_service/user/payslip/payroll/search", e::payrollSearch);
        server.on("/salary_service/user/payslip/payroll/outstanding/view", r -> e.payroll(r, "pending_payment"));
        server.on("/salary_service/user/payslip/payroll/view", r -> e.payroll(r, null));
        server.on("/salary_service/user/payslip/request", e::payslipPay);
        server.on("/salary_service/user/payslip/complete", e::payslipIssue);
        server.on("/salary_service/user/corporate/service/fee/list", e::fees);
        server.on("/salary_service/user/payslip/cancel", e::payslipCancel);
        server.on("/salary_service/user/employeequotarequest/request", e::creditsRequest);
        server.on("/salary_service/user/employeequotarequest/complete", e::creditsComplete);
        server.on("/salary_service/user/payslip/reminder/send", e::payslipReminder);
        server.on("/salary_service/user/payslip/employee/list", e::payslipList);
        server.on("/salary_service/user/attribute/value/get/all", r -> e.attributes(r));
        server.on("/salary_service/user/paycomponent/list", r -> payComponents(r, PAY_COMPONENTS, 14151));
        server.on("/salary_service/user/paycomponent/list/shg", r -> payComponents(r, SHG_COMPONENTS, 14152));
        server.on("/salary_service/user/notificationrequest/list", e::notificationList);
        server.on("/salary_service/user/notificationrequest/action", e::notificationAction);
    }

    /** The price of one employee credit. */
    private static final double CREDIT_PRICE = 2.0;

    /** The payroll's attribute lists: code, name, then the options (ids are the options' positions). */
    private static final String[][] ATTRIBUTES = {
            {"payslip_expiry_period", "Payslip expiry period", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                    "11", "12", "13", "14"},
            {"payslip_expiry_reminder", "Payslip expiry reminder", "1 day before", "2 days before", "3 days before"},
            {"employee_occupation", "Occupation", "Manager", "Clerk", "Cook", "Driver", "Cleaner"},
            {"leave_period", "Leave period", "Per year", "Per month"},
            {"basic_pay_period", "Basic pay period", "Monthly", "Weekly", "Daily", "Hourly"},
            {"rate_payout", "Rate payout", "Hour", "Day", "Week", "Month"},
    };

    /** Pay components an employer can add: name, type, direction, wage type, is rate. */
    private static final String[][] PAY_COMPONENTS = {
            {"Overtime", "earning", "employee", "additional", "1"},
            {"Transport allowance", "earning", "employee", "ordinary", "0"},
            {"Meal deduction", "deductible", "employee", "ordinary", "0"},
    };

    /** The self-help group contributions of Singapore's fixed components. */
    private static final String[][] SHG_COMPONENTS = {
            {"CDAC", "deductible", "employee", "ordinary", "0"},
            {"MBMF", "deductible", "employee", "ordinary", "0"},
            {"SINDA", "deductible", "employee", "ordinary", "0"},
    };

    static JsonObject payComponents(Request r, String[][] components, int statusCode) {
        r.user();
        JsonArray list = new JsonArray();
        for (int i = 0; i < components.length; i++) {
            String[] c = components[i];
            list.add(obj("id", String.valueOf(statusCode * 10 + i), "component_name", c[0], "component_type", c[1],
                    "direction", c[2], "wage_type", c[3], "is_rate", c[4], "is_auto", "0", "option", false));
        }
        return reply(statusCode, "Pay components retrieved.", list);
    }

    /** The payroll's attribute lists, each option as {"id", "value"} under "list"."none". */
    JsonObject attributes(Request r) {
        r.user();
        JsonArray result = new JsonArray();
        for (String[] a : ATTRIBUTES) {
            JsonArray options = new JsonArray();
            for (int i = 2; i < a.length; i++) options.add(obj("id", String.format("%s-%02d", a[0], i - 1), "value", a[i]));
            result.add(obj("attribute", obj("code", a[0], "name", a[1], "input_type", "selection",
                    "selection_only", "1"), "list", obj("none", options)));
        }
        return reply(14000, "Attributes retrieved.", result);
    }

    /** The companies of the user: owned ones (is_employee=0) or the ones employing the user (1). */
    synchronized JsonObject companyList(Request r) {
        Store.User u = r.user();
        boolean asEmployee = r.intParam("is_employee", 0) == 1;
        JsonArray list = new JsonArray();
        for (Company c : companies) {
            if (!asEmployee && u.id.equals(c.ownerId)) {
                list.add(companyRow(c, null));
            }
            if (asEmployee) {
                for (Employee em : c.employees) {
                    if (u.id.equals(em.userId) && "active".equals(em.status)) list.add(companyRow(c, em));
                }
            }
        }
        JsonObject answer = reply(14021, "Companies retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** Creates (no company_id) or updates one of the user's companies. */
    synchronized JsonObject companySave(Request r) {
        Store.User u = r.user();
        String id = r.param("company_id");
        Company c = id == null || id.isEmpty() ? null : owned(u, id);
        boolean created = c == null;
        if (created) {
            c = new Company();
            c.id = UUID.randomUUID().toString();
            c.ownerId = u.id;
            c.createdAt = Store.now();
            companies.add(c);
        }
        c.type = r.param("company_type");
        c.name = r.param("company_name");
        if (c.name == null || c.name.isEmpty()) c.name = u.name;
        c.registrationNo = r.param("company_registration_no");
        c.email = r.param("email");
        c.contact = r.param("contact");
        c.dialingCode = r.param("dialing_code");
        c.address = r.param("address");
        c.countryCode = r.param("country_code");
        c.provinceCode = r.param("province_code");
        c.cityCode = r.param("city_code");
        c.postalCode = r.param("postal_code");
        c.expiryPeriod = r.param("payslip_expiry_period");
        c.expiryReminder = r.param("payslip_expiry_reminder");
        return reply(created ? 14025 : 14027, created ? "Company has been created." : "Company has been updated.",
                profile(c));
    }

    /** A company's profile, for its owner or one of its employees. */
    synchronized JsonObject companyDetail(Request r) {
        Store.User u = r.user();
        Company c = company(r.need("company_id"));
        boolean employs = false;
        for (Employee em : c == null ? new ArrayList<Employee>() : c.employees) employs |= u.id.equals(em.userId);
        if (c == null || !u.id.equals(c.ownerId) && !employs) throw new ApiError(404, 14024, "Company not found.");
        return reply(14023, "Company retrieved.", profile(c));
    }

    /** The employees of one of the user's companies. */
    synchronized JsonObject employeeList(Request r) {
        Store.User u = r.user();
        Company c = owned(u, r.need("company_id"));
        JsonArray list = new JsonArray();
        if (c != null) {
            for (Employee em : c.employees) list.add(employeeRow(c, em));
        }
        JsonObject answer = reply(14041, "Employees retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** Adds an employee (by mobile number) to one of the user's companies. */
    synchronized JsonObject employeeAdd(Request r) {
        Store.User u = r.user();
        Company c = owned(u, r.need("company_id"));
        if (c == null) throw new ApiError(404, 14024, "Company not found.");
        if (c.employees.size() >= c.employeeLimit) throw new ApiError(400, 14149, "Please buy employee credits first.");
        Employee em = new Employee();
        em.id = UUID.randomUUID().toString();
        em.alias = r.param("alias") != null ? r.param("alias") : r.param("employee_alias");
        em.mobileNumber = r.param("mobile_number");
        em.dialingCode = r.param("dialing_code");
        em.status = "pending";
        em.createdAt = Store.now();
        em.userId = r.param("user_profile_id");
        for (Store.User other : store.users.values()) {
            if (em.mobileNumber != null && em.mobileNumber.equals(other.mobileNumber)) em.userId = other.id;
        }
        c.employees.add(em);
        if (em.userId != null) {
            notify(c, em.userId, "employee_request_notification", em.id, c.name + " would like to add you as an employee.",
                    "Alias: " + em.alias);
        }
        return reply(14040, "Employee has been added.", employeeRow(c, em));
    }

    /** One employee's row with the saved details and the user's profile, for the employer or the employee. */
    synchronized JsonObject employeeDetail(Request r) {
        Store.User u = r.user();
        String id = r.need("employee_id");
        for (Company c : companies) {
            Employee em = employee(c, id);
            if (em != null && (u.id.equals(c.ownerId) || u.id.equals(em.userId))) {
                return reply(14038, "Employee retrieved.", detail(c, em));
            }
        }
        throw new ApiError(404, 14042, "Employee not found.");
    }

    /** The employer saves an employee's employment or salary details; JSON-valued fields are kept as JSON. */
    synchronized JsonObject employeeEdit(Request r) {
        Store.User u = r.user();
        String id = r.need("employee_id");
        for (Company c : companies) {
            Employee em = employee(c, id);
            if (em == null || !u.id.equals(c.ownerId)) continue;
            for (java.util.Map.Entry<String, String> p : r.params.entrySet()) {
                if (p.getKey().equals("employee_id")) continue;
                String v = p.getValue().trim();
                if (v.startsWith("{") || v.startsWith("[")) {
                    em.details.add(p.getKey(), new com.google.gson.JsonParser().parse(v));
                } else {
                    em.details.addProperty(p.getKey(), v.isEmpty() ? null : v);
                }
            }
            return reply(14038, "Employee data updated.", detail(c, em));
        }
        throw new ApiError(404, 14042, "Employee not found.");
    }

    /** The employer removes an employee from the company. */
    synchronized JsonObject employeeDelete(Request r) {
        Store.User u = r.user();
        String id = r.need("employee_id");
        for (Company c : companies) {
            Employee em = employee(c, id);
            if (em != null && u.id.equals(c.ownerId)) {
                c.employees.remove(em);
                return reply(14044, em.alias + " has been removed.", new com.google.gson.JsonPrimitive(true));
            }
        }
        throw new ApiError(404, 14042, "Employee not found.");
    }

    private JsonObject detail(Company c, Employee em) {
        JsonObject d = employeeRow(c, em);
        d.add("pay_component", obj("earning", new JsonArray(), "deductible", new JsonArray()));
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> f : em.details.entrySet()) d.add(f.getKey(), f.getValue());
        Store.User user = em.userId == null ? null : store.users.get(em.userId);
        d.add("user_profile", user == null ? null : AccountEndpoints.profile(user));
        d.add("profile_image_url", obj("url", obj("o", null)));
        return d;
    }

    /** The service fees of payroll (per employee credit and per salary sent) and how each is paid. */
    JsonObject fees(Request r) {
        r.user();
        JsonArray modes = new JsonArray();
        modes.add(obj("payment_code", "EWA", "direction", "IN", "is_default", "1", "corporate_service_id", "1", "role_id", "1"));
        return reply(9100, "Service fees retrieved.", obj(
                "Employee Quota Limit", obj("fee", array(java.util.Collections.singletonList(obj("id", "1",
                        "name", "Employee credit", "transaction_fee", String.format(java.util.Locale.US, "%.2f", CREDIT_PRICE),
                        "is_percentage", false, "original_country_currency_code", "SG-SGD"))), "payment_mode", modes,
                        "total_service_fee", CREDIT_PRICE, "total_service_fee_percentage", 0),
                "Salary Send", obj("fee", new JsonArray(), "payment_mode", modes,
                        "total_service_fee", 0.0, "total_service_fee_percentage", 0)));
    }

    /** A new payslip filled from the employee's salary: this month, basic pay and pay components. */
    synchronized JsonObject basePayslip(Request r) {
        Store.User u = r.user();
        Company c = companyOfEmployee(u, r.need("employee_id"));
        Employee em = employee(c, r.need("employee_id"));
        java.time.LocalDate today = java.time.LocalDate.now();
        String basic = em.details.has("basic_pay") && !em.details.get("basic_pay").isJsonNull()
                ? em.details.get("basic_pay").getAsString() : "0";
        JsonObject p = obj("start_date", today.withDayOfMonth(1) + " 00:00:00",
                "end_date", today.withDayOfMonth(today.lengthOfMonth()) + " 00:00:00", "basic_pay", basic,
                "net_pay", basic, "credit_pay", basic, "earning", "0", "deductible", "0", "other", "0",
                "country_currency_code", "SG-SGD", "employee_id", em.id, "company_id", c.id,
                "collection_info", array(java.util.Collections.singletonList(obj("payment_mode", "EWA", "amount", basic))),
                "pay_component", em.details.has("pay_component") ? em.details.get("pay_component")
                        : obj("earning", new JsonArray(), "deductible", new JsonArray()));
        return reply(14052, "Payslip retrieved.", p);
    }

    /**
     * The employer saves a payslip for an employee (payslip_id: edits one not paid yet); it waits
     * for payment.
     */
    synchronized JsonObject payslipSave(Request r) {
        Store.User u = r.user();
        Company c = companyOfEmployee(u, r.need("employee_id"));
        Employee em = employee(c, r.need("employee_id"));
        JsonObject p = r.param("payslip_id") == null ? null : payslip(c, r.param("payslip_id"));
        boolean created = p == null;
        if (!created && !"pending_payment".equals(p.get("status").getAsString())) {
            throw new ApiError(400, 14055, "Only a payslip waiting for payment can be changed.");
        }
        if (amountOf(r.need("net_pay")) <= 0) throw new ApiError(400, 14055, "Nett pay must be above 0.");
        String now = Store.now();
        if (created) {
            p = obj("id", UUID.randomUUID().toString(), "payslipID", "PS" + (1000 + c.payslips.size() + 1),
                    "company_id", c.id, "employee_id", em.id, "status", "pending_payment", "created_at", now,
                    "created_by", u.id, "created_by_name", u.name, "paid_at", null, "acknowledged_at", null,
                    "expired_at", expiry(c), "deleted_at", null);
            c.payslips.add(p);
        }
        for (String k : new String[]{"start_date", "end_date", "basic_pay", "earning", "deductible", "other", "net_pay",
                "credit_pay", "memo", "note", "country_currency_code"}) {
            p.addProperty(k, r.param(k));
        }
        p.add("pay_component", json(r.param("pay_component"), obj("earning", new JsonArray(), "deductible", new JsonArray())));
        p.add("collection_info", json(r.param("collection_info"), new JsonArray()));
        p.addProperty("updated_at", now);
        return reply(created ? 14054 : 14056, created ? "Payslip has been created." : "Payslip has been updated.",
                payslipView(c, p));
    }

    /** One payslip with its company and employee, for the employer or the employee. */
    synchronized JsonObject payslipDetail(Request r) {
        Store.User u = r.user();
        String id = r.need("payslip_id");
        for (Company c : companies) {
            JsonObject p = payslip(c, id);
            Employee em = p == null ? null : employee(c, p.get("employee_id").getAsString());
            if (p != null && (u.id.equals(c.ownerId) || em != null && u.id.equals(em.userId))) {
                return reply(14052, "Payslip retrieved.", payslipView(c, p));
            }
        }
        throw new ApiError(404, 14053, "Payslip not found.");
    }

    /**
     * The employer pays payslips waiting for payment (payslip_ids[i]) from the wallet: the salary
     * and the fee leave the wallet at once; the payslips are issued by payslip/complete.
     */
    synchronized JsonObject payslipPay(Request r) {
        Store.User u = r.user();
        Company c = owned(u, r.need("company_id"));
        if (c == null) throw new ApiError(404, 14024, "Company not found.");
        List<JsonObject> slips = payslipsOf(r, c, "pending_payment");
        double total = 0;
        for (JsonObject p : slips) total += amount(p, "credit_pay");
        Store.Wallet w = u.defaultWallet();
        if (w == null || w.balance < total) throw new ApiError(400, 14061, "Your wallet balance is not enough for this payment.");
        w.balance -= total;
        String ids = "";
        for (JsonObject p : slips) {
            p.addProperty("status", "paid");
            p.addProperty("paid_at", Store.now());
            ids += (ids.isEmpty() ? "" : ", ") + p.get("payslipID").getAsString();
        }
        JsonObject row = store.addTransaction(u, "salary", "salary_out", "Salary paid", "debit", w.currency, total,
                "Payslips " + ids + " of " + c.name);
        return reply(14060, "Payment received.", obj("payment_response", null, "payslips", ids,
                "transaction", obj("id", row.get("id"), "transactionID", row.get("transactionID"),
                        "country_currency_code", w.currency, "total_amount", total, "status", "completed",
                        "created_at", row.get("created_at"), "remark", null, "items", new JsonArray())));
    }

    /** Issues paid payslips: each waits for its employee's acknowledgement until it expires. */
    synchronized JsonObject payslipIssue(Request r) {
        Store.User u = r.user();
        Company c = owned(u, r.need("company_id"));
        if (c == null) throw new ApiError(404, 14024, "Company not found.");
        String expiry = expiry(c);
        JsonArray issued = new JsonArray();
        for (JsonObject p : payslipsOf(r, c, "paid")) {
            issued.add(p.get("payslipID"));
            p.addProperty("status", "pending_acknowledgement");
            p.addProperty("expired_at", expiry);
            p.addProperty("updated_at", Store.now());
            Employee em = employee(c, p.get("employee_id").getAsString());
            if (em != null && em.userId != null) {
                notify(c, em.userId, "payslip_request_notification", p.get("id").getAsString(),
                        c.name + " has issued payslip " + p.get("payslipID").getAsString() + " to you.",
                        "Nett pay: " + p.get("net_pay").getAsString() + " " + p.get("country_currency_code").getAsString());
            }
        }
        return reply(14052, "Payslips have been issued.", obj("payslips", issued, "payment_response", null));
    }

    /** When a payslip issued now stops waiting for acknowledgement: the company's expiry period on. */
    private static String expiry(Company c) {
        int days = 7;
        try {
            days = Integer.parseInt(String.valueOf(label(c.expiryPeriod)).trim());
        } catch (NumberFormatException ex) {
            days = 7;
        }
        return java.time.LocalDateTime.now().plusDays(days)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The employer buys employee credits (qty) from the wallet: paid now, added by the completion. */
    synchronized JsonObject creditsRequest(Request r) {
        Store.User u = r.user();
        int qty = r.intParam("qty", 0);
        if (qty <= 0) throw ApiError.missing("qty");
        double total = qty * CREDIT_PRICE;
        Store.Wallet w = u.defaultWallet();
        if (w == null || w.balance < total) throw new ApiError(400, 14140, "Your wallet balance is not enough for these credits.");
        w.balance -= total;
        JsonObject row = store.addTransaction(u, "salary", "employee_credit", "Employee credits", "debit", w.currency,
                total, qty + " employee credit(s)");
        JsonObject request = obj("id", UUID.randomUUID().toString(), "quotaID", "EQ" + (1000 + creditRequests.size() + 1),
                "qty", String.valueOf(qty), "amount", total, "country_currency_code", w.currency, "status", "paid",
                "user_profile_id", u.id);
        creditRequests.add(request);
        return reply(14139, "Payment received.", obj("employee_quota_request", request, "payment_response", null,
                "transaction", obj("id", row.get("id"), "transactionID", row.get("transactionID"))));
    }

    /** The paid credits are added to the buyer's companies. */
    synchronized JsonObject creditsComplete(Request r) {
        Store.User u = r.user();
        for (JsonObject request : creditRequests) {
            if (!request.get("id").getAsString().equals(r.need("employee_quota_request_id"))
                    || !u.id.equals(request.get("user_profile_id").getAsString())) {
                continue;
            }
            if (!"paid".equals(request.get("status").getAsString())) break;
            for (Company c : companies) {
                if (u.id.equals(c.ownerId)) c.employeeLimit += request.get("qty").getAsInt();
            }
            request.addProperty("status", "completed");
            return reply(14145, "Employee credits have been added.", obj("employee_quota_request", request));
        }
        throw new ApiError(404, 14146, "Credit request not found.");
    }

    /** The months of the company's payslips whose period starts between start_date and end_date. */
    synchronized JsonObject payrollSearch(Request r) {
        Store.User u = r.user();
        Company c = owned(u, r.need("company_id"));
        if (c == null) throw new ApiError(404, 14024, "Company not found.");
        String from = r.param("start_date") == null ? "0000-00-00" : r.param("start_date").substring(0, 10);
        String to = r.param("end_date") == null ? "9999-99-99" : r.param("end_date").substring(0, 10);
        java.util.TreeSet<String> periods = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        for (JsonObject p : c.payslips) {
            String day = p.get("start_date").getAsString().substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && !"cancelled".equals(p.get("status").getAsString())) {
                periods.add(day.substring(0, 7));
            }
        }
        JsonArray list = new JsonArray();
        for (String period : periods) list.add(month(c, period));
        return reply(14050, "Payroll retrieved.", obj("total", list.size(), "payroll", list));
    }

    /** One month of the company's payroll with its payslips (only those in the status, when given). */
    synchronized JsonObject payroll(Request r, String status) {
        Store.User u = r.user();
        Company c = owned(u, r.need("company_id"));
        if (c == null) throw new ApiError(404, 14024, "Company not found.");
        String period = r.need("payroll_period");
        JsonArray rows = new JsonArray();
        for (JsonObject p : c.payslips) {
            String s = p.get("status").getAsString();
            if (!p.get("start_date").getAsString().startsWith(period) || s.equals("cancelled")
                    || status != null && !status.equals(s)) {
                continue;
            }
            Employee em = employee(c, p.get("employee_id").getAsString());
            rows.add(obj("id", p.get("id"), "employee_id", p.get("employee_id"), "employee_alias", em == null ? null : em.alias,
                    "employee_dialing_code", em == null ? null : em.dialingCode,
                    "employee_mobile_number", em == null ? null : em.mobileNumber, "basic_pay", p.get("basic_pay"),
                    "net_pay", p.get("net_pay"), "credit_pay", p.get("credit_pay"),
                    "country_currency_code", p.get("country_currency_code"), "status", s, "expired_at", p.get("expired_at"),
                    "paid_at", p.get("paid_at"), "profile_image_url", null));
        }
        JsonArray months = new JsonArray();
        months.add(month(c, period));
        return reply(14050, "Payroll retrieved.", obj("total", rows.size(), "payroll", months, "payslips", rows));
    }

    /** The summary of one month ("yyyy-MM") of the company's payslips. */
    private static JsonObject month(Company c, String period) {
        int total = 0, pendingPayment = 0, pendingAck = 0, collected = 0, rejected = 0, expired = 0;
        double net = 0, credit = 0;
        for (JsonObject p : c.payslips) {
            String s = p.get("status").getAsString();
            if (!p.get("start_date").getAsString().startsWith(period) || s.equals("cancelled")) continue;
            total++;
            net += amount(p, "net_pay");
            credit += amount(p, "credit_pay");
            pendingPayment += s.equals("pending_payment") ? 1 : 0;
            pendingAck += s.equals("pending_acknowledgement") ? 1 : 0;
            collected += s.equals("collected") ? 1 : 0;
            rejected += s.equals("rejected") ? 1 : 0;
            expired += s.equals("expired") ? 1 : 0;
        }
        return obj("payroll_period", period, "payroll_year", period.substring(0, 4),
                "payroll_month", String.valueOf(Integer.parseInt(period.substring(5, 7))), "total_payslip", total,
                "is_outstanding", pendingPayment > 0 ? 1 : 0, "total_net_salary", net, "total_credit_salary", credit,
                "total_noncredit_salary", net - credit, "statuses", obj("pending_payment", String.valueOf(pendingPayment),
                        "pending_acknowledgement", String.valueOf(pendingAck), "acknowledged", collected,
                        "collected", collected, "rejected", rejected, "expired", expired));
    }

    /**
     * The employer cancels a payslip not yet acknowledged; a paid one gives its wallet part back
     * to the employer, and its request to the employee is withdrawn.
     */
    synchronized JsonObject payslipCancel(Request r) {
        Store.User u = r.user();
        JsonObject p = null;
        Company c = null;
        for (Company x : companies) {
            if (u.id.equals(x.ownerId) && payslip(x, r.need("payslip_id")) != null) {
                c = x;
                p = payslip(x, r.need("payslip_id"));
            }
        }
        if (p == null) throw new ApiError(404, 14053, "Payslip not found.");
        String status = p.get("status").getAsString();
        if (!status.equals("pending_payment") && !status.equals("pending_acknowledgement")) {
            throw new ApiError(400, 14059, "This payslip can no longer be cancelled.");
        }
        boolean paid = status.equals("pending_acknowledgement");
        double credit = amount(p, "credit_pay");
        if (paid && credit > 0 && u.defaultWallet() != null) {
            u.defaultWallet().balance += credit;
            store.addTransaction(u, "salary", "salary_refund", "Salary returned", "credit", u.defaultWallet().currency,
                    credit, "Cancelled payslip " + p.get("payslipID").getAsString() + " of " + c.name);
        }
        for (JsonObject n : notifications) {
            if (n.get("reference_id").getAsString().equals(p.get("id").getAsString())) n.addProperty("status", "cancelled");
        }
        p.addProperty("status", "cancelled");
        p.addProperty("updated_at", Store.now());
        return reply(paid ? 14058 : 14194, "Payslip " + p.get("payslipID").getAsString() + " has been cancelled.",
                new com.google.gson.JsonPrimitive(true));
    }

    /** The employer reminds the employee of a payslip waiting for acknowledgement. */
    synchronized JsonObject payslipReminder(Request r) {
        Store.User u = r.user();
        for (Company c : companies) {
            JsonObject p = u.id.equals(c.ownerId) ? payslip(c, r.need("payslip_id")) : null;
            if (p == null) continue;
            if (!"pending_acknowledgement".equals(p.get("status").getAsString())) {
                throw new ApiError(400, 14190, "Only a payslip waiting for acknowledgement can be reminded of.");
            }
            p.addProperty("reminder_at", Store.now());
            return reply(14189, "A reminder has been sent.", new com.google.gson.JsonPrimitive(true));
        }
        throw new ApiError(404, 14053, "Payslip not found.");
    }

    /** The payslips named by payslip_ids[0], payslip_ids[1], ... in the given status. */
    private static List<JsonObject> payslipsOf(Request r, Company c, String status) {
        List<JsonObject> slips = new ArrayList<>();
        for (int i = 0; r.param("payslip_ids[" + i + "]") != null; i++) {
            JsonObject p = payslip(c, r.param("payslip_ids[" + i + "]"));
            if (p == null || !status.equals(p.get("status").getAsString())) {
                throw new ApiError(400, 14061, "This payslip can no longer be paid.");
            }
            slips.add(p);
        }
        if (slips.isEmpty()) throw ApiError.missing("payslip_ids");
        return slips;
    }

    private JsonObject payslipView(Company c, JsonObject p) {
        JsonObject v = p.deepCopy();
        Employee em = employee(c, p.get("employee_id").getAsString());
        v.add("company", obj("id", c.id, "company_name", c.name, "company_type", c.type,
                "payslip_expiry_period", label(c.expiryPeriod), "photo_image_url", null));
        v.add("employee", em == null ? null : employeeRow(c, em));
        return v;
    }

    /** The company (of the user) that employs the employee. */
    private Company companyOfEmployee(Store.User u, String employeeId) {
        for (Company c : companies) {
            if (u.id.equals(c.ownerId) && employee(c, employeeId) != null) return c;
        }
        throw new ApiError(404, 14042, "Employee not found.");
    }

    private static com.google.gson.JsonElement json(String text, com.google.gson.JsonElement otherwise) {
        try {
            return text == null ? otherwise : new com.google.gson.JsonParser().parse(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double amountOf(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The payslips of an employee, for the employer or for the employee himself. */
    synchronized JsonObject payslipList(Request r) {
        Store.User u = r.user();
        String companyId = r.need("company_id");
        String employeeId = r.need("employee_id");
        JsonArray list = new JsonArray();
        for (Company c : companies) {
            Employee em = c.id.equals(companyId) ? employee(c, employeeId) : null;
            if (em == null || !(u.id.equals(c.ownerId) || u.id.equals(em.userId))) continue;
            for (JsonObject p : c.payslips) {
                if (employeeId.equals(p.get("employee_id").getAsString())) list.add(p);
            }
        }
        JsonObject answer = reply(14050, "Payslips retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /** The user's requests, newest first. */
    synchronized JsonObject notificationList(Request r) {
        Store.User u = r.user();
        JsonArray list = new JsonArray();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (u.id.equals(notifications.get(i).get("user_profile_id").getAsString())) list.add(notifications.get(i));
        }
        JsonObject answer = reply(14087, "Notifications retrieved.", list);
        answer.addProperty("total", list.size());
        return answer;
    }

    /**
     * The user accepts or rejects a request: an employer's request makes the user an employee of
     * the company (or not); an accepted payslip is collected and its wallet part credited.
     */
    synchronized JsonObject notificationAction(Request r) {
        Store.User u = r.user();
        // The payslip screen names the payslip (reference_id) instead of the request.
        String id = r.param("notification_request_id");
        String reference = id == null ? r.need("reference_id") : null;
        String status = r.need("status");
        JsonObject n = null;
        for (JsonObject x : notifications) {
            boolean named = id != null ? x.get("id").getAsString().equals(id)
                    : x.get("reference_id").getAsString().equals(reference) && "pending".equals(x.get("status").getAsString());
            if (named && u.id.equals(x.get("user_profile_id").getAsString())) n = x;
        }
        if (n == null) throw new ApiError(404, 14096, "Request not found.");
        if (!"pending".equals(n.get("status").getAsString())) throw new ApiError(400, 14096, "This request has already been answered.");
        boolean accepted = "accepted".equalsIgnoreCase(status);
        Company c = company(n.get("sender_company_id").getAsString());
        String ref = n.get("reference_id").getAsString();
        if ("payslip_request_notification".equals(n.get("notification_type").getAsString())) {
            JsonObject p = payslip(c, ref);
            if (p == null || !"pending_acknowledgement".equals(p.get("status").getAsString())) {
                throw new ApiError(400, 14096, "This payslip can no longer be acknowledged.");
            }
            acknowledge(c, p, u, accepted);
        } else {
            Employee em = employee(c, ref);
            if (em == null) throw new ApiError(404, 14042, "Employee not found.");
            em.status = accepted ? "active" : "rejected";
        }
        n.addProperty("status", accepted ? "accepted" : "rejected");
        n.addProperty("updated_at", Store.now());
        return reply(accepted ? 14095 : 14097, accepted ? "Request accepted." : "Request rejected.", n);
    }

    /**
     * The employee answers a paid payslip: accepted, its wallet part goes to the employee's
     * wallet; rejected, it goes back to the employer's.
     */
    private void acknowledge(Company c, JsonObject p, Store.User employee, boolean accepted) {
        double credit = amount(p, "credit_pay");
        Store.User to = accepted ? employee : store.users.get(c.ownerId);
        if (credit > 0 && to != null && to.defaultWallet() != null) {
            to.defaultWallet().balance += credit;
            store.addTransaction(to, "salary", accepted ? "salary_in" : "salary_refund",
                    accepted ? "Salary received" : "Salary returned", "credit", to.defaultWallet().currency, credit,
                    "Payslip " + p.get("payslipID").getAsString() + " of " + c.name);
        }
        p.addProperty("status", accepted ? "collected" : "rejected");
        p.addProperty("acknowledged_at", Store.now());
        p.addProperty("updated_at", Store.now());
    }

    private static double amount(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? amountOf(o.get(key).getAsString()) : 0;
    }

    /** A request to the user from the company, waiting for the user's answer. */
    private void notify(Company c, String userId, String type, String referenceId, String description, String additional) {
        Store.User owner = store.users.get(c.ownerId);
        notifications.add(obj("id", UUID.randomUUID().toString(), "notification_type", type, "description", description,
                "additional", additional, "status", "pending", "reference_id", referenceId, "user_profile_id", userId,
                "sender_company_id", c.id, "action_required", "1", "read", "0",
                "company", obj("company_name", c.name, "company_type", c.type, "photo_image_url", null),
                "created_at", Store.now(), "updated_at", Store.now(), "created_by", c.ownerId,
                "created_by_name", owner == null ? null : owner.name, "expired_at", null));
    }

    private Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private static JsonObject payslip(Company c, String id) {
        for (JsonObject p : c.payslips) {
            if (p.get("id").getAsString().equals(id)) return p;
        }
        return null;
    }

    private static Employee employee(Company c, String id) {
        for (Employee em : c.employees) {
            if (em.id.equals(id)) return em;
        }
        return null;
    }

    private Company owned(Store.User u, String id) {
        for (Company c : companies) {
            if (c.id.equals(id) && u.id.equals(c.ownerId)) return c;
        }
        return null;
    }

    private static JsonObject companyRow(Company c, Employee em) {
        return obj("id", c.id, "company_name", c.name, "company_type", c.type,
                "employee_id", em == null ? null : em.id, "photo_image_url", null,
                "status", em == null ? "active" : em.status, "is_active", "1");
    }

    private static JsonObject employeeRow(Company c, Employee em) {
        return obj("id", em.id, "employee_alias", em.alias, "employee_mobile_number", em.mobileNumber,
                "employee_dialing_code", em.dialingCode, "employee_user_profile_id", em.userId,
                "status", em.status, "company_id", c.id, "created_at", em.createdAt, "completed_profile", "0");
    }

    /** The label of an attribute choice the app sends as "id,label". */
    private static String label(String choice) {
        return choice == null ? null : choice.substring(choice.indexOf(',') + 1);
    }

    private static JsonObject profile(Company c) {
        return obj("id", c.id, "company_name", c.name, "company_type", c.type,
                "company_registration_no", c.registrationNo, "email", c.email, "contact", c.contact,
                "dialing_code", c.dialingCode, "address", c.address, "postal_code", c.postalCode,
                "country_code", c.countryCode, "province_code", c.provinceCode, "city_code", c.cityCode,
                "payslip_expiry_period", label(c.expiryPeriod), "payslip_expiry_reminder", label(c.expiryReminder),
                "photo_image_url", null,
                "employer", obj("employee_limit", c.employeeLimit, "employee_limit_balance", c.employeeLimit - c.employees.size(),
                        "user_profile_id", c.ownerId),
                "total_employee", c.employees.size());
    }
}
