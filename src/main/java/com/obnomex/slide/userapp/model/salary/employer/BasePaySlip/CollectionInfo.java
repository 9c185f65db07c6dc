/*
 * One collection entry in a pay slip: an amount and a payment code, read by Gson from amount and
 * payment_code.
 */
package com.obnomex.slide.userapp.model.salary.employer.BasePaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionInfo {

    /**
     * Boxed Double, so a missing amount is null, and unboxing it throws NullPointerException.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;

    public Double getAmount() {
        return amount;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

}
