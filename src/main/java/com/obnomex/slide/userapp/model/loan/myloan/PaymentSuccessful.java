/*
 * Holds the outcome of a payment as plain mutable state. An outer object carries a message, an
 * integer status code and one nested ResultBean with the payment record. Nothing is computed or
 * validated: each setter stores its argument and each getter returns it unchanged, null included.
 * The outer object and its ResultBean are filled separately and linked only through setResult, so
 * reading nested fields needs a non-null result first.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

public class PaymentSuccessful {

    private String message;
    /**
     * Null until setResult is called; getResult never creates a ResultBean, so callers must check
     * it before reading nested values.
     */
    private ResultBean result;
    /**
     * A primitive int, so an instance whose code was never set reports 0, and a caller cannot tell
     * an unset code from an explicit 0.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Static nested, so it can be built and filled on its own without a PaymentSuccessful
     * instance; setResult attaches it.
     */
    public static class ResultBean {

        private String id;
        private String payment_request_id;
        private String loan_payment_request_type;
        private String reference_id;
        private String loan_id;
        /**
         * Typed as Object, unlike transactionID which is a String, so it may hold a value of any
         * type or null; readers must check the runtime type before casting.
         */
        private Object reference_transactionID;
        private String user_profile_id;
        private String payment_info;
        /**
         * The rate and both amounts are kept as text with no parsing, so any arithmetic must first
         * convert them and handle null or non-numeric strings.
         */
        private String display_rate;
        private String payment_code;
        private String from_country_currency_code;
        private String from_amount;
        private String to_amount;
        private String status;
        private String transactionID;
        /**
         * Timestamps here are either String (expired_at, created_at) or Object (paid_at,
         * updated_at, deleted_at); none are parsed, so comparing or ordering them is left to the
         * caller.
         */
        private String expired_at;
        private Object paid_at;
        /**
         * deleted_by, updated_by and the two *_by_name fields are Object while created_by is a
         * String, so the same kind of value must be read differently depending on the field.
         */
        private Object deleted_by;
        private Object updated_at;
        private String created_at;
        private String created_by;
        private Object updated_by;
        private Object deleted_at;
        private Object created_by_name;
        private Object updated_by_name;

        public String getId() {
            return id;
        }

        public String getPayment_request_id() {
            return payment_request_id;
        }

        public String getLoan_payment_request_type() {
            return loan_payment_request_type;
        }

        public String getReference_id() {
            return reference_id;
        }

        public String getLoan_id() {
            return loan_id;
        }

        public Object getReference_transactionID() {
            return reference_transactionID;
        }

        public String getUser_profile_id() {
            return user_profile_id;
        }

        public String getPayment_info() {
            return payment_info;
        }

        public String getDisplay_rate() {
            return display_rate;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public String getFrom_country_currency_code() {
            return from_country_currency_code;
        }

        public String getFrom_amount() {
            return from_amount;
        }

        public String getTo_amount() {
            return to_amount;
        }

        public String getStatus() {
            return status;
        }

        public String getTransactionID() {
            return transactionID;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public Object getPaid_at() {
            return paid_at;
        }

        public Object getDeleted_by() {
            return deleted_by;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCreated_by() {
            return created_by;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        public Object getDeleted_at() {
            return deleted_at;
        }

        public Object getCreated_by_name() {
            return created_by_name;
        }

        public Object getUpdated_by_name() {
            return updated_by_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPayment_request_id(String payment_request_id) {
            this.payment_request_id = payment_request_id;
        }

        public void setLoan_payment_request_type(String loan_payment_request_type) {
            this.loan_payment_request_type = loan_payment_request_type;
        }

        public void setReference_id(String reference_id) {
            this.reference_id = reference_id;
        }

        public void setLoan_id(String loan_id) {
            this.loan_id = loan_id;
        }

        /**
         * Accepts any object without a check; whatever is passed is exactly what
         * getReference_transactionID returns later.
         */
        public void setReference_transactionID(Object reference_transactionID) {
            this.reference_transactionID = reference_transactionID;
        }

        public void setUser_profile_id(String user_profile_id) {
            this.user_profile_id = user_profile_id;
        }

        public void setPayment_info(String payment_info) {
            this.payment_info = payment_info;
        }

        public void setDisplay_rate(String display_rate) {
            this.display_rate = display_rate;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public void setFrom_country_currency_code(String from_country_currency_code) {
            this.from_country_currency_code = from_country_currency_code;
        }

        /**
         * Stores the text unchanged; nothing ties from_amount to to_amount or display_rate, so the
         * three can disagree if set separately.
         */
        public void setFrom_amount(String from_amount) {
            this.from_amount = from_amount;
        }

        public void setTo_amount(String to_amount) {
            this.to_amount = to_amount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Sets only transactionID; reference_transactionID is a separate field and stays as it
         * was.
         */
        public void setTransactionID(String transactionID) {
            this.transactionID = transactionID;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public void setPaid_at(Object paid_at) {
            this.paid_at = paid_at;
        }

        public void setDeleted_by(Object deleted_by) {
            this.deleted_by = deleted_by;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        public void setDeleted_at(Object deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setCreated_by_name(Object created_by_name) {
            this.created_by_name = created_by_name;
        }

        public void setUpdated_by_name(Object updated_by_name) {
            this.updated_by_name = updated_by_name;
        }
    }
}
