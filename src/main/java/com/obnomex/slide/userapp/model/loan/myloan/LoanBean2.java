/*
 * Holds three repayment totals for a loan, each read by Gson from its JSON key into a String and
 * returned unchanged by its getter, with no setters. A missing key leaves that total null.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one LoanBean2 object in the myloan response:
 * keys amount_to_pay, total_paid, total_repayment_amount.
 */
public class LoanBean2 {
    @SerializedName("amount_to_pay")
    @Expose
    private String amount_to_pay;
    @SerializedName("total_paid")
    @Expose
    private String total_paid;
    @SerializedName("total_repayment_amount")
    @Expose
    private String total_repayment_amount;

    public String getAmount_to_pay() {
        return amount_to_pay;
    }

    public String getTotal_paid() {
        return total_paid;
    }

    public String getTotal_repayment_amount() {
        return total_repayment_amount;
    }
}
