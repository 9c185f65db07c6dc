/*
 * Holds one repayment-detail record that Gson reads from JSON. Each field is bound to a snake_case
 * key through @SerializedName and has a plain getter and setter with no logic between them. Nested
 * data arrives as a list of LoanStatement, a Borrower from the parent detail package and a
 * BorrowerPersonalInformation. Most amounts and timestamps are kept as Strings, one balance is a
 * double, and several possibly-null values are typed Object, so callers must parse and type-check
 * what they read.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("loan_statements")
    @Expose
    private List<LoanStatement> loanStatements = null;
    /**
     * Kept as raw JSON text, like the other amount fields typed String here. Gson's String adapter
     * also accepts a JSON number and stores its text, so callers parse the value themselves and
     * get null when the key is absent.
     */
    @SerializedName("actual_loan_amount")
    @Expose
    private String actualLoanAmount;
    /**
     * Named in full, so it binds to the Borrower of the parent detail package, while the
     * unqualified LoanStatement and BorrowerPersonalInformation resolve within this package.
     */
    @SerializedName("borrower")
    @Expose
    private com.obnomex.slide.userapp.model.loan.myloan.group.detail.Borrower borrower;
    @SerializedName("borrower_id")
    @Expose
    private String borrowerId;
    @SerializedName("borrower_personal_information")
    @Expose
    private BorrowerPersonalInformation borrowerPersonalInformation;
    @SerializedName("borrower_revenue")
    @Expose
    private String borrowerRevenue;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * Timestamps stay as whatever text the JSON carries, and nothing in this class parses them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON value: null stays null, a string
     * becomes a String, a number a numeric wrapper, an object a Map and an array a List. The same
     * holds for every Object field below.
     */
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("deposit")
    @Expose
    private String deposit;
    @SerializedName("deposit_offset")
    @Expose
    private String depositOffset;
    /**
     * A primitive boolean, so a missing key leaves false and callers cannot tell an absent key
     * from an explicit false; isEmpty and isMe behave the same way.
     */
    @SerializedName("fully_filled")
    @Expose
    private boolean fullyFilled;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The key is_empty maps to a field named isEmpty whose accessors are isIsEmpty and setIsEmpty.
     * Gson reads and writes the field itself, so renaming the accessors does not change the JSON.
     */
    @SerializedName("is_empty")
    @Expose
    private boolean isEmpty;
    @SerializedName("is_me")
    @Expose
    private boolean isMe;
    @SerializedName("loan_amount")
    @Expose
    private String loanAmount;
    /**
     * The only double in this class: a missing key leaves 0.0, a quoted numeric string is also
     * read, and non-numeric text makes the Gson parse fail.
     */
    @SerializedName("loan_borrower_account_balance")
    @Expose
    private double loanBorrowerAccountBalance;
    @SerializedName("loan_id")
    @Expose
    private String loanId;
    @SerializedName("next_reminder")
    @Expose
    private Object nextReminder;
    @SerializedName("payment_due")
    @Expose
    private String paymentDue;
    @SerializedName("repaid_at")
    @Expose
    private Object repaidAt;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("total_paid")
    @Expose
    private String totalPaid;
    @SerializedName("total_repayment_amount")
    @Expose
    private String totalRepaymentAmount;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;

    /**
     * Returns the list Gson built, not a copy, so any change made through it alters this object.
     */
    public List<LoanStatement> getLoanStatements() {
        return loanStatements;
    }

    public String getActualLoanAmount() {
        return actualLoanAmount;
    }

    public com.obnomex.slide.userapp.model.loan.myloan.group.detail.Borrower getBorrower() {
        return borrower;
    }

    public String getBorrowerId() {
        return borrowerId;
    }

    public BorrowerPersonalInformation getBorrowerPersonalInformation() {
        return borrowerPersonalInformation;
    }

    public String getBorrowerRevenue() {
        return borrowerRevenue;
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

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDepositOffset() {
        return depositOffset;
    }

    public boolean isFullyFilled() {
        return fullyFilled;
    }

    public String getId() {
        return id;
    }

    public boolean isIsEmpty() {
        return isEmpty;
    }

    public boolean isIsMe() {
        return isMe;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public double getLoanBorrowerAccountBalance() {
        return loanBorrowerAccountBalance;
    }

    public String getLoanId() {
        return loanId;
    }

    public Object getNextReminder() {
        return nextReminder;
    }

    public String getPaymentDue() {
        return paymentDue;
    }

    public Object getRepaidAt() {
        return repaidAt;
    }

    public String getRole() {
        return role;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public String getTotalRepaymentAmount() {
        return totalRepaymentAmount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }


    /**
     * Stores the given reference as is, and a null is accepted and later returned by the getter.
     */
    public void setLoanStatements(List<LoanStatement> loanStatements) {
        this.loanStatements = loanStatements;
    }

    public void setActualLoanAmount(String actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }

    public void setBorrower(com.obnomex.slide.userapp.model.loan.myloan.group.detail.Borrower borrower) {
        this.borrower = borrower;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }

    public void setBorrowerPersonalInformation(BorrowerPersonalInformation borrowerPersonalInformation) {
        this.borrowerPersonalInformation = borrowerPersonalInformation;
    }

    public void setBorrowerRevenue(String borrowerRevenue) {
        this.borrowerRevenue = borrowerRevenue;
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

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositOffset(String depositOffset) {
        this.depositOffset = depositOffset;
    }

    public void setFullyFilled(boolean fullyFilled) {
        this.fullyFilled = fullyFilled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanBorrowerAccountBalance(int loanBorrowerAccountBalance) {
        this.loanBorrowerAccountBalance = loanBorrowerAccountBalance;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setNextReminder(Object nextReminder) {
        this.nextReminder = nextReminder;
    }

    public void setPaymentDue(String paymentDue) {
        this.paymentDue = paymentDue;
    }

    public void setRepaidAt(Object repaidAt) {
        this.repaidAt = repaidAt;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTotalPaid(String totalPaid) {
        this.totalPaid = totalPaid;
    }

    public void setTotalRepaymentAmount(String totalRepaymentAmount) {
        this.totalRepaymentAmount = totalRepaymentAmount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }
}
