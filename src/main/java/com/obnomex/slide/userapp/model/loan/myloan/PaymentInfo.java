/*
 * Holds payment data as plain fields with getters and setters: a currency code, a payment code, a
 * numeric amount, an option block and a repayment breakdown. Gson's SerializedName maps the one
 * key that cannot be a Java field name.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {

    private String country_currency_code;
    private String payment_code;
    /**
     * A double, so an absent amount reads 0.0. Binary floating point holds a value such as 0.1
     * only approximately, which matters when amounts are summed.
     */
    private double amount;
    private OptionBean option;
    private RepaymentBean repayment;

    public double getAmount() {
        return amount;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public OptionBean getOption() {
        return option;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public RepaymentBean getRepayment() {
        return repayment;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public void setOption(OptionBean option) {
        this.option = option;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setRepayment(RepaymentBean repayment) {
        this.repayment = repayment;
    }

    public static class OptionBean {

        private String holding_account_type;
        /**
         * A string, not a boolean, so callers compare text; null when never set.
         */
        private String is_collection;
        private String reference_id;

        public String getHolding_account_type() {
            return holding_account_type;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public String getReference_id() {
            return reference_id;
        }

        public void setHolding_account_type(String holding_account_type) {
            this.holding_account_type = holding_account_type;
        }

        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }

        public void setReference_id(String reference_id) {
            this.reference_id = reference_id;
        }
    }

    public static class RepaymentBean {

        /**
         * The capitalised names Interest and Principal are the keys under field-based binding and
         * match case-sensitively, so lowercasing them would stop those keys from filling. Interest
         * is kept as a string while Principal is a double.
         */
        private String Interest;
        private double Principal;
        // JSON key contains a space
        @SerializedName("Administration Fee")
        private String administrationFee;

        public String getInterest() {
            return Interest;
        }

        public double getPrincipal() {
            return Principal;
        }

        /**
         * Reads administrationFee, the field bound to the spaced key. The accessor name does not
         * follow the field name, so trace its uses by the field.
         */
        public String get_$AdministrationFee126() {
            return administrationFee;
        }

        public void setInterest(String Interest) {
            this.Interest = Interest;
        }

        public void setPrincipal(double Principal) {
            this.Principal = Principal;
        }

        public void set_$AdministrationFee126(String administrationFee) {
            this.administrationFee = administrationFee;
        }
    }
}
