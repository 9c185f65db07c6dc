/*
 * Gson model for the investment side of a corporate fee result, read from the "Investment" key of
 * Result: fee amounts plus the payment modes that apply to them.
 */
package com.obnomex.slide.userapp.model.investor.corporate_fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Investment {

    /**
     * The three fee fields are Object, so a JSON number comes back as a Double, a string as a
     * String, and a missing key or null as null; callers must check the type before using them.
     */
    @SerializedName("fee")
    @Expose
    private Object fee;
    @SerializedName("payment_mode")
    @Expose
    private List<PaymentMode> paymentMode = null;
    @SerializedName("total_service_fee")
    @Expose
    private Object totalServiceFee;
    @SerializedName("total_service_fee_percentage")
    @Expose
    private Object totalServiceFeePercentage;

    public Object getFee() {
        return fee;
    }

    public List<PaymentMode> getPaymentMode() {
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

    public void setPaymentMode(List<PaymentMode> paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTotalServiceFee(Object totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public void setTotalServiceFeePercentage(Object totalServiceFeePercentage) {
        this.totalServiceFeePercentage = totalServiceFeePercentage;
    }
}
