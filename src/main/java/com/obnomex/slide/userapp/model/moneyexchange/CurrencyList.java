/*
 * Holds a currency list response: a status code, a message, a total count and a list of
 * CurrencyListBean rates. The snake-case field names carry no renaming annotations, so a
 * name-based binder maps them only to keys spelled the same way. Only the nested bean implements
 * Serializable, so single rate entries can be passed through Java serialization but the outer
 * response cannot. The accessors store and return values unchanged, without validation or copying.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

import java.io.Serializable;
import java.util.List;

public class CurrencyList {

    private String message;
    private int status_code;
    /**
     * Stored separately from result, so nothing here keeps it equal to result.size(). Use the list
     * itself when iterating.
     */
    private int total;
    /**
     * Has no initializer, so getResult returns null, not an empty list, until it is set.
     */
    private List<CurrencyListBean> result;

    public String getMessage() {
        return message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    public List<CurrencyListBean> getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResult(List<CurrencyListBean> result) {
        this.result = result;
    }

    /**
     * Implements Serializable, so one rate entry can be written out on its own. With no
     * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing a
     * field changes it. The Object-typed fields serialize only if the values they hold are
     * themselves serializable.
     */
    public static class CurrencyListBean implements Serializable{

        private String approval_status;
        private String approved_rejected_at;
        /**
         * Fields declared Object take whatever runtime type the source supplies, often null. Check
         * the type before casting any of them.
         */
        private Object approved_rejected_by;
        private Object approved_rejected_by_info;
        private String channelID;
        private String corporate_service_id;
        private String created_at;
        private String created_by;
        private Object created_by_name;
        private Object deleted_at;
        private Object deleted_by;
        /**
         * This is kept as text. Parse it to a number, for example "24" to 24, before using it in
         * time arithmetic.
         */
        private String expiry_period_hrs;
        /**
         * From and to values come in parallel pairs, and no shown code checks that they form a
         * consistent pair.
         */
        private String from_country_currency_code;
        private String from_currency_code;
        /**
         * Both denominators are strings. Convert them to numbers before combining them with
         * selling_price in any calculation.
         */
        private String from_currency_denominator;
        private String id;
        /**
         * The minimum and maximum are strings, and nothing here ensures that min_amount does not
         * exceed max_amount. Compared as text, "900" is greater than "1000", so parse both values
         * before checking an amount against them.
         */
        private String max_amount;
        private String min_amount;
        private Object remarks;
        private String selling_price;
        private String status;
        private String to_country_currency_code;
        private String to_currency_code;
        private String to_currency_denominator;
        /**
         * Timestamps are kept as raw strings in whatever format the source sends. Parse them
         * before comparing times.
         */
        private String updated_at;
        private Object updated_by;
        private Object updated_by_info;
        private Object updated_by_name;

        public String getApproval_status() {
            return approval_status;
        }

        public String getApproved_rejected_at() {
            return approved_rejected_at;
        }

        public Object getApproved_rejected_by() {
            return approved_rejected_by;
        }

        public Object getApproved_rejected_by_info() {
            return approved_rejected_by_info;
        }

        public String getChannelID() {
            return channelID;
        }

        public String getCorporate_service_id() {
            return corporate_service_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCreated_by() {
            return created_by;
        }

        public Object getCreated_by_name() {
            return created_by_name;
        }

        public Object getDeleted_at() {
            return deleted_at;
        }

        public Object getDeleted_by() {
            return deleted_by;
        }

        public String getExpiry_period_hrs() {
            return expiry_period_hrs;
        }

        public String getFrom_country_currency_code() {
            return from_country_currency_code;
        }

        public String getFrom_currency_code() {
            return from_currency_code;
        }

        public String getFrom_currency_denominator() {
            return from_currency_denominator;
        }

        public String getId() {
            return id;
        }

        public String getMax_amount() {
            return max_amount;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public Object getRemarks() {
            return remarks;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getStatus() {
            return status;
        }

        public String getTo_country_currency_code() {
            return to_country_currency_code;
        }

        public String getTo_currency_code() {
            return to_currency_code;
        }

        public String getTo_currency_denominator() {
            return to_currency_denominator;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        public Object getUpdated_by_info() {
            return updated_by_info;
        }

        public Object getUpdated_by_name() {
            return updated_by_name;
        }

        /**
         * Like every setter here, this assigns the argument as given, including null or an empty
         * string.
         */
        public void setApproval_status(String approval_status) {
            this.approval_status = approval_status;
        }

        public void setApproved_rejected_at(String approved_rejected_at) {
            this.approved_rejected_at = approved_rejected_at;
        }

        public void setApproved_rejected_by(Object approved_rejected_by) {
            this.approved_rejected_by = approved_rejected_by;
        }

        public void setApproved_rejected_by_info(Object approved_rejected_by_info) {
            this.approved_rejected_by_info = approved_rejected_by_info;
        }

        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        public void setCorporate_service_id(String corporate_service_id) {
            this.corporate_service_id = corporate_service_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setCreated_by_name(Object created_by_name) {
            this.created_by_name = created_by_name;
        }

        public void setDeleted_at(Object deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setDeleted_by(Object deleted_by) {
            this.deleted_by = deleted_by;
        }

        public void setExpiry_period_hrs(String expiry_period_hrs) {
            this.expiry_period_hrs = expiry_period_hrs;
        }

        public void setFrom_country_currency_code(String from_country_currency_code) {
            this.from_country_currency_code = from_country_currency_code;
        }

        public void setFrom_currency_code(String from_currency_code) {
            this.from_currency_code = from_currency_code;
        }

        public void setFrom_currency_denominator(String from_currency_denominator) {
            this.from_currency_denominator = from_currency_denominator;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMax_amount(String max_amount) {
            this.max_amount = max_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTo_country_currency_code(String to_country_currency_code) {
            this.to_country_currency_code = to_country_currency_code;
        }

        public void setTo_currency_code(String to_currency_code) {
            this.to_currency_code = to_currency_code;
        }

        public void setTo_currency_denominator(String to_currency_denominator) {
            this.to_currency_denominator = to_currency_denominator;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        public void setUpdated_by_info(Object updated_by_info) {
            this.updated_by_info = updated_by_info;
        }

        /**
         * This is the last setter. Values written here are not checked against any other field of
         * the bean.
         */
        public void setUpdated_by_name(Object updated_by_name) {
            this.updated_by_name = updated_by_name;
        }
    }
}
