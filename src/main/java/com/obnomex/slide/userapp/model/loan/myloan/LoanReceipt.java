/*
 * Models a loan receipt response as a tree of plain mutable objects. LoanReceipt carries a
 * message, an integer status code and a ResultBean. ResultBean groups two LoanBean records (hoa
 * and loan), lists of info, payment and transaction item rows, one TransactionBean with its own
 * item list, and a short user record. Every class only stores what its setters receive and returns
 * it from its getters; nothing is computed, validated or copied. No call order is required: unset
 * object fields read as null, and the primitive ones read as 0, 0.0 or false.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

import java.util.List;

/**
 * Top-level holder of the receipt response. It has no constructor of its own, so the implicit
 * no-argument constructor leaves message and result null and status_code 0 until the setters run.
 */
public class LoanReceipt {

    /**
     * Free text kept exactly as set. Nothing here reads or interprets it, so an empty string and
     * null stay distinct values.
     */
    private String message;
    /**
     * Root of the whole nested tree. Readers walking down, for example
     * getResult().getLoan().getLoan_borrower(), must null-check each level, because any link may
     * never have been set.
     */
    private ResultBean result;
    /**
     * A primitive int, so an unset code reads as 0. A reader cannot tell a code of 0 that was
     * really set from one that never was.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same ResultBean instance that was stored, not a copy. Changes made through the
     * returned object are therefore visible to every other holder of this receipt.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * The underscore in the method name matches the field name status_code, so the getter and
     * setter pair reads as the property status_code. Renaming either side breaks that pairing.
     */
    public int getStatus_code() {
        return status_code;
    }

    /**
     * Accepts any string, including null, with no trimming or checks.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the caller's reference. If the caller keeps mutating that ResultBean afterwards, this
     * receipt sees the changes.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Stores the value as given. Any int is accepted, and no range is checked.
     */
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Static nested class, so it can be created with new LoanReceipt.ResultBean() without an outer
     * LoanReceipt. Its getters return the stored references, so lists handed out here are the live
     * lists.
     */
    public static class ResultBean {

        /**
         * Has the same nested LoanBean type as the loan field below. Both therefore expose the
         * same structure: receipt number, request, borrower and the outer model LoanBean. Code
         * written for one can read the other unchanged.
         */
        private LoanBean hoa;
        /**
         * A null list and an empty list are different states here. Null means the list was never
         * set, while empty means it was set with no rows. Loops over it need a null check first.
         */
        private List<InfoBean> info;
        /**
         * Same nested LoanBean type as hoa, but a separate reference. Setting one never changes
         * the other unless both are given the same instance.
         */
        private LoanBean loan;
        /**
         * Payment rows kept in whatever order the list has when set. Nothing sorts or deduplicates
         * them.
         */
        private List<PaymentBean> payment;
        /**
         * A single transaction record. Its items list is independent of the transaction_items
         * field of this ResultBean.
         */
        private TransactionBean transaction;
        /**
         * The simple name resolves to ResultBean.UserBean, the three-field record declared below.
         * It is not the larger UserBean nested inside BorrowerBean; the two types are unrelated
         * and cannot be assigned to each other.
         */
        private UserBean user;
        /**
         * Holds TransactionItemsBean rows. These have the same fields as TransactionBean.ItemsBean
         * but are a distinct type, so this list and the transaction's items list cannot share
         * elements without copying field by field.
         */
        private List<TransactionItemsBean> transaction_items;

        public LoanBean getHoa() {
            return hoa;
        }

        /**
         * Returns the stored list itself. Adding or removing elements through the result changes
         * this object's contents directly.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * Null until setLoan runs. No default LoanBean is created.
         */
        public LoanBean getLoan() {
            return loan;
        }

        public List<PaymentBean> getPayment() {
            return payment;
        }

        /**
         * May be null even when the payment list holds rows. Nothing ties the two fields together.
         */
        public TransactionBean getTransaction() {
            return transaction;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Live list, as with the other list getters. A caller that needs a stable snapshot should
         * copy it.
         */
        public List<TransactionItemsBean> getTransaction_items() {
            return transaction_items;
        }

        /**
         * Stores the reference. Passing the same instance to setHoa and setLoan makes both getters
         * return one shared object.
         */
        public void setHoa(LoanBean hoa) {
            this.hoa = hoa;
        }

        /**
         * The list is stored as passed. The caller and this object then share it, so later edits
         * on either side show on both.
         */
        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public void setLoan(LoanBean loan) {
            this.loan = loan;
        }

        /**
         * No element checks, so null entries in the list are kept as they are.
         */
        public void setPayment(List<PaymentBean> payment) {
            this.payment = payment;
        }

        public void setTransaction(TransactionBean transaction) {
            this.transaction = transaction;
        }

        /**
         * Takes a ResultBean.UserBean. A BorrowerBean.UserBean will not compile here despite the
         * shared simple name.
         */
        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Stores the list reference with no conversion from any other item type.
         */
        public void setTransaction_items(List<TransactionItemsBean> transaction_items) {
            this.transaction_items = transaction_items;
        }

        /**
         * A flat record of string fields describing one row of the info list. Every monetary and
         * date value stays as text, so arithmetic or date comparison needs parsing by the caller.
         */
        public static class InfoBean {

            /**
             * Identifiers here are strings, so "7" and "07" compare as different values under
             * equals.
             */
            private String id;
            private String employee_id;
            /**
             * Mixed-case name, unlike the snake_case fields around it. The getter and setter
             * follow it exactly as getPayslipID and setPayslipID.
             */
            private String payslipID;
            /**
             * The same field name appears in PaymentBean and RequestBean. Nothing in these classes
             * checks that linked rows actually carry equal values.
             */
            private String payment_request_id;
            /**
             * Plain text with no format enforced. Any string, including an empty one, is kept.
             */
            private String country_currency_code;
            /**
             * The pay figures from here through net_pay are strings. To compute with them, parse
             * each, for example new BigDecimal("1200.50"), and handle null or non-numeric text
             * first, because parsing either fails.
             */
            private String basic_pay;
            private String earning;
            private String deductible;
            private String credit_pay;
            private String net_pay;
            private String memo;
            private String other;
            /**
             * Start and end dates are independent strings. Nothing checks that the end date comes
             * after the start date or that both use the same format.
             */
            private String start_date;
            private String end_date;
            private String note;
            /**
             * Free text. Any status set is stored; there is no list of allowed values here.
             */
            private String status;
            /**
             * The six timestamps from payment_at through cancelled_at are each separate strings.
             * Setting one never clears or updates another.
             */
            private String payment_at;
            private String reminder_at;
            private String expired_at;
            private String paid_at;
            private String rejected_at;
            private String cancelled_at;
            /**
             * Each created_by, updated_by and deleted_by field has a matching *_name field further
             * down. The pairs are set separately, so an id and its name can disagree.
             */
            private String created_by;
            private String created_at;
            private String updated_by;
            private String updated_at;
            private String deleted_by;
            /**
             * A null deleted_at is just an unset string. No object here filters or hides rows
             * based on it.
             */
            private String deleted_at;
            private String company_id;
            /**
             * Another string reference to a transaction. Matching it against TransactionBean.id is
             * left to the caller.
             */
            private String in_transaction_id;
            private String created_by_name;
            private String updated_by_name;

            public String getId() {
                return id;
            }

            public String getEmployee_id() {
                return employee_id;
            }

            public String getPayslipID() {
                return payslipID;
            }

            public String getPayment_request_id() {
                return payment_request_id;
            }

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            /**
             * Returns the raw text. A value such as "1,200.00" is returned with its comma and
             * would need cleaning before parsing.
             */
            public String getBasic_pay() {
                return basic_pay;
            }

            public String getEarning() {
                return earning;
            }

            public String getDeductible() {
                return deductible;
            }

            public String getCredit_pay() {
                return credit_pay;
            }

            /**
             * Nothing derives net pay from the other figures. For example, with basic_pay "1000",
             * earning "200" and deductible "50", this still returns only what setNet_pay stored,
             * not "1150".
             */
            public String getNet_pay() {
                return net_pay;
            }

            public String getMemo() {
                return memo;
            }

            public String getOther() {
                return other;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getNote() {
                return note;
            }

            /**
             * Returns the status exactly as stored, so comparisons are case-sensitive: "Paid" and
             * "paid" differ.
             */
            public String getStatus() {
                return status;
            }

            public String getPayment_at() {
                return payment_at;
            }

            public String getReminder_at() {
                return reminder_at;
            }

            public String getExpired_at() {
                return expired_at;
            }

            public String getPaid_at() {
                return paid_at;
            }

            public String getRejected_at() {
                return rejected_at;
            }

            public String getCancelled_at() {
                return cancelled_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getCompany_id() {
                return company_id;
            }

            public String getIn_transaction_id() {
                return in_transaction_id;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            /**
             * Any string, or null, replaces the previous id.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setEmployee_id(String employee_id) {
                this.employee_id = employee_id;
            }

            public void setPayslipID(String payslipID) {
                this.payslipID = payslipID;
            }

            public void setPayment_request_id(String payment_request_id) {
                this.payment_request_id = payment_request_id;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            /**
             * Stores the text without parsing it. Invalid numbers surface only when a caller tries
             * to parse them.
             */
            public void setBasic_pay(String basic_pay) {
                this.basic_pay = basic_pay;
            }

            public void setEarning(String earning) {
                this.earning = earning;
            }

            public void setDeductible(String deductible) {
                this.deductible = deductible;
            }

            public void setCredit_pay(String credit_pay) {
                this.credit_pay = credit_pay;
            }

            /**
             * No cross-check against basic_pay, earning or deductible is made when this is set.
             */
            public void setNet_pay(String net_pay) {
                this.net_pay = net_pay;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setOther(String other) {
                this.other = other;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setNote(String note) {
                this.note = note;
            }

            /**
             * Overwrites any earlier status. Timestamps such as paid_at are not adjusted to match.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public void setPayment_at(String payment_at) {
                this.payment_at = payment_at;
            }

            public void setReminder_at(String reminder_at) {
                this.reminder_at = reminder_at;
            }

            public void setExpired_at(String expired_at) {
                this.expired_at = expired_at;
            }

            public void setPaid_at(String paid_at) {
                this.paid_at = paid_at;
            }

            public void setRejected_at(String rejected_at) {
                this.rejected_at = rejected_at;
            }

            public void setCancelled_at(String cancelled_at) {
                this.cancelled_at = cancelled_at;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public void setIn_transaction_id(String in_transaction_id) {
                this.in_transaction_id = in_transaction_id;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }
        }

        /**
         * One payment row with string fields. Amount, identifiers and the receipt link all stay
         * textual.
         */
        public static class PaymentBean {

            private String id;
            /**
             * Shares its name with fields in InfoBean and RequestBean. Rows can be matched on it
             * only by an explicit string comparison in calling code.
             */
            private String payment_request_id;
            private String user_profile_id;
            /**
             * Plain text. No enumeration of user types is enforced here.
             */
            private String user_type;
            private String agent_id;
            private String requested_by;
            /**
             * Free-form code string, stored and returned unchanged.
             */
            private String module_code;
            private String payment_code;
            private String payment_mode_name;
            /**
             * Uses camelCase as channelID, while TransactionBean uses a field named channel. They
             * are separate fields in separate classes and are never synchronised.
             */
            private String channelID;
            /**
             * Spelled transactionID with a capital ID. The same spelling appears in
             * TransactionBean and RequestBean, all independent of each other.
             */
            private String transactionID;
            private String ewallet_id;
            /**
             * A country code and a currency code are kept as two separate strings. Nothing checks
             * that they agree.
             */
            private String country_code;
            private String country_currency_code;
            /**
             * Text, not a number. To total several payments, parse each amount and skip or reject
             * null entries. For example, "10.50" and "4.50" sum to 15.00 once parsed as
             * BigDecimal.
             */
            private String amount;
            /**
             * Two independent description strings. Either may be null while the other is set.
             */
            private String description1;
            private String description2;
            /**
             * Kept as a string, never parsed into a URL object, so malformed text is accepted and
             * returned unchanged.
             */
            private String receipt_url;
            /**
             * Payment status text, independent of the status in TransactionBean or InfoBean.
             */
            private String status;
            private String created_by;
            private String created_at;
            private String updated_by;
            private String updated_at;
            private String deleted_by;
            private String deleted_at;
            private String created_by_name;
            private String updated_by_name;

            public String getId() {
                return id;
            }

            public String getPayment_request_id() {
                return payment_request_id;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            public String getUser_type() {
                return user_type;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public String getRequested_by() {
                return requested_by;
            }

            public String getModule_code() {
                return module_code;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public String getPayment_mode_name() {
                return payment_mode_name;
            }

            public String getChannelID() {
                return channelID;
            }

            public String getTransactionID() {
                return transactionID;
            }

            public String getEwallet_id() {
                return ewallet_id;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            /**
             * Returns the stored string. A null here means setAmount was never called or was
             * called with null.
             */
            public String getAmount() {
                return amount;
            }

            public String getDescription1() {
                return description1;
            }

            public String getDescription2() {
                return description2;
            }

            /**
             * Returned as text. A caller opening it must handle null and malformed values itself.
             */
            public String getReceipt_url() {
                return receipt_url;
            }

            public String getStatus() {
                return status;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPayment_request_id(String payment_request_id) {
                this.payment_request_id = payment_request_id;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public void setRequested_by(String requested_by) {
                this.requested_by = requested_by;
            }

            public void setModule_code(String module_code) {
                this.module_code = module_code;
            }

            public void setPayment_code(String payment_code) {
                this.payment_code = payment_code;
            }

            public void setPayment_mode_name(String payment_mode_name) {
                this.payment_mode_name = payment_mode_name;
            }

            public void setChannelID(String channelID) {
                this.channelID = channelID;
            }

            public void setTransactionID(String transactionID) {
                this.transactionID = transactionID;
            }

            public void setEwallet_id(String ewallet_id) {
                this.ewallet_id = ewallet_id;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            /**
             * Accepts any string, including non-numeric text such as an empty string.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setDescription1(String description1) {
                this.description1 = description1;
            }

            public void setDescription2(String description2) {
                this.description2 = description2;
            }

            /**
             * Stores the link text as given, with no validation.
             */
            public void setReceipt_url(String receipt_url) {
                this.receipt_url = receipt_url;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }
        }

        /**
         * One transaction record. It mixes a single double, total_amount, with string amounts, and
         * carries its own item list of ItemsBean.
         */
        public static class TransactionBean {

            private String id;
            /**
             * Type, type code and type description are three independent strings. Setting one
             * never updates the others.
             */
            private String transaction_type;
            private String transaction_type_code;
            private String transaction_type_desc;
            /**
             * String reference to another transaction. Nothing resolves it to an object.
             */
            private String ref_transaction_id;
            private String user_profile_id;
            private String user_name;
            private String module_code;
            /**
             * The agent, upline and user id fields each have a matching name field, set separately
             * and not cross-checked.
             */
            private String agent_id;
            private String agent_name;
            private String upline_id;
            private String upline_name;
            /**
             * The only numeric amount in this class, stored as a double, so it reads 0.0 when
             * never set. Binary floating point applies: 0.1 + 0.2 gives 0.30000000000000004, so
             * exact money comparisons against the string amounts need rounding or BigDecimal.
             */
            private double total_amount;
            /**
             * String amount with no link to total_amount. For example, total_amount may be 105.0
             * while this holds "100.00", and nothing here computes or checks either one from the
             * other.
             */
            private String transaction_amount;
            /**
             * Fee and commission fields are independent strings. No sum or split between them is
             * computed here.
             */
            private String payment_fee;
            /**
             * Commission, agent_commission and main_agent_commission are three separate text
             * values, each stored as set.
             */
            private String commission;
            private String agent_commission;
            private String main_agent_commission;
            private String payment_mode_name;
            /**
             * Currency code text, independent of the currency codes held in PaymentBean or
             * InfoBean.
             */
            private String country_currency_code;
            /**
             * Date kept as text. Comparing two such dates correctly needs parsing, unless both use
             * a fixed-width, most-significant-first format.
             */
            private String expired_date;
            /**
             * The two confirm_* fields are plain strings stored and returned unchanged.
             */
            private String confirm_payment_code;
            private String confirm_collection_mode;
            private String status;
            private String remark;
            private String description;
            private String transactionID;
            private String channel;
            /**
             * Declared as Object, so it holds whatever value was set. Readers must test its type
             * with instanceof before casting, or a ClassCastException follows.
             */
            private Object passcode;
            private String created_by;
            private String created_at;
            private String updated_by;
            private String updated_at;
            private String deleted_by;
            private String deleted_at;
            private String created_by_name;
            private String updated_by_name;
            /**
             * Items owned by this transaction, separate from ResultBean.transaction_items. Null
             * until setItems runs.
             */
            private List<ItemsBean> items;

            public String getId() {
                return id;
            }

            public String getTransaction_type() {
                return transaction_type;
            }

            public String getTransaction_type_code() {
                return transaction_type_code;
            }

            public String getTransaction_type_desc() {
                return transaction_type_desc;
            }

            public String getRef_transaction_id() {
                return ref_transaction_id;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getModule_code() {
                return module_code;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public String getAgent_name() {
                return agent_name;
            }

            public String getUpline_id() {
                return upline_id;
            }

            public String getUpline_name() {
                return upline_name;
            }

            /**
             * Returns 0.0 for an unset value. That is indistinguishable from a real total of zero.
             */
            public double getTotal_amount() {
                return total_amount;
            }

            /**
             * Returns the string form, which may differ in precision and format from
             * getTotal_amount.
             */
            public String getTransaction_amount() {
                return transaction_amount;
            }

            public String getPayment_fee() {
                return payment_fee;
            }

            public String getCommission() {
                return commission;
            }

            public String getAgent_commission() {
                return agent_commission;
            }

            public String getMain_agent_commission() {
                return main_agent_commission;
            }

            public String getPayment_mode_name() {
                return payment_mode_name;
            }

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public String getConfirm_payment_code() {
                return confirm_payment_code;
            }

            public String getConfirm_collection_mode() {
                return confirm_collection_mode;
            }

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }

            public String getDescription() {
                return description;
            }

            public String getTransactionID() {
                return transactionID;
            }

            public String getChannel() {
                return channel;
            }

            /**
             * Returns Object. The caller decides how to interpret it, after checking its runtime
             * type.
             */
            public Object getPasscode() {
                return passcode;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            /**
             * Returns the live list. Element order is the order the list had when it was set.
             */
            public List<ItemsBean> getItems() {
                return items;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTransaction_type(String transaction_type) {
                this.transaction_type = transaction_type;
            }

            public void setTransaction_type_code(String transaction_type_code) {
                this.transaction_type_code = transaction_type_code;
            }

            public void setTransaction_type_desc(String transaction_type_desc) {
                this.transaction_type_desc = transaction_type_desc;
            }

            public void setRef_transaction_id(String ref_transaction_id) {
                this.ref_transaction_id = ref_transaction_id;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setModule_code(String module_code) {
                this.module_code = module_code;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public void setAgent_name(String agent_name) {
                this.agent_name = agent_name;
            }

            public void setUpline_id(String upline_id) {
                this.upline_id = upline_id;
            }

            public void setUpline_name(String upline_name) {
                this.upline_name = upline_name;
            }

            /**
             * Any double is stored, including negative values, NaN and infinity.
             */
            public void setTotal_amount(double total_amount) {
                this.total_amount = total_amount;
            }

            public void setTransaction_amount(String transaction_amount) {
                this.transaction_amount = transaction_amount;
            }

            public void setPayment_fee(String payment_fee) {
                this.payment_fee = payment_fee;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public void setAgent_commission(String agent_commission) {
                this.agent_commission = agent_commission;
            }

            public void setMain_agent_commission(String main_agent_commission) {
                this.main_agent_commission = main_agent_commission;
            }

            public void setPayment_mode_name(String payment_mode_name) {
                this.payment_mode_name = payment_mode_name;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public void setConfirm_payment_code(String confirm_payment_code) {
                this.confirm_payment_code = confirm_payment_code;
            }

            public void setConfirm_collection_mode(String confirm_collection_mode) {
                this.confirm_collection_mode = confirm_collection_mode;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setTransactionID(String transactionID) {
                this.transactionID = transactionID;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            /**
             * Any object, or null, is accepted.
             */
            public void setPasscode(Object passcode) {
                this.passcode = passcode;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            /**
             * Shares the caller's list rather than copying it.
             */
            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One line of a transaction. Quantities and prices are strings, so no line total is
             * derived here.
             */
            public static class ItemsBean {

                private String id;
                private String transaction_id;
                /**
                 * A string, so sorting by it is lexicographic: "10" sorts before "2". Parse to an
                 * integer first when ordering lines numerically.
                 */
                private String line_no;
                private String item_id;
                private String item_type;
                private String name;
                private String description;
                /**
                 * Quantity, unit_price and net_amount are independent. For example, quantity "2"
                 * and unit_price "5.00" do not make net_amount read "10.00"; it holds only what
                 * was set.
                 */
                private String quantity;
                private String unit_price;
                private String net_amount;
                /**
                 * Text, with no check that it stays within quantity.
                 */
                private String refunded_quantity;
                /**
                 * String link to another item record. Nothing resolves it to an object.
                 */
                private String ref_transaction_item_id;
                private String agent_id;
                private String created_by;
                private String created_at;
                private String updated_by;
                private String updated_at;
                private String deleted_by;
                private String deleted_at;
                private String created_by_name;
                private String updated_by_name;

                public String getId() {
                    return id;
                }

                public String getTransaction_id() {
                    return transaction_id;
                }

                /**
                 * Returns the raw line number text, with no numeric conversion.
                 */
                public String getLine_no() {
                    return line_no;
                }

                public String getItem_id() {
                    return item_id;
                }

                public String getItem_type() {
                    return item_type;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                /**
                 * Returns the stored text. No recalculation from quantity and unit_price happens.
                 */
                public String getNet_amount() {
                    return net_amount;
                }

                public String getRefunded_quantity() {
                    return refunded_quantity;
                }

                public String getRef_transaction_item_id() {
                    return ref_transaction_item_id;
                }

                public String getAgent_id() {
                    return agent_id;
                }

                public String getCreated_by() {
                    return created_by;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getUpdated_by() {
                    return updated_by;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public String getDeleted_by() {
                    return deleted_by;
                }

                public String getDeleted_at() {
                    return deleted_at;
                }

                public String getCreated_by_name() {
                    return created_by_name;
                }

                public String getUpdated_by_name() {
                    return updated_by_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setTransaction_id(String transaction_id) {
                    this.transaction_id = transaction_id;
                }

                /**
                 * Accepts any text, such as "01" or "1", so equal lines may compare as unequal
                 * strings.
                 */
                public void setLine_no(String line_no) {
                    this.line_no = line_no;
                }

                public void setItem_id(String item_id) {
                    this.item_id = item_id;
                }

                public void setItem_type(String item_type) {
                    this.item_type = item_type;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public void setUnit_price(String unit_price) {
                    this.unit_price = unit_price;
                }

                public void setNet_amount(String net_amount) {
                    this.net_amount = net_amount;
                }

                public void setRefunded_quantity(String refunded_quantity) {
                    this.refunded_quantity = refunded_quantity;
                }

                public void setRef_transaction_item_id(String ref_transaction_item_id) {
                    this.ref_transaction_item_id = ref_transaction_item_id;
                }

                public void setAgent_id(String agent_id) {
                    this.agent_id = agent_id;
                }

                public void setCreated_by(String created_by) {
                    this.created_by = created_by;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public void setUpdated_by(String updated_by) {
                    this.updated_by = updated_by;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public void setDeleted_by(String deleted_by) {
                    this.deleted_by = deleted_by;
                }

                public void setDeleted_at(String deleted_at) {
                    this.deleted_at = deleted_at;
                }

                public void setCreated_by_name(String created_by_name) {
                    this.created_by_name = created_by_name;
                }

                public void setUpdated_by_name(String updated_by_name) {
                    this.updated_by_name = updated_by_name;
                }
            }
        }

        /**
         * Three-field user summary at ResultBean level. It is distinct from BorrowerBean.UserBean,
         * which carries many more fields under the same simple name.
         */
        public static class UserBean {

            /**
             * Account identifier text, independent of the full_name and name fields.
             */
            private String accountID;
            /**
             * full_name and name are both kept and set separately. Neither is derived from the
             * other.
             */
            private String full_name;
            private String name;

            public String getAccountID() {
                return accountID;
            }

            public String getFull_name() {
                return full_name;
            }

            public String getName() {
                return name;
            }

            public void setAccountID(String accountID) {
                this.accountID = accountID;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Field-for-field the same as TransactionBean.ItemsBean, but a separate type. Moving data
         * between the two requires copying each field explicitly.
         */
        public static class TransactionItemsBean {

            private String id;
            private String transaction_id;
            /**
             * A string line number. Sort by its parsed integer value, since "10" precedes "2" as
             * text.
             */
            private String line_no;
            private String item_id;
            private String item_type;
            private String name;
            private String description;
            /**
             * Quantity text, stored as given, with no numeric check.
             */
            private String quantity;
            private String unit_price;
            private String net_amount;
            private String refunded_quantity;
            private String ref_transaction_item_id;
            private String agent_id;
            private String created_by;
            private String created_at;
            private String updated_by;
            private String updated_at;
            private String deleted_by;
            private String deleted_at;
            private String created_by_name;
            private String updated_by_name;

            public String getId() {
                return id;
            }

            public String getTransaction_id() {
                return transaction_id;
            }

            /**
             * Returns the line number exactly as it was set.
             */
            public String getLine_no() {
                return line_no;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getItem_type() {
                return item_type;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getUnit_price() {
                return unit_price;
            }

            /**
             * Returns the stored net amount. Nothing recomputes it from quantity and unit price.
             */
            public String getNet_amount() {
                return net_amount;
            }

            public String getRefunded_quantity() {
                return refunded_quantity;
            }

            public String getRef_transaction_item_id() {
                return ref_transaction_item_id;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTransaction_id(String transaction_id) {
                this.transaction_id = transaction_id;
            }

            /**
             * Stores any text. Leading zeros are kept as they are.
             */
            public void setLine_no(String line_no) {
                this.line_no = line_no;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            /**
             * No check against quantity times unit_price is made when this is set.
             */
            public void setNet_amount(String net_amount) {
                this.net_amount = net_amount;
            }

            public void setRefunded_quantity(String refunded_quantity) {
                this.refunded_quantity = refunded_quantity;
            }

            public void setRef_transaction_item_id(String ref_transaction_item_id) {
                this.ref_transaction_item_id = ref_transaction_item_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }
        }

        /**
         * Nested LoanBean, used by both hoa and loan. It wraps the outer model LoanBean together
         * with a receipt number, a payment request and the borrower record.
         */
        public static class LoanBean {

            /**
             * The fully qualified type is needed because inside this class the simple name
             * LoanBean means this nested class itself. Writing just LoanBean here would make the
             * field hold another nested LoanBean.
             */
            private com.obnomex.slide.userapp.model.loan.myloan.LoanBean loan;
            /**
             * Receipt number as text, set and returned unchanged.
             */
            private String receipt_no;
            /**
             * The payment request linked to this loan. It may be null independently of the loan
             * and borrower fields.
             */
            private RequestBean request;
            /**
             * Borrower details for the loan. Null until setLoan_borrower runs.
             */
            private LoanBorrower loan_borrower;

            /**
             * Returns the outer model type, not this nested class. Code reading it needs no cast.
             */
            public com.obnomex.slide.userapp.model.loan.myloan.LoanBean getLoan() {
                return loan;
            }

            public LoanBorrower getLoan_borrower() {
                return loan_borrower;
            }

            public String getReceipt_no() {
                return receipt_no;
            }

            public RequestBean getRequest() {
                return request;
            }

            /**
             * Only the fully qualified model type is accepted. Passing a nested LoanBean fails to
             * compile.
             */
            public void setLoan(com.obnomex.slide.userapp.model.loan.myloan.LoanBean loan) {
                this.loan = loan;
            }

            public void setLoan_borrower(LoanBorrower loan_borrower) {
                this.loan_borrower = loan_borrower;
            }

            public void setReceipt_no(String receipt_no) {
                this.receipt_no = receipt_no;
            }

            public void setRequest(RequestBean request) {
                this.request = request;
            }

            /**
             * Borrower-side loan record. It holds two boolean flags, amounts and dates as strings,
             * three Object-typed detail fields and a nested BorrowerBean.
             */
            public  static  class LoanBorrower{
                /**
                 * Defaults to false when unset, so false cannot tell "not empty" apart from "never
                 * set".
                 */
                private boolean is_empty;
                /**
                 * Independent of is_empty. Nothing prevents both flags from being true, or both
                 * false, at once.
                 */
                private boolean fully_filled;
                private String id;

                private String loan_id;

                /**
                 * Alias text, stored as given.
                 */
                private String loan_alias;

                /**
                 * loan_amount and actual_loan_amount are separate strings. No relation between
                 * them is computed or checked.
                 */
                private String loan_amount;

                private String actual_loan_amount;

                /**
                 * Repayment total text. It is not derived from loan_amount here.
                 */
                private String total_repayment_amount;

                private String borrower_id;

                /**
                 * Due date text, with no format checking.
                 */
                private String payment_due;

                /**
                 * Repayment time as text. A non-null value is not checked against total_paid.
                 */
                private String repaid_at;

                private String created_at;

                private String created_by;

                private String created_by_name;

                private String deleted_at;

                private String deleted_by;

                private String updated_at;

                private String updated_by;

                private String updated_by_name;

                /**
                 * Remaining balance is not computed here. For example, with total_repayment_amount
                 * "1100" and total_paid "400", a caller must parse both to get 700.
                 */
                private String total_paid;

                /**
                 * Reminder time as text, independent of payment_due.
                 */
                private String next_reminder;

                /**
                 * Deposit amount text, stored as given.
                 */
                private String deposit;

                /**
                 * Currency code text. Nothing checks it against BorrowerBean.currency_code.
                 */
                private String country_currency_code;

                /**
                 * This and the two fields below are typed Object, so any value can be stored in
                 * them. Readers must check the runtime type before casting.
                 */
                private Object borrower_business_profile;

                private Object borrower_household_finance;

                private Object borrower_personal_information;

                /**
                 * Revenue as a string, not a number.
                 */
                private String borrower_revenue;

                /**
                 * Nested borrower profile, which may be null independently of borrower_id.
                 */
                private BorrowerBean borrower;

                /**
                 * The getter is named isIs_empty because the boolean field itself starts with is_.
                 * Renaming the field changes the property name derived from this pair.
                 */
                public boolean isIs_empty() {
                    return is_empty;
                }

                public void setIs_empty(boolean is_empty) {
                    this.is_empty = is_empty;
                }

                /**
                 * Returns false when never set.
                 */
                public boolean isFully_filled() {
                    return fully_filled;
                }

                public void setFully_filled(boolean fully_filled) {
                    this.fully_filled = fully_filled;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLoan_id() {
                    return loan_id;
                }

                public void setLoan_id(String loan_id) {
                    this.loan_id = loan_id;
                }

                public String getLoan_alias() {
                    return loan_alias;
                }

                public void setLoan_alias(String loan_alias) {
                    this.loan_alias = loan_alias;
                }

                public String getLoan_amount() {
                    return loan_amount;
                }

                public void setLoan_amount(String loan_amount) {
                    this.loan_amount = loan_amount;
                }

                public String getActual_loan_amount() {
                    return actual_loan_amount;
                }

                public void setActual_loan_amount(String actual_loan_amount) {
                    this.actual_loan_amount = actual_loan_amount;
                }

                public String getTotal_repayment_amount() {
                    return total_repayment_amount;
                }

                public void setTotal_repayment_amount(String total_repayment_amount) {
                    this.total_repayment_amount = total_repayment_amount;
                }

                public String getBorrower_id() {
                    return borrower_id;
                }

                public void setBorrower_id(String borrower_id) {
                    this.borrower_id = borrower_id;
                }

                public String getPayment_due() {
                    return payment_due;
                }

                public void setPayment_due(String payment_due) {
                    this.payment_due = payment_due;
                }

                public String getRepaid_at() {
                    return repaid_at;
                }

                public void setRepaid_at(String repaid_at) {
                    this.repaid_at = repaid_at;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public String getCreated_by() {
                    return created_by;
                }

                public void setCreated_by(String created_by) {
                    this.created_by = created_by;
                }

                public String getCreated_by_name() {
                    return created_by_name;
                }

                public void setCreated_by_name(String created_by_name) {
                    this.created_by_name = created_by_name;
                }

                public String getDeleted_at() {
                    return deleted_at;
                }

                public void setDeleted_at(String deleted_at) {
                    this.deleted_at = deleted_at;
                }

                public String getDeleted_by() {
                    return deleted_by;
                }

                public void setDeleted_by(String deleted_by) {
                    this.deleted_by = deleted_by;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public String getUpdated_by() {
                    return updated_by;
                }

                public void setUpdated_by(String updated_by) {
                    this.updated_by = updated_by;
                }

                public String getUpdated_by_name() {
                    return updated_by_name;
                }

                public void setUpdated_by_name(String updated_by_name) {
                    this.updated_by_name = updated_by_name;
                }

                public String getTotal_paid() {
                    return total_paid;
                }

                public void setTotal_paid(String total_paid) {
                    this.total_paid = total_paid;
                }

                public String getNext_reminder() {
                    return next_reminder;
                }

                public void setNext_reminder(String next_reminder) {
                    this.next_reminder = next_reminder;
                }

                public String getDeposit() {
                    return deposit;
                }

                public void setDeposit(String deposit) {
                    this.deposit = deposit;
                }

                public String getCountry_currency_code() {
                    return country_currency_code;
                }

                public void setCountry_currency_code(String country_currency_code) {
                    this.country_currency_code = country_currency_code;
                }

                /**
                 * Returns Object. Check its type with instanceof before casting to anything
                 * specific.
                 */
                public Object getBorrower_business_profile() {
                    return borrower_business_profile;
                }

                public void setBorrower_business_profile(Object borrower_business_profile) {
                    this.borrower_business_profile = borrower_business_profile;
                }

                public Object getBorrower_household_finance() {
                    return borrower_household_finance;
                }

                public void setBorrower_household_finance(Object borrower_household_finance) {
                    this.borrower_household_finance = borrower_household_finance;
                }

                public Object getBorrower_personal_information() {
                    return borrower_personal_information;
                }

                public void setBorrower_personal_information(Object borrower_personal_information) {
                    this.borrower_personal_information = borrower_personal_information;
                }

                public String getBorrower_revenue() {
                    return borrower_revenue;
                }

                public void setBorrower_revenue(String borrower_revenue) {
                    this.borrower_revenue = borrower_revenue;
                }

                /**
                 * Returns the stored BorrowerBean reference, which is shared with whoever set it.
                 */
                public BorrowerBean getBorrower() {
                    return borrower;
                }

                public void setBorrower(BorrowerBean borrower) {
                    this.borrower = borrower;
                }

                /**
                 * Borrower profile with the same two boolean flags as LoanBorrower, its own image
                 * and user records, and code fields as text.
                 */
                public static  class BorrowerBean {
                    private boolean is_empty;
                    private boolean fully_filled;
                    private String id;

                    /**
                     * currency_code and country_code are separate strings, neither checked against
                     * the other.
                     */
                    private String currency_code;

                    private String country_code;

                    /**
                     * Rating as text. Ordering ratings numerically requires parsing.
                     */
                    private String rating;

                    /**
                     * A profile id as text. The nested user's id is not checked against it.
                     */
                    private String borrower_user_profile_id;

                    private String created_at;

                    private String created_by;

                    private String created_by_name;

                    private String deleted_at;

                    private String deleted_by;

                    private String updated_at;

                    private String updated_by;

                    private String updated_by_name;

                    /**
                     * Uses the nested ProfileImageUrlBean type, while BorrowerBean.UserBean uses
                     * the imported ProfileImageUrl for its images. The two are different types.
                     */
                    private ProfileImageUrlBean profile_image_url;

                    /**
                     * Image link as plain text, with no validation.
                     */
                    private String flag_image_url;

                    public boolean isIs_empty() {
                        return is_empty;
                    }

                    public void setIs_empty(boolean is_empty) {
                        this.is_empty = is_empty;
                    }

                    public boolean isFully_filled() {
                        return fully_filled;
                    }

                    public void setFully_filled(boolean fully_filled) {
                        this.fully_filled = fully_filled;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getCurrency_code() {
                        return currency_code;
                    }

                    public void setCurrency_code(String currency_code) {
                        this.currency_code = currency_code;
                    }

                    public String getCountry_code() {
                        return country_code;
                    }

                    public void setCountry_code(String country_code) {
                        this.country_code = country_code;
                    }

                    public String getRating() {
                        return rating;
                    }

                    public void setRating(String rating) {
                        this.rating = rating;
                    }

                    public String getBorrower_user_profile_id() {
                        return borrower_user_profile_id;
                    }

                    public void setBorrower_user_profile_id(String borrower_user_profile_id) {
                        this.borrower_user_profile_id = borrower_user_profile_id;
                    }

                    public String getCreated_at() {
                        return created_at;
                    }

                    public void setCreated_at(String created_at) {
                        this.created_at = created_at;
                    }

                    public String getCreated_by() {
                        return created_by;
                    }

                    public void setCreated_by(String created_by) {
                        this.created_by = created_by;
                    }

                    public String getCreated_by_name() {
                        return created_by_name;
                    }

                    public void setCreated_by_name(String created_by_name) {
                        this.created_by_name = created_by_name;
                    }

                    public String getDeleted_at() {
                        return deleted_at;
                    }

                    public void setDeleted_at(String deleted_at) {
                        this.deleted_at = deleted_at;
                    }

                    public String getDeleted_by() {
                        return deleted_by;
                    }

                    public void setDeleted_by(String deleted_by) {
                        this.deleted_by = deleted_by;
                    }

                    public String getUpdated_at() {
                        return updated_at;
                    }

                    public void setUpdated_at(String updated_at) {
                        this.updated_at = updated_at;
                    }

                    public String getUpdated_by() {
                        return updated_by;
                    }

                    public void setUpdated_by(String updated_by) {
                        this.updated_by = updated_by;
                    }

                    public String getUpdated_by_name() {
                        return updated_by_name;
                    }

                    public void setUpdated_by_name(String updated_by_name) {
                        this.updated_by_name = updated_by_name;
                    }

                    /**
                     * Returns the nested ProfileImageUrlBean, which may be null. Its url may also
                     * be null, so readers need two null checks.
                     */
                    public ProfileImageUrlBean getProfile_image_url() {
                        return profile_image_url;
                    }

                    public void setProfile_image_url(ProfileImageUrlBean profile_image_url) {
                        this.profile_image_url = profile_image_url;
                    }

                    public String getFlag_image_url() {
                        return flag_image_url;
                    }

                    public void setFlag_image_url(String flag_image_url) {
                        this.flag_image_url = flag_image_url;
                    }

                    /**
                     * Declared after its neighbours, which is legal in Java. The simple name
                     * resolves to BorrowerBean.UserBean, because the member class shadows
                     * ResultBean.UserBean inside this class.
                     */
                    private UserBean user;

                    /**
                     * Returns the detailed BorrowerBean.UserBean, not the three-field
                     * ResultBean.UserBean.
                     */
                    public UserBean getUser() {
                        return user;
                    }

                    public void setUser(UserBean user) {
                        this.user = user;
                    }

                    /**
                     * Image holder pairing a name with a UrlBean. It is independent of the
                     * imported ProfileImageUrl type used elsewhere.
                     */
                    public static class ProfileImageUrlBean {

                        /**
                         * Name text, stored as given.
                         */
                        private String name;

                        /**
                         * May be null even when name is set.
                         */
                        private UrlBean url;

                        /**
                         * Groups four independent string fields, each set and read on its own. Any
                         * of them may be null.
                         */
                        public static class UrlBean {
                            private String l;

                            private String m;

                            private String o;

                            private String s;

                            public String getL() {
                                return l;
                            }

                            public void setL(String l) {
                                this.l = l;
                            }

                            public String getM() {
                                return m;
                            }

                            public void setM(String m) {
                                this.m = m;
                            }

                            public String getO() {
                                return o;
                            }

                            public void setO(String o) {
                                this.o = o;
                            }

                            public String getS() {
                                return s;
                            }

                            public void setS(String s) {
                                this.s = s;
                            }
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        /**
                         * Returns null if setUrl was never called, so readers must check before
                         * calling its getters.
                         */
                        public UrlBean getUrl() {
                            return url;
                        }

                        public void setUrl(UrlBean url) {
                            this.url = url;
                        }
                    }
                    /**
                     * Detailed user record nested in BorrowerBean. It holds identity, contact,
                     * address and audit fields, with structured sub-objects for email
                     * verification, mobile number, host address and identity.
                     */
                    public static class UserBean {

                        /**
                         * id and accountID are separate identifiers, both kept as text.
                         */
                        private String id;

                        private String accountID;

                        private String name;

                        /**
                         * Email text, stored without format checks.
                         */
                        private String email;

                        /**
                         * Typed as EmailVerifiedAtBean, a class with no fields. The only
                         * information it carries is whether the reference is null.
                         */
                        private EmailVerifiedAtBean email_verified_at;

                        /**
                         * The number is split into a dialing code and a local number. See
                         * MobileNoBean.
                         */
                        private MobileNoBean mobile_no;

                        /**
                         * home_address is one string, while host_address is a structured object.
                         * The two are independent.
                         */
                        private String home_address;

                        private HostAddressBean host_address;

                        /**
                         * Country code text, not checked against host_address.country.
                         */
                        private String host_country_code;

                        /**
                         * Structured identity details. host_identity_card below is a separate
                         * string field.
                         */
                        private HostIdentityBean host_identity;

                        private String host_identity_card;

                        private String full_name;

                        private String gender;

                        private String nationality;

                        /**
                         * Date of birth as text. Computing an age requires parsing it first.
                         */
                        private String dob;

                        /**
                         * The four image fields are separate ProfileImageUrl references. Setting
                         * one leaves the others untouched.
                         */
                        private ProfileImageUrl photo_image_url;

                        private ProfileImageUrl id_front_image_url;

                        private ProfileImageUrl id_back_image_url;

                        private ProfileImageUrl profile_image_url;

                        /**
                         * verified_at, verified_by and verified_by_name are three independent
                         * strings, none derived from another.
                         */
                        private String verified_at;

                        private String verified_by;

                        private String verified_by_name;

                        /**
                         * Completion time and actor, both as text.
                         */
                        private String completed_at;

                        private String completed_by;

                        private String created_at;

                        private String created_by;

                        private String created_by_name;

                        private String deleted_at;

                        private String deleted_by;

                        private String updated_at;

                        private String updated_by;

                        private String updated_by_name;

                        /**
                         * Last-edit fields are separate from the updated_* fields and are not
                         * synchronised with them.
                         */
                        private String last_edited_by;

                        private String last_edited_at;

                        /**
                         * Status and type text, each stored unchanged.
                         */
                        private String user_status;

                        private String user_type;


                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getAccountID() {
                            return accountID;
                        }

                        public void setAccountID(String accountID) {
                            this.accountID = accountID;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getEmail() {
                            return email;
                        }

                        public void setEmail(String email) {
                            this.email = email;
                        }

                        /**
                         * Returns a fieldless object or null. There is nothing to read from it
                         * beyond that.
                         */
                        public EmailVerifiedAtBean getEmail_verified_at() {
                            return email_verified_at;
                        }

                        public void setEmail_verified_at(EmailVerifiedAtBean email_verified_at) {
                            this.email_verified_at = email_verified_at;
                        }

                        /**
                         * Returns the structured number, which may be null.
                         */
                        public MobileNoBean getMobile_no() {
                            return mobile_no;
                        }

                        public void setMobile_no(MobileNoBean mobile_no) {
                            this.mobile_no = mobile_no;
                        }

                        public String getHome_address() {
                            return home_address;
                        }

                        public void setHome_address(String home_address) {
                            this.home_address = home_address;
                        }

                        public HostAddressBean getHost_address() {
                            return host_address;
                        }

                        public void setHost_address(HostAddressBean host_address) {
                            this.host_address = host_address;
                        }

                        public String getHost_country_code() {
                            return host_country_code;
                        }

                        public void setHost_country_code(String host_country_code) {
                            this.host_country_code = host_country_code;
                        }

                        public HostIdentityBean getHost_identity() {
                            return host_identity;
                        }

                        public void setHost_identity(HostIdentityBean host_identity) {
                            this.host_identity = host_identity;
                        }

                        public String getHost_identity_card() {
                            return host_identity_card;
                        }

                        public void setHost_identity_card(String host_identity_card) {
                            this.host_identity_card = host_identity_card;
                        }

                        /**
                         * The wildcard type lets callers read elements only as Object. They cannot
                         * add anything except null through the returned reference.
                         */
                        public List<?> getUser_attributes() {
                            return user_attributes;
                        }

                        /**
                         * Accepts a list of any element type and stores it as is.
                         */
                        public void setUser_attributes(List<?> user_attributes) {
                            this.user_attributes = user_attributes;
                        }

                        public String getFull_name() {
                            return full_name;
                        }

                        public void setFull_name(String full_name) {
                            this.full_name = full_name;
                        }

                        public String getGender() {
                            return gender;
                        }

                        public void setGender(String gender) {
                            this.gender = gender;
                        }

                        public String getNationality() {
                            return nationality;
                        }

                        public void setNationality(String nationality) {
                            this.nationality = nationality;
                        }

                        public String getDob() {
                            return dob;
                        }

                        public void setDob(String dob) {
                            this.dob = dob;
                        }

                        public ProfileImageUrl getPhoto_image_url() {
                            return photo_image_url;
                        }

                        public void setPhoto_image_url(ProfileImageUrl photo_image_url) {
                            this.photo_image_url = photo_image_url;
                        }

                        public ProfileImageUrl getId_front_image_url() {
                            return id_front_image_url;
                        }

                        public void setId_front_image_url(ProfileImageUrl id_front_image_url) {
                            this.id_front_image_url = id_front_image_url;
                        }

                        public ProfileImageUrl getId_back_image_url() {
                            return id_back_image_url;
                        }

                        public void setId_back_image_url(ProfileImageUrl id_back_image_url) {
                            this.id_back_image_url = id_back_image_url;
                        }

                        public ProfileImageUrl getProfile_image_url() {
                            return profile_image_url;
                        }

                        public void setProfile_image_url(ProfileImageUrl profile_image_url) {
                            this.profile_image_url = profile_image_url;
                        }

                        public String getVerified_at() {
                            return verified_at;
                        }

                        public void setVerified_at(String verified_at) {
                            this.verified_at = verified_at;
                        }

                        public String getVerified_by() {
                            return verified_by;
                        }

                        public void setVerified_by(String verified_by) {
                            this.verified_by = verified_by;
                        }

                        public String getVerified_by_name() {
                            return verified_by_name;
                        }

                        public void setVerified_by_name(String verified_by_name) {
                            this.verified_by_name = verified_by_name;
                        }

                        public String getCompleted_at() {
                            return completed_at;
                        }

                        public void setCompleted_at(String completed_at) {
                            this.completed_at = completed_at;
                        }

                        public String getCompleted_by() {
                            return completed_by;
                        }

                        public void setCompleted_by(String completed_by) {
                            this.completed_by = completed_by;
                        }

                        public String getCreated_at() {
                            return created_at;
                        }

                        public void setCreated_at(String created_at) {
                            this.created_at = created_at;
                        }

                        public String getCreated_by() {
                            return created_by;
                        }

                        public void setCreated_by(String created_by) {
                            this.created_by = created_by;
                        }

                        public String getCreated_by_name() {
                            return created_by_name;
                        }

                        public void setCreated_by_name(String created_by_name) {
                            this.created_by_name = created_by_name;
                        }

                        public String getDeleted_at() {
                            return deleted_at;
                        }

                        public void setDeleted_at(String deleted_at) {
                            this.deleted_at = deleted_at;
                        }

                        public String getDeleted_by() {
                            return deleted_by;
                        }

                        public void setDeleted_by(String deleted_by) {
                            this.deleted_by = deleted_by;
                        }

                        public String getUpdated_at() {
                            return updated_at;
                        }

                        public void setUpdated_at(String updated_at) {
                            this.updated_at = updated_at;
                        }

                        public String getUpdated_by() {
                            return updated_by;
                        }

                        public void setUpdated_by(String updated_by) {
                            this.updated_by = updated_by;
                        }

                        public String getUpdated_by_name() {
                            return updated_by_name;
                        }

                        public void setUpdated_by_name(String updated_by_name) {
                            this.updated_by_name = updated_by_name;
                        }

                        public String getLast_edited_by() {
                            return last_edited_by;
                        }

                        public void setLast_edited_by(String last_edited_by) {
                            this.last_edited_by = last_edited_by;
                        }

                        public String getLast_edited_at() {
                            return last_edited_at;
                        }

                        public void setLast_edited_at(String last_edited_at) {
                            this.last_edited_at = last_edited_at;
                        }

                        public String getUser_status() {
                            return user_status;
                        }

                        public void setUser_status(String user_status) {
                            this.user_status = user_status;
                        }

                        public String getUser_type() {
                            return user_type;
                        }

                        public void setUser_type(String user_type) {
                            this.user_type = user_type;
                        }

                        /**
                         * Declares no fields or methods, so instances carry no data.
                         */
                        public static class EmailVerifiedAtBean {
                        }

                        public static class ProfileImageUrlBeanX {
                            public static class UrlBeanX {
                            }
                        }

                        /**
                         * Placed after its accessors, which compiles fine, because field order
                         * does not affect use inside methods.
                         */
                        private List<?> user_attributes;

                        /**
                         * Structured address. Country, city and province each come as a code field
                         * and a separate *_name field.
                         */
                        public static class HostAddressBean {

                            private String address;

                            /**
                             * country and country_name are independent. Updating one does not
                             * update the other.
                             */
                            private String country;

                            private String country_name;

                            private String postal_code;

                            /**
                             * city and city_name follow the same code-and-name split, each set
                             * separately.
                             */
                            private String city;

                            private String city_name;

                            /**
                             * province and province_name are likewise separate strings.
                             */
                            private String province;

                            private String province_name;

                            public String getAddress() {
                                return address;
                            }

                            public void setAddress(String address) {
                                this.address = address;
                            }

                            public String getCountry() {
                                return country;
                            }

                            public void setCountry(String country) {
                                this.country = country;
                            }

                            public String getCountry_name() {
                                return country_name;
                            }

                            public void setCountry_name(String country_name) {
                                this.country_name = country_name;
                            }

                            public String getPostal_code() {
                                return postal_code;
                            }

                            public void setPostal_code(String postal_code) {
                                this.postal_code = postal_code;
                            }

                            public String getCity() {
                                return city;
                            }

                            public void setCity(String city) {
                                this.city = city;
                            }

                            public String getCity_name() {
                                return city_name;
                            }

                            public void setCity_name(String city_name) {
                                this.city_name = city_name;
                            }

                            public String getProvince() {
                                return province;
                            }

                            public void setProvince(String province) {
                                this.province = province;
                            }

                            public String getProvince_name() {
                                return province_name;
                            }

                            public void setProvince_name(String province_name) {
                                this.province_name = province_name;
                            }
                        }

                        /**
                         * Splits a phone number into two parts. For example, dialing_code "44" and
                         * mobile_number "7700900123" give "447700900123" only when a caller joins
                         * them; nothing here adds a plus sign or a separator.
                         */
                        public static class MobileNoBean {

                            private String dialing_code;

                            private String mobile_number;

                            public String getDialing_code() {
                                return dialing_code;
                            }

                            public void setDialing_code(String dialing_code) {
                                this.dialing_code = dialing_code;
                            }

                            public String getMobile_number() {
                                return mobile_number;
                            }

                            public void setMobile_number(String mobile_number) {
                                this.mobile_number = mobile_number;
                            }
                        }
                        /**
                         * Identity document details, all as text.
                         */
                        public static class HostIdentityBean {
                            private String number;

                            /**
                             * Issue and expiry dates are plain strings. Nothing checks that expiry
                             * comes after issue.
                             */
                            private String issue_date;

                            private String expiry_date;

                            public String getNumber() {
                                return number;
                            }

                            public void setNumber(String number) {
                                this.number = number;
                            }

                            public String getIssue_date() {
                                return issue_date;
                            }

                            public void setIssue_date(String issue_date) {
                                this.issue_date = issue_date;
                            }

                            public String getExpiry_date() {
                                return expiry_date;
                            }

                            public void setExpiry_date(String expiry_date) {
                                this.expiry_date = expiry_date;
                            }
                        }
                    }
                }
            }

            /**
             * Payment request tied to a loan, with amounts, a rate, timestamps and several
             * reference ids as strings.
             */
            public static class RequestBean {

                private String id;
                private String user_profile_id;
                private String payment_code;
                private String payment_info;
                private String payment_request_id;
                private String status;
                /**
                 * from_amount, to_amount and display_rate are independent. For example, from "100"
                 * and rate "4.5" do not force to_amount to "450"; each holds only what was set.
                 */
                private String from_amount;
                private String to_amount;
                private String display_rate;
                /**
                 * Only the source currency code is stored. No target currency field exists in this
                 * class.
                 */
                private String from_country_currency_code;
                /**
                 * paid_at and expired_at are separate strings, both of which may be set at once.
                 */
                private String paid_at;
                private String expired_at;
                private String created_by;
                private String created_at;
                private String updated_by;
                private String updated_at;
                private String deleted_by;
                private String deleted_at;
                private String created_by_name;
                private String updated_by_name;
                /**
                 * transactionID and reference_transactionID are two distinct string fields.
                 */
                private String transactionID;
                /**
                 * Request type text, with no list of allowed values enforced.
                 */
                private String loan_payment_request_type;
                private String reference_transactionID;
                /**
                 * Loan id text. It is not checked against the outer model LoanBean.
                 */
                private String loan_id;
                /**
                 * Generic reference text, separate from reference_transactionID.
                 */
                private String reference_id;

                public String getId() {
                    return id;
                }

                public String getUser_profile_id() {
                    return user_profile_id;
                }

                public String getPayment_code() {
                    return payment_code;
                }

                public String getPayment_info() {
                    return payment_info;
                }

                public String getPayment_request_id() {
                    return payment_request_id;
                }

                public String getStatus() {
                    return status;
                }

                /**
                 * Returns the amount as text, which must be parsed before any arithmetic.
                 */
                public String getFrom_amount() {
                    return from_amount;
                }

                public String getTo_amount() {
                    return to_amount;
                }

                /**
                 * The rate is text. Parse it, for example with new BigDecimal, before multiplying.
                 */
                public String getDisplay_rate() {
                    return display_rate;
                }

                public String getFrom_country_currency_code() {
                    return from_country_currency_code;
                }

                public String getPaid_at() {
                    return paid_at;
                }

                public String getExpired_at() {
                    return expired_at;
                }

                public String getCreated_by() {
                    return created_by;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getUpdated_by() {
                    return updated_by;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public String getDeleted_by() {
                    return deleted_by;
                }

                public String getDeleted_at() {
                    return deleted_at;
                }

                public String getCreated_by_name() {
                    return created_by_name;
                }

                public String getUpdated_by_name() {
                    return updated_by_name;
                }

                public String getTransactionID() {
                    return transactionID;
                }

                public String getLoan_payment_request_type() {
                    return loan_payment_request_type;
                }

                public String getReference_transactionID() {
                    return reference_transactionID;
                }

                public String getLoan_id() {
                    return loan_id;
                }

                public String getReference_id() {
                    return reference_id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setUser_profile_id(String user_profile_id) {
                    this.user_profile_id = user_profile_id;
                }

                public void setPayment_code(String payment_code) {
                    this.payment_code = payment_code;
                }

                public void setPayment_info(String payment_info) {
                    this.payment_info = payment_info;
                }

                public void setPayment_request_id(String payment_request_id) {
                    this.payment_request_id = payment_request_id;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                /**
                 * Stores the amount without adjusting to_amount.
                 */
                public void setFrom_amount(String from_amount) {
                    this.from_amount = from_amount;
                }

                public void setTo_amount(String to_amount) {
                    this.to_amount = to_amount;
                }

                public void setDisplay_rate(String display_rate) {
                    this.display_rate = display_rate;
                }

                public void setFrom_country_currency_code(String from_country_currency_code) {
                    this.from_country_currency_code = from_country_currency_code;
                }

                public void setPaid_at(String paid_at) {
                    this.paid_at = paid_at;
                }

                public void setExpired_at(String expired_at) {
                    this.expired_at = expired_at;
                }

                public void setCreated_by(String created_by) {
                    this.created_by = created_by;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public void setUpdated_by(String updated_by) {
                    this.updated_by = updated_by;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public void setDeleted_by(String deleted_by) {
                    this.deleted_by = deleted_by;
                }

                public void setDeleted_at(String deleted_at) {
                    this.deleted_at = deleted_at;
                }

                public void setCreated_by_name(String created_by_name) {
                    this.created_by_name = created_by_name;
                }

                public void setUpdated_by_name(String updated_by_name) {
                    this.updated_by_name = updated_by_name;
                }

                public void setTransactionID(String transactionID) {
                    this.transactionID = transactionID;
                }

                /**
                 * Accepts any string, including null.
                 */
                public void setLoan_payment_request_type(String loan_payment_request_type) {
                    this.loan_payment_request_type = loan_payment_request_type;
                }

                public void setReference_transactionID(String reference_transactionID) {
                    this.reference_transactionID = reference_transactionID;
                }

                public void setLoan_id(String loan_id) {
                    this.loan_id = loan_id;
                }

                /**
                 * Overwrites the reference id with no other side effects.
                 */
                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
                }
            }
        }
    }
}
