/*
 * Describes one borrower inside a group receipt: id, name and payment code, amounts in both
 * currencies with the rate between them, and a nested Repayment that splits the payment into its
 * parts. JSON keys come from @SerializedName, so field names can change while the keys stay fixed.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group_receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanBorrower {
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("loan_borrower_id")
    @Expose
    private String loanBorrowerId;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("to_amount")
    @Expose
    private double toAmount;
    @SerializedName("repayment")
    @Expose
    private  Repayment repayment;

    @SerializedName("display_rate")
    @Expose
    private double displayRate;

    public double getAmount() {
        return amount;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public double getDisplayRate() {
        return displayRate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLoanBorrowerId() {
        return loanBorrowerId;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public Repayment getRepayment() {
        return repayment;
    }

    public double getToAmount() {
        return toAmount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setDisplayRate(double displayRate) {
        this.displayRate = displayRate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLoanBorrowerId(String loanBorrowerId) {
        this.loanBorrowerId = loanBorrowerId;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setRepayment(Repayment repayment) {
        this.repayment = repayment;
    }

    public void setToAmount(double toAmount) {
        this.toAmount = toAmount;
    }
}
