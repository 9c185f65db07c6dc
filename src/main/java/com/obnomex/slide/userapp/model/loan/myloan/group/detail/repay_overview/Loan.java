/*
 * Carries one loan's summary as Gson reads it, with each field bound to a JSON key and exposed
 * through a plain getter and setter. Every value is a String, including the amounts, so callers
 * parse them and handle null for any key absent from the JSON. An instance sits under Result.loan
 * beside the statement list.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Loan {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Unlike its snake_case neighbours, this key is spelled loanID, so the JSON must use exactly
     * that casing or the field stays null; id is a separate key.
     */
    @SerializedName("loanID")
    @Expose
    private String loanID;
    /**
     * Amounts are text, since Gson's String adapter stores a JSON number as its text, so any
     * arithmetic needs parsing first.
     */
    @SerializedName("loan_amount")
    @Expose
    private String loanAmount;
    @SerializedName("fundraised_amount")
    @Expose
    private String fundraisedAmount;
    @SerializedName("repayment_amount")
    @Expose
    private String repaymentAmount;
    @SerializedName("paid_amount")
    @Expose
    private String paidAmount;
    @SerializedName("loan_alias")
    @Expose
    private String loanAlias;
    /**
     * status and statusName come from separate keys, and nothing in this class ties one to the
     * other.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_name")
    @Expose
    private String statusName;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;

    @SerializedName("actual_loan_amount")
    @Expose
    private String actualLoanAmount;


    public String getId() {
        return id;
    }

    public String getLoanID() {
        return loanID;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getFundraisedAmount() {
        return fundraisedAmount;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getLoanAlias() {
        return loanAlias;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getActualLoanAmount() {
        return actualLoanAmount;
    }

    public void setActualLoanAmount(String actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }




    public void setId(String id) {
        this.id = id;
    }

    public void setLoanID(String loanID) {
        this.loanID = loanID;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setFundraisedAmount(String fundraisedAmount) {
        this.fundraisedAmount = fundraisedAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setLoanAlias(String loanAlias) {
        this.loanAlias = loanAlias;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }


}
