/*
 * Holds one borrower's entry in a loan as decoded by Gson: loan and borrower ids, role and alias,
 * money figures, flags, audit stamps, nested borrower profile objects and a list of LoanStatement
 * records. Each field is bound to its snake_case key by @SerializedName and exposed through plain
 * getters and setters with no checks or computed values. Gson fills the object, and callers then
 * read it. Money values arrive in three shapes, String, double and Object, so any arithmetic
 * across them needs conversion first.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanBorrower {

    /**
     * actualLoanAmount, loanAmount and totalRepaymentAmount are Object. Gson gives a Double for a
     * JSON number (1500 becomes 1500.0), a String for a quoted value and null for null, so callers
     * must test the runtime type before using them in sums.
     */
    @SerializedName("actual_loan_amount")
    @Expose
    private Object actualLoanAmount;
    /**
     * Nested objects such as borrower and the three borrower_* profile fields stay null when their
     * key is missing or null, so every chained getter call needs a null check.
     */
    @SerializedName("borrower")
    @Expose
    private Borrower borrower;
    @SerializedName("borrower_business_profile")
    @Expose
    private BorrowerBusinessProfile borrowerBusinessProfile;
    @SerializedName("borrower_household_finance")
    @Expose
    private BorrowerHouseholdFinance borrowerHouseholdFinance;
    @SerializedName("borrower_id")
    @Expose
    private String borrowerId;
    @SerializedName("borrower_personal_information")
    @Expose
    private BorrowerPersonalInformation borrowerPersonalInformation;
    /**
     * borrowerRevenue, deposit and totalPaid are String, so a caller must parse them before doing
     * arithmetic. Gson also accepts a bare JSON number here and keeps its literal text (250
     * becomes "250").
     */
    @SerializedName("borrower_revenue")
    @Expose
    private String borrowerRevenue;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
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
    /**
     * A primitive double, so a missing or null deposit_offset leaves 0.0, which cannot be told
     * apart from a real zero; loanBorrowerAccountBalance behaves the same way.
     */
    @SerializedName("deposit_offset")
    @Expose
    private double depositOffset;
    /**
     * Primitive booleans default to false when the key is absent or null; this holds for
     * fully_filled, is_empty and is_me alike.
     */
    @SerializedName("fully_filled")
    @Expose
    private boolean fullyFilled;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_empty")
    @Expose
    private boolean isEmpty;
    @SerializedName("is_me")
    @Expose
    private boolean isMe;
    @SerializedName("loan_alias")
    @Expose
    private String loanAlias;
    @SerializedName("loan_amount")
    @Expose
    private Object loanAmount;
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
    private Object totalRepaymentAmount;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;
    /**
     * Initialized to null and left null when loan_statements is missing or JSON null, so callers
     * must null-check before iterating; a JSON [] yields an empty list instead. Gson builds
     * LoanStatement elements from the generic field type.
     */
    @SerializedName("loan_statements")
    @Expose
    private List<LoanStatement> loanStatements = null;

    public Object getActualLoanAmount() {
        return actualLoanAmount;
    }

    public Borrower getBorrower() {
        return borrower;
    }

    public BorrowerBusinessProfile getBorrowerBusinessProfile() {
        return borrowerBusinessProfile;
    }

    public BorrowerHouseholdFinance getBorrowerHouseholdFinance() {
        return borrowerHouseholdFinance;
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

    public double getDepositOffset() {
        return depositOffset;
    }

    public String getId() {
        return id;
    }

    public String getLoanAlias() {
        return loanAlias;
    }

    public Object getLoanAmount() {
        return loanAmount;
    }

    public double getLoanBorrowerAccountBalance() {
        return loanBorrowerAccountBalance;
    }

    public String getLoanId() {
        return loanId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<LoanStatement> getLoanStatements() {
        return loanStatements;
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

    public Object getTotalRepaymentAmount() {
        return totalRepaymentAmount;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public boolean isFullyFilled() {
        return fullyFilled;
    }

    /**
     * Reads only the decoded is_empty flag and does not inspect loanStatements or any other field.
     */
    public boolean isIsEmpty() {
        return isEmpty;
    }

    public boolean isIsMe() {
        return isMe;
    }

    /**
     * The amount setters accept any Object, so a value stored here need not be numeric; the
     * getters return exactly what was last set or decoded.
     */
    public void setActualLoanAmount(Object actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }

    public void setBorrower(Borrower borrower) {
        this.borrower = borrower;
    }

    public void setBorrowerBusinessProfile(BorrowerBusinessProfile borrowerBusinessProfile) {
        this.borrowerBusinessProfile = borrowerBusinessProfile;
    }

    public void setBorrowerHouseholdFinance(BorrowerHouseholdFinance borrowerHouseholdFinance) {
        this.borrowerHouseholdFinance = borrowerHouseholdFinance;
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

    public void setDepositOffset(double depositOffset) {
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

    public void setLoanAlias(String loanAlias) {
        this.loanAlias = loanAlias;
    }

    public void setLoanAmount(Object loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanBorrowerAccountBalance(double loanBorrowerAccountBalance) {
        this.loanBorrowerAccountBalance = loanBorrowerAccountBalance;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Stores the caller's list reference directly, so a later change to that list is visible
     * through getLoanStatements.
     */
    public void setLoanStatements(List<LoanStatement> loanStatements) {
        this.loanStatements = loanStatements;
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

    public void setTotalRepaymentAmount(Object totalRepaymentAmount) {
        this.totalRepaymentAmount = totalRepaymentAmount;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }

}
