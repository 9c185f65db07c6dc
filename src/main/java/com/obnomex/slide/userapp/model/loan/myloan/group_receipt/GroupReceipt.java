/*
 * Holds one group receipt as read from JSON: a total amount and currency, a payment code, a
 * converted to-amount with its display rate, and a list of LoanBorrower entries that each carry
 * their own amounts and Repayment breakdown. Each JSON key is fixed by @SerializedName, so a Java
 * field can be renamed without changing the wire format. @Expose only takes effect when Gson is
 * built with excludeFieldsWithoutExposeAnnotation.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group_receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupReceipt {

    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("loan_borrowers")
    @Expose
    private List<LoanBorrower> loanBorrowers = null;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("to_amount")
    @Expose
    private int toAmount;

    @SerializedName("display_rate")
    @Expose
    private double displayRate;

    public int getAmount() {
        return amount;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public double getDisplayRate() {
        return displayRate;
    }

    public List<LoanBorrower> getLoanBorrowers() {
        return loanBorrowers;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public int getToAmount() {
        return toAmount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setDisplayRate(double displayRate) {
        this.displayRate = displayRate;
    }

    public void setLoanBorrowers(List<LoanBorrower> loanBorrowers) {
        this.loanBorrowers = loanBorrowers;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setToAmount(int toAmount) {
        this.toAmount = toAmount;
    }
}
