/*
 * Gson model for the repayment side of a corporate fee result, read from the "Repayment" key of
 * Result; it has the same keys as Investment, but its payment_mode list holds PaymentMode_
 * entries.
 */
package com.obnomex.slide.userapp.model.investor.corporate_fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Repayment {

    /**
     * Object: the fee arrives as whatever JSON type the server sends.
     */
    @SerializedName("fee")
    @Expose
    private Object fee;
    /**
     * Stays null when the JSON has no payment_mode key or has null there, so callers must
     * null-check before iterating; an empty JSON array gives an empty list.
     */
    @SerializedName("payment_mode")
    @Expose
    private List<PaymentMode_> paymentMode = null;
    @SerializedName("total_service_fee")
    @Expose
    private Object totalServiceFee;
    @SerializedName("total_service_fee_percentage")
    @Expose
    private Object totalServiceFeePercentage;

    public Object getFee() {
        return fee;
    }

    public List<PaymentMode_> getPaymentMode() {
        return paymentMode;
    }

    public Object getTotalServiceFee() {
        return totalServiceFee;
    }

    public Object getTotalServiceFeePercentage() {
        return totalServiceFeePercentage;
    }

    public void setFee(Object fee) {
        this.fee = fee;
    }

    public void setPaymentMode(List<PaymentMode_> paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTotalServiceFee(Object totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public void setTotalServiceFeePercentage(Object totalServiceFeePercentage) {
        this.totalServiceFeePercentage = totalServiceFeePercentage;
    }
}
