/*
 * Holds a response listing accounts as plain mutable data: an envelope with a message, a status
 * code, a total and a list of account entries. Each entry records a balance, a currency code, two
 * identifiers, audit fields and a list of HoldAccountConfig records. Nothing is computed; getters
 * return what the setters stored, and unset fields read as null, 0 or 0.0.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import java.util.List;

public class HoldAccount {

    private String message;
    private int status_code;
    /**
     * Unlike the int total in ExchangeRateListing this total is a double, and nothing here sums
     * the entry balances into it, so it holds only the value that was set.
     */
    private double total;
    /**
     * Null until setResult is called; the list reference is kept as given, so edits to it are
     * visible through getResult.
     */
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public double getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public static class ResultBean {

        /**
         * A double defaulting to 0.0, which cannot be told apart from a true zero balance.
         */
        private double balance;
        private String country_currency_code;
        private String created_at;
        private String created_by;
        private String created_by_name;
        private String deleted_at;
        private String deleted_by;
        /**
         * Two identifier fields exist, holdingAccountID in camel case and id in snake case; they
         * are set separately and nothing here keeps them equal.
         */
        private String holdingAccountID;
        private String holding_account_type;
        private String id;
        /**
         * is_active is text, not a boolean, so callers must compare the string themselves.
         */
        private String is_active;
        private String reference_id;
        private String updated_at;
        private String updated_by;
        private String updated_by_name;
        private String user_profile_id;
        /**
         * Config records of the separate HoldAccountConfig type; each of those holds its own
         * holding_account_id, which is not checked against this entry's id.
         */
        private List<HoldAccountConfig> holding_account_config;

        public double getBalance() {
            return balance;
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

        public String getHoldingAccountID() {
            return holdingAccountID;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<HoldAccountConfig> getHolding_account_config() {
            return holding_account_config;
        }

        public String getHolding_account_type() {
            return holding_account_type;
        }

        public String getId() {
            return id;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getReference_id() {
            return reference_id;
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

        public void setBalance(double balance) {
            this.balance = balance;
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

        public void setHoldingAccountID(String holdingAccountID) {
            this.holdingAccountID = holdingAccountID;
        }

        /**
         * Stores the list reference without copying it or checking for null.
         */
        public void setHolding_account_config(List<HoldAccountConfig> holding_account_config) {
            this.holding_account_config = holding_account_config;
        }

        public void setHolding_account_type(String holding_account_type) {
            this.holding_account_type = holding_account_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public void setReference_id(String reference_id) {
            this.reference_id = reference_id;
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

    }
}
