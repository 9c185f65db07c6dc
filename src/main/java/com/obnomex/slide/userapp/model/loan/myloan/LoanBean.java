/*
 * Holds one loan's amounts, identifiers and state as Gson maps them from JSON keys. Gson writes
 * the fields directly, and the getters hand them back unchanged; only loan_amount and
 * repayment_amount also have setters, letting other code overwrite those two after parsing, so a
 * later read returns the replaced value instead of what the server sent. All amounts stay Strings,
 * so any arithmetic needs parsing first.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one LoanBean object in the myloan response:
 * keys actual_loan_amount, country_currency_code, deposit_offset, fundraised_amount,
 * group_loan_amount, group_repayment_amount, id, loan_alias ....
 */
public class LoanBean {
    /**
     * Amount fields here are kept as text; a JSON number like 1500 arrives as "1500", and a
     * missing key leaves null, so callers parsing them must handle both.
     */
    @SerializedName("actual_loan_amount")
    @Expose
    private String actual_loan_amount;
    @SerializedName("country_currency_code")
    @Expose
    private String country_currency_code;
    @SerializedName("deposit_offset")
    @Expose
    private String deposit_offset;
    @SerializedName("fundraised_amount")
    @Expose
    private String fundraised_amount;
    @SerializedName("group_loan_amount")
    @Expose
    private String group_loan_amount;
    @SerializedName("group_repayment_amount")
    @Expose
    private String group_repayment_amount;
    /**
     * The identifier is a String even when the JSON sends a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("loan_alias")
    @Expose
    private String loan_alias;
    @SerializedName("loan_amount")
    @Expose
    private String loan_amount;
    @SerializedName("loan_repayment_type")
    @Expose
    private String loan_repayment_type;
    @SerializedName("loan_sector")
    @Expose
    private String loan_sector;
    @SerializedName("paid_amount")
    @Expose
    private String paid_amount;
    @SerializedName("repayment_amount")
    @Expose
    private String repayment_amount;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tnc_accepted")
    @Expose
    private String tnc_accepted;

    public String getActual_loan_amount() {
        return actual_loan_amount;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public String getDeposit_offset() {
        return deposit_offset;
    }

    public String getFundraised_amount() {
        return fundraised_amount;
    }

    public String getGroup_loan_amount() {
        return group_loan_amount;
    }

    public String getGroup_repayment_amount() {
        return group_repayment_amount;
    }

    public String getId() {
        return id;
    }

    public String getLoan_alias() {
        return loan_alias;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    /**
     * Replaces the parsed value in place; every holder of this same instance sees the new amount.
     */
    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    public String getLoan_repayment_type() {
        return loan_repayment_type;
    }

    public String getLoan_sector() {
        return loan_sector;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getRepayment_amount() {
        return repayment_amount;
    }

    /**
     * Same in-place replacement as setLoan_amount, for the repayment figure.
     */
    public void setRepayment_amount(String repayment_amount) {
        this.repayment_amount = repayment_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getTnc_accepted() {
        return tnc_accepted;
    }
}
