/*
 * Describes one borrower's entry in a statement's loan_borrowers list as Gson reads it: an is_me
 * flag, a full name, ids under id, loan_borrower_id, loan_statement_id and user_profile_id, and
 * four totals. Two totals are Strings and two are doubles, so callers mix parsing with direct
 * arithmetic.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanBorrower {
    /**
     * Primitive, so a missing is_me reads as false; its accessors are isIsMe and setIsMe.
     */
    @SerializedName("is_me")
    @Expose
    private boolean isMe;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("loan_borrower_id")
    @Expose
    private String loanBorrowerId;
    @SerializedName("loan_statement_id")
    @Expose
    private String loanStatementId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;
    /**
     * total_amount and total_paid are Strings, while total_arrears and total_amount_to_pay below
     * are doubles. A missing String key gives null and a missing double gives 0.0.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("total_paid")
    @Expose
    private String totalPaid;
    /**
     * Gson also reads a quoted numeric string into this double, and non-numeric text makes the
     * parse fail.
     */
    @SerializedName("total_arrears")
    @Expose
    private double totalArrears;
    @SerializedName("total_amount_to_pay")
    @Expose
    private double totalAmountToPay;

    public boolean isIsMe() {
        return isMe;
    }

    public String getId() {
        return id;
    }

    public String getLoanBorrowerId() {
        return loanBorrowerId;
    }

    public String getLoanStatementId() {
        return loanStatementId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public double getTotalArrears() {
        return totalArrears;
    }

    /**
     * Returns the total_amount_to_pay value; the matching setter is setTotalAmountToPay.
     */
    public double getTotalAmountgetTotalAmountToPay() {
        return totalAmountToPay;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanBorrowerId(String loanBorrowerId) {
        this.loanBorrowerId = loanBorrowerId;
    }

    public void setLoanStatementId(String loanStatementId) {
        this.loanStatementId = loanStatementId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPaid(String totalPaid) {
        this.totalPaid = totalPaid;
    }

    public void setTotalArrears(double totalArrears) {
        this.totalArrears = totalArrears;
    }

    public void setTotalAmountToPay(double totalAmountToPay) {
        this.totalAmountToPay = totalAmountToPay;
    }
}
