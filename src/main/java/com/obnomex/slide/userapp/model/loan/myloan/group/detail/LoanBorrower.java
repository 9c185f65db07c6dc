/*
 * Holds one borrower entry of a loan as parsed by Gson: amounts, deposit, role, three boolean
 * flags and a nested Borrower with the profile data. Each field is bound by its @SerializedName
 * key. Renaming a Java field leaves the mapping intact, but changing a key string makes that field
 * stop filling. Values are only stored and returned; no totals, balances or due dates are computed
 * here.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanBorrower {

    /**
     * actualLoanAmount, loanAmount and totalRepaymentAmount are Object, while deposit, totalPaid
     * and borrowerRevenue are String, so money values arrive in mixed forms. A JSON number in an
     * Object field becomes a Double, so 1500 reads back as 1500.0 and must be cast or converted
     * before use.
     */
    @SerializedName("actual_loan_amount")
    @Expose
    private Object actualLoanAmount;
    /**
     * Null when the borrower key is absent or null. Check it before reading profile fields through
     * getBorrower.
     */
    @SerializedName("borrower")
    @Expose
    private Borrower borrower;
    @SerializedName("borrower_id")
    @Expose
    private String borrowerId;
    @SerializedName("borrower_revenue")
    @Expose
    private String borrowerRevenue;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("deposit")
    @Expose
    private String deposit;
    /**
     * A primitive int, so a missing key yields 0. A JSON value with a fraction, such as 1.5, makes
     * Gson fail the parse rather than round it.
     */
    @SerializedName("deposit_offset")
    @Expose
    private int depositOffset;
    /**
     * These primitive booleans default to false when their key is missing, so an absent
     * fully_filled, is_empty or is_me reads the same as an explicit false.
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
    @SerializedName("loan_amount")
    @Expose
    private Object loanAmount;
    @SerializedName("loan_id")
    @Expose
    private String loanId;
    /**
     * nextReminder, paymentDue and repaidAt are Object, so each holds whatever JSON type its key
     * carries, or null when it is absent. Callers must check the type and null before parsing.
     */
    @SerializedName("next_reminder")
    @Expose
    private Object nextReminder;
    @SerializedName("payment_due")
    @Expose
    private Object paymentDue;
    @SerializedName("repaid_at")
    @Expose
    private Object repaidAt;
    /**
     * Free-text role; comparisons need the exact string received.
     */
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("total_paid")
    @Expose
    private String totalPaid;
    @SerializedName("total_repayment_amount")
    @Expose
    private Object totalRepaymentAmount;

    public Object getActualLoanAmount() {
        return actualLoanAmount;
    }

    public Borrower getBorrower() {
        return borrower;
    }

    public String getBorrowerId() {
        return borrowerId;
    }

    public String getBorrowerRevenue() {
        return borrowerRevenue;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getDeposit() {
        return deposit;
    }

    /**
     * Returns the stored int unchanged; 0 covers both a real zero and a missing key.
     */
    public int getDepositOffset() {
        return depositOffset;
    }

    public String getId() {
        return id;
    }

    public Object getLoanAmount() {
        return loanAmount;
    }

    public String getLoanId() {
        return loanId;
    }

    public Object getNextReminder() {
        return nextReminder;
    }

    public Object getPaymentDue() {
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

    public boolean isFullyFilled() {
        return fullyFilled;
    }

    public boolean isIsEmpty() {
        return isEmpty;
    }

    public boolean isIsMe() {
        return isMe;
    }

    public void setActualLoanAmount(Object actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }

    public void setBorrower(Borrower borrower) {
        this.borrower = borrower;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }

    public void setBorrowerRevenue(String borrowerRevenue) {
        this.borrowerRevenue = borrowerRevenue;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositOffset(int depositOffset) {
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

    public void setLoanAmount(Object loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setNextReminder(Object nextReminder) {
        this.nextReminder = nextReminder;
    }

    public void setPaymentDue(Object paymentDue) {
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
}
