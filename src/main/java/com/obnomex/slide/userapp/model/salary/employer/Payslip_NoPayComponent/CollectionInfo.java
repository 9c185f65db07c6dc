package com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one CollectionInfo object in the Payslip_NoPayComponent response:
 * keys amount, payment_mode.
 */
public class CollectionInfo {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;

    public String getAmount() {
        return amount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }
}
