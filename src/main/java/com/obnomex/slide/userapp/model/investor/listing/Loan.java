/*
 * Gson model for one loan in an investor listing, holding amounts, terms, status, audit fields and
 * fundraising settings just as the JSON sends them. Amounts such as loan_amount, paid_amount and
 * repayment_amount are Strings, so callers must parse them before doing arithmetic; dates are also
 * raw Strings or Objects. Fields typed Object accept any JSON value, with numbers read as Double
 * and null or missing keys as null. The only primitive field is is_fundraise_success_mode, which
 * defaults to 0.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Loan {

    /**
     * actual_loan_amount is read from a different key than loan_amount; the class keeps both
     * strings and neither is derived from the other.
     */
    @SerializedName("actual_loan_amount")
    @Expose
    private String actualLoanAmount;
    /**
     * The amount strings in this class carry no currency themselves; this is the only currency
     * field on the loan.
     */
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * A JSON null leaves disbursed_at null; a timestamp string arrives as a String and a number as
     * a Double.
     */
    @SerializedName("disbursed_at")
    @Expose
    private Object disbursedAt;
    @SerializedName("fundraise_type")
    @Expose
    private String fundraiseType;
    /**
     * fundraised_amount is Object while the other amounts are Strings, so a numeric JSON value
     * here becomes a Double and must be handled apart from them.
     */
    @SerializedName("fundraised_amount")
    @Expose
    private Object fundraisedAmount;
    @SerializedName("fundraising_period")
    @Expose
    private String fundraisingPeriod;
    /**
     * Two identifiers coexist: id here and loanID below, each read from its own key.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Flags such as is_applied_by_borrower and is_principal_guarantee are Strings, so their JSON
     * text is kept verbatim rather than turned into booleans.
     */
    @SerializedName("is_applied_by_borrower")
    @Expose
    private String isAppliedByBorrower;
    /**
     * An int field: a missing or null key leaves 0, a numeric string such as "1" parses to 1, and
     * any other text makes Gson throw for the whole response.
     */
    @SerializedName("is_fundraise_success_mode")
    @Expose
    private int isFundraiseSuccessMode;
    @SerializedName("is_principal_guarantee")
    @Expose
    private String isPrincipalGuarantee;
    @SerializedName("loan_alias")
    @Expose
    private String loanAlias;
    @SerializedName("loan_amount")
    @Expose
    private String loanAmount;
    @SerializedName("loan_charge_cycle")
    @Expose
    private String loanChargeCycle;
    /**
     * loanID is the one camelCase JSON key in this class; Gson matches it exactly, so a key named
     * loan_id would leave this null.
     */
    @SerializedName("loanID")
    @Expose
    private String loanID;
    @SerializedName("loan_repayment_type")
    @Expose
    private String loanRepaymentType;
    @SerializedName("loan_sector")
    @Expose
    private String loanSector;
    /**
     * loan_term and loan_charge_cycle are kept as text, with no unit attached in this class.
     */
    @SerializedName("loan_term")
    @Expose
    private String loanTerm;
    /**
     * paid_amount and repayment_amount are Strings, so comparing them as text misorders values:
     * "900" sorts after "1000". Parse both before doing arithmetic or comparisons.
     */
    @SerializedName("paid_amount")
    @Expose
    private String paidAmount;
    /**
     * payment_due, repaid_at and statement_due are Object and hold null whenever the JSON sends
     * null or omits them.
     */
    @SerializedName("payment_due")
    @Expose
    private Object paymentDue;
    @SerializedName("repaid_at")
    @Expose
    private Object repaidAt;
    @SerializedName("repayment_amount")
    @Expose
    private String repaymentAmount;
    @SerializedName("statement_due")
    @Expose
    private Object statementDue;
    /**
     * status is free text; this class does not restrict it to a set of values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * updated_by is Object while created_by is a String, so a JSON null is fine in both but a
     * nested object only parses here.
     */
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;

    public String getActualLoanAmount() {
        return actualLoanAmount;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getDisbursedAt() {
        return disbursedAt;
    }

    public String getFundraiseType() {
        return fundraiseType;
    }

    public Object getFundraisedAmount() {
        return fundraisedAmount;
    }

    public String getFundraisingPeriod() {
        return fundraisingPeriod;
    }

    public String getId() {
        return id;
    }

    public String getIsAppliedByBorrower() {
        return isAppliedByBorrower;
    }

    public int getIsFundraiseSuccessMode() {
        return isFundraiseSuccessMode;
    }

    public String getIsPrincipalGuarantee() {
        return isPrincipalGuarantee;
    }

    public String getLoanAlias() {
        return loanAlias;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getLoanChargeCycle() {
        return loanChargeCycle;
    }

    public String getLoanID() {
        return loanID;
    }

    public String getLoanRepaymentType() {
        return loanRepaymentType;
    }

    public String getLoanSector() {
        return loanSector;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public Object getPaymentDue() {
        return paymentDue;
    }

    public Object getRepaidAt() {
        return repaidAt;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public Object getStatementDue() {
        return statementDue;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setActualLoanAmount(String actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDisbursedAt(Object disbursedAt) {
        this.disbursedAt = disbursedAt;
    }

    public void setFundraiseType(String fundraiseType) {
        this.fundraiseType = fundraiseType;
    }

    public void setFundraisedAmount(Object fundraisedAmount) {
        this.fundraisedAmount = fundraisedAmount;
    }

    public void setFundraisingPeriod(String fundraisingPeriod) {
        this.fundraisingPeriod = fundraisingPeriod;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAppliedByBorrower(String isAppliedByBorrower) {
        this.isAppliedByBorrower = isAppliedByBorrower;
    }

    public void setIsFundraiseSuccessMode(int isFundraiseSuccessMode) {
        this.isFundraiseSuccessMode = isFundraiseSuccessMode;
    }

    public void setIsPrincipalGuarantee(String isPrincipalGuarantee) {
        this.isPrincipalGuarantee = isPrincipalGuarantee;
    }

    public void setLoanAlias(String loanAlias) {
        this.loanAlias = loanAlias;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanChargeCycle(String loanChargeCycle) {
        this.loanChargeCycle = loanChargeCycle;
    }

    public void setLoanID(String loanID) {
        this.loanID = loanID;
    }

    public void setLoanRepaymentType(String loanRepaymentType) {
        this.loanRepaymentType = loanRepaymentType;
    }

    public void setLoanSector(String loanSector) {
        this.loanSector = loanSector;
    }

    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPaymentDue(Object paymentDue) {
        this.paymentDue = paymentDue;
    }

    public void setRepaidAt(Object repaidAt) {
        this.repaidAt = repaidAt;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public void setStatementDue(Object statementDue) {
        this.statementDue = statementDue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

}
