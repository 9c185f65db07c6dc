/*
 * Holds one statement response: a message, a numeric status code and a list of result entries.
 * Each result entry bundles a user, a transaction record, its line items and its payments. The
 * nested types are static, so each can be built on its own and then attached to its parent through
 * the setters. Every leaf value other than status_code is a String, so amounts, quantities, codes
 * and timestamps reach callers as unparsed text and must be converted where they are used. Only
 * UserBean.getName derives a value; every other getter returns its field unchanged.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import android.text.TextUtils;

import com.obnomex.slide.userapp.model.transactionhistory.Result;

import java.util.List;

/**
 * The fields carry no serialization annotations. Any name-based JSON binding therefore matches
 * keys to these exact snake_case field names, and renaming a field would leave it unfilled.
 */
public class Statement {

    private String message;
    /**
     * This is a primitive int, so it reads 0 rather than null when it was never set. A caller
     * cannot tell a missing code from a real code of 0.
     */
    private int status_code;
    /**
     * This stays null until setResult is called. A null list and an empty list are different
     * states, and callers must handle both before iterating.
     */
    private List<StatementResultBean> result;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries also
     * changes this object.
     */
    public List<StatementResultBean> getResult() {
        return result;
    }

    /**
     * Returns the code unchanged. This class attaches no meaning to any value, so deciding what
     * counts as success is left to the caller.
     */
    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up here, and passing null clears the result.
     */
    public void setResult(List<StatementResultBean> result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * One statement entry. Its four parts are set separately, and because items and payments are
     * lists, one entry can carry zero, one or many of each.
     */
    public static class StatementResultBean {

        private UserBean user;
        /**
         * Typed as the Result class from the transaction history model package, so this entry
         * reuses that class and declares no transaction fields of its own.
         */
        private Result transaction;
        private List<TransactionItemsBean> transaction_items;
        /**
         * A list, so one entry may hold any number of payments. Null means setPayment was never
         * called, while an empty list means it was called with no payments.
         */
        private List<PaymentBean> payment;

        public List<PaymentBean> getPayment() {
            return payment;
        }

        public Result getTransaction() {
            return transaction;
        }

        /**
         * Returns the live list reference, the same way getPayment does, so edits made through it
         * change this entry.
         */
        public List<TransactionItemsBean> getTransaction_items() {
            return transaction_items;
        }

        public UserBean getUser() {
            return user;
        }

        public void setPayment(List<PaymentBean> payment) {
            this.payment = payment;
        }

        public void setTransaction(Result transaction) {
            this.transaction = transaction;
        }

        public void setTransaction_items(List<TransactionItemsBean> transaction_items) {
            this.transaction_items = transaction_items;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Holds three user strings. Only getName derives a value, and no getter returns the short
         * name field on its own.
         */
        public static class UserBean {

            private String name;
            private String full_name;
            private String accountID;

            public String getAccountID() {
                return accountID;
            }

            /**
             * Returns full_name unchanged, which may be null or empty. Use getName when the
             * fallback to the short name is wanted.
             */
            public String getFull_name() {
                return full_name;
            }

            // Prefers the full name, falling back to the short name when it is empty
            public String getName() {
                // TextUtils.isEmpty treats null and "" the same, so both fall back to name. A
                // full_name of " " is not empty, so that space is returned as is. When both fields
                // are null, the result is null.
                return TextUtils.isEmpty(full_name)?name:full_name;
            }

            public void setAccountID(String accountID) {
                this.accountID = accountID;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            /**
             * Writes only the short name field. getName returns it only while full_name is null or
             * empty, so setName followed by getName does not round-trip once full_name is set. For
             * example, with full_name "Full", setName("Short") still yields "Full".
             */
            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One line of a transaction. Every field, including the numeric-looking ones, is a String
         * exactly as stored, so nothing here parses, rounds or totals values.
         */
        public static class TransactionItemsBean {

            private String id;
            private String agent_id;
            private String transaction_id;
            private String refunded_quantity;
            /**
             * Refers to another item only through its id string; no object link is resolved here.
             */
            private String ref_transaction_item_id;
            /**
             * Kept as text. Nothing here computes it from quantity and unit_price, so any check
             * that they agree, and any arithmetic, is up to the caller, which must parse the value
             * and handle null.
             */
            private String net_amount;
            /**
             * Because this is a String, sorting lines by it lexically puts "10" before "2". Parse
             * it to order lines numerically.
             */
            private String line_no;
            private String name;
            private String description;
            private String quantity;
            private String unit_price;
            private String item_id;
            private String item_type;
            /**
             * The audit fields from here down to deleted_by are raw strings. Nothing in this class
             * parses them as dates or applies a time zone.
             */
            private String created_at;
            private String created_by;
            private String created_by_name;
            private String updated_at;
            private String updated_by;
            private String updated_by_name;
            /**
             * Stored like any other field. This class does not filter out or flag entries whose
             * deleted_at is set, so callers that must leave such lines out have to check it
             * themselves.
             */
            private String deleted_at;
            private String deleted_by;

            public String getAgent_id() {
                return agent_id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDescription() {
                return description;
            }

            public String getId() {
                return id;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getItem_type() {
                return item_type;
            }

            public String getLine_no() {
                return line_no;
            }

            /**
             * Returns only the raw item name. Unlike UserBean.getName, it has no fallback to
             * another field.
             */
            public String getName() {
                return name;
            }

            public String getNet_amount() {
                return net_amount;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getRef_transaction_item_id() {
                return ref_transaction_item_id;
            }

            public String getRefunded_quantity() {
                return refunded_quantity;
            }

            public String getTransaction_id() {
                return transaction_id;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public void setLine_no(String line_no) {
                this.line_no = line_no;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNet_amount(String net_amount) {
                this.net_amount = net_amount;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setRef_transaction_item_id(String ref_transaction_item_id) {
                this.ref_transaction_item_id = ref_transaction_item_id;
            }

            public void setRefunded_quantity(String refunded_quantity) {
                this.refunded_quantity = refunded_quantity;
            }

            public void setTransaction_id(String transaction_id) {
                this.transaction_id = transaction_id;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }
        }

        /**
         * One payment attached to the statement entry. Like the line items, it keeps every value,
         * amounts and codes included, as an uninterpreted String.
         */
        public static class PaymentBean {

            private String id;
            private String agent_id;
            private String ewallet_id;
            private String payment_code;
            /**
             * Free text rather than an enum, so any comparison must match the exact string
             * received, including case.
             */
            private String status;
            private String requested_by;
            private String user_profile_id;
            private String user_type;
            private String module_code;
            /**
             * Text amount with no currency in the field itself. Read it together with
             * country_currency_code, and parse it before doing any arithmetic.
             */
            private String amount;
            private String country_code;
            private String country_currency_code;
            /**
             * channelID and transactionID are camelCase while the fields around them are
             * snake_case. Under name-based binding, each matches only a key spelled exactly that
             * way.
             */
            private String channelID;
            private String payment_mode_name;
            private String payment_request_id;
            private String transactionID;
            /**
             * Plain text with no format check here. A caller that loads it should handle null,
             * empty or malformed values.
             */
            private String receipt_url;
            /**
             * Two separate free-text slots; this class never joins or prefers one over the other.
             */
            private String description1;
            private String description2;
            private String created_at;
            private String created_by;
            private String created_by_name;
            private String updated_at;
            private String updated_by;
            private String updated_by_name;
            private String deleted_at;
            private String deleted_by;

            public String getAgent_id() {
                return agent_id;
            }

            public String getAmount() {
                return amount;
            }

            public String getChannelID() {
                return channelID;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDescription1() {
                return description1;
            }

            public String getDescription2() {
                return description2;
            }

            public String getEwallet_id() {
                return ewallet_id;
            }

            public String getId() {
                return id;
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

            public String getPayment_request_id() {
                return payment_request_id;
            }

            public String getReceipt_url() {
                return receipt_url;
            }

            public String getRequested_by() {
                return requested_by;
            }

            public String getStatus() {
                return status;
            }

            public String getTransactionID() {
                return transactionID;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            /**
             * Free text like status; no fixed set of values is enforced here.
             */
            public String getUser_type() {
                return user_type;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setChannelID(String channelID) {
                this.channelID = channelID;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDescription1(String description1) {
                this.description1 = description1;
            }

            public void setDescription2(String description2) {
                this.description2 = description2;
            }

            public void setEwallet_id(String ewallet_id) {
                this.ewallet_id = ewallet_id;
            }

            public void setId(String id) {
                this.id = id;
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

            public void setPayment_request_id(String payment_request_id) {
                this.payment_request_id = payment_request_id;
            }

            public void setReceipt_url(String receipt_url) {
                this.receipt_url = receipt_url;
            }

            public void setRequested_by(String requested_by) {
                this.requested_by = requested_by;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTransactionID(String transactionID) {
                this.transactionID = transactionID;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }
        }
    }
}
