/*
 * Fee breakdown for a bill product: a Fee with overall totals, a list of PaymentMode choices that
 * each carry their own fees, and a total_fee double.
 */
package com.obnomex.slide.userapp.model.checkbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductFee {

    @SerializedName("fee")
    @Expose
    private Fee fee;
    /**
     * Initialized empty, so an absent payment_mode key leaves an empty list instead of null.
     */
    @SerializedName("payment_mode")
    @Expose
    private List<PaymentMode> paymentMode = new ArrayList<>();
    @SerializedName("total_fee")
    @Expose
    private double totalFee;

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public List<PaymentMode> getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(List<PaymentMode> paymentMode) {
        this.paymentMode = paymentMode;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

}
