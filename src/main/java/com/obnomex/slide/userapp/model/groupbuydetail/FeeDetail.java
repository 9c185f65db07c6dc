/*
 * Groups the fee data of a group-buy result: two integer totals, the service fees as a list of
 * Fee, and the payment options as a list of PaymentMode, each with its own fee list.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeeDetail {

    /**
     * Declared int, so a fractional total such as 2.5 makes Gson's int reading throw instead of
     * truncating, and an absent key leaves 0.
     */
    @SerializedName("total_service_fee")
    @Expose
    private int totalServiceFee;
    @SerializedName("total_service_fee_percentage")
    @Expose
    private int totalServiceFeePercentage;
    /**
     * Both lists start empty through the implicit constructor, so a loop over either getter runs
     * zero times when the key is missing. A setter call with null, or an explicit JSON null, makes
     * the getter return null.
     */
    @SerializedName("fee")
    @Expose
    private List<Fee> fee = new ArrayList<>();
    @SerializedName("payment_mode")
    @Expose
    private List<PaymentMode> paymentMode = new ArrayList<>();

    public List<Fee> getFee() {
        return fee;
    }

    public List<PaymentMode> getPaymentMode() {
        return paymentMode;
    }

    public int getTotalServiceFee() {
        return totalServiceFee;
    }

    public int getTotalServiceFeePercentage() {
        return totalServiceFeePercentage;
    }

    public void setFee(List<Fee> fee) {
        this.fee = fee;
    }

    public void setPaymentMode(List<PaymentMode> paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTotalServiceFee(int totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public void setTotalServiceFeePercentage(int totalServiceFeePercentage) {
        this.totalServiceFeePercentage = totalServiceFeePercentage;
    }
}
