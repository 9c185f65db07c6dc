/*
 * Holds a list response of money-exchange records. StatusList carries a message, a status code, a
 * total count, a year string and an ArrayList of StatusBean records, and each record is a flat set
 * of mostly String fields. All classes are plain mutable holders with one getter and setter per
 * field and no logic. Only the year field carries Gson annotations, which matters when the Gson
 * instance that reads or writes this class is set to honour @Expose.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatusList {

    private String message;
    private int status_code;
    /**
     * total is stored apart from result, and nothing here keeps it equal to result.size(). A page
     * of 10 records can report a total of 250, and both values stay exactly as set.
     */
    private int total;
    /**
     * setResult stores the ArrayList it is given and getResult returns that same list, so changes
     * made through either reference show in this object; it is null until set.
     */
    private ArrayList<StatusBean> result;

    public String getMessage() {
        return message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<StatusBean> getResult() {
        return result;
    }

    @Expose

    @SerializedName(value = "year")
    private String year;

    public String getYear() {
        return year;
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

    public void setResult(ArrayList<StatusBean> result) {
        this.result = result;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * One record. Amounts, currency codes, timestamps and identifiers are all kept as Strings
     * exactly as set, so arithmetic needs parsing (new BigDecimal("100.50") keeps both decimals)
     * and comparing times needs a date parser. Fields typed Object accept any value.
     */
    public static class StatusBean {

        private String channel_id;
        private String collection_addr;
        private String collection_store_name;
        private String created_at;
        private String created_by;
        private Object created_by_name;
        private Object deleted_at;
        private Object deleted_by;
        private String expired_at;
        /**
         * Both amounts are text and nothing here relates one to the other; a malformed value only
         * fails when a caller parses it.
         */
        private String from_amount;
        private String from_country_currency_code;
        private String id;
        private Object paid_at;
        private String payment_code;
        private String payment_info;
        private String payment_request_id;
        /**
         * Typed Object, unlike transactionID, so it may hold a non-String value and must be
         * type-checked before use.
         */
        private Object reference_transactionID;
        private Object remark;
        /**
         * status is a free-form String with no allowed set checked here, so compare it with equals
         * rather than ==; it is null until set.
         */
        private String status;
        private String to_amount;
        private String to_country_currency_code;
        private String transactionID;
        private Object updated_at;
        private Object updated_by;
        private Object updated_by_name;
        private String user_profile_id;

        public String getChannel_id() {
            return channel_id;
        }

        public String getCollection_addr() {
            return collection_addr;
        }

        public String getCollection_store_name() {
            return collection_store_name;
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

        public String getExpired_at() {
            return expired_at;
        }

        public String getFrom_amount() {
            return from_amount;
        }

        public String getFrom_country_currency_code() {
            return from_country_currency_code;
        }

        public String getId() {
            return id;
        }

        public Object getPaid_at() {
            return paid_at;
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

        public Object getReference_transactionID() {
            return reference_transactionID;
        }

        public Object getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getTo_amount() {
            return to_amount;
        }

        public String getTo_country_currency_code() {
            return to_country_currency_code;
        }

        public String getTransactionID() {
            return transactionID;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        public Object getUpdated_by_name() {
            return updated_by_name;
        }

        public String getUser_profile_id() {
            return user_profile_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setCollection_addr(String collection_addr) {
            this.collection_addr = collection_addr;
        }

        public void setCollection_store_name(String collection_store_name) {
            this.collection_store_name = collection_store_name;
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

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public void setFrom_amount(String from_amount) {
            this.from_amount = from_amount;
        }

        public void setFrom_country_currency_code(String from_country_currency_code) {
            this.from_country_currency_code = from_country_currency_code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPaid_at(Object paid_at) {
            this.paid_at = paid_at;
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

        public void setReference_transactionID(Object reference_transactionID) {
            this.reference_transactionID = reference_transactionID;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTo_amount(String to_amount) {
            this.to_amount = to_amount;
        }

        public void setTo_country_currency_code(String to_country_currency_code) {
            this.to_country_currency_code = to_country_currency_code;
        }

        public void setTransactionID(String transactionID) {
            this.transactionID = transactionID;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        public void setUpdated_by_name(Object updated_by_name) {
            this.updated_by_name = updated_by_name;
        }

        public void setUser_profile_id(String user_profile_id) {
            this.user_profile_id = user_profile_id;
        }


    }
}
