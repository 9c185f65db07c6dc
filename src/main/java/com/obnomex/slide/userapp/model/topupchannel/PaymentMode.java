/*
 * Describes one payment mode in a topupchannel result: its code, a fee, whether it is for a
 * teller, and the payment-mode and service fee totals with their percentages. Result holds a list
 * of these, and Gson fills each field, with getters only for reading.
 */
package com.obnomex.slide.userapp.model.topupchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one PaymentMode object in the topupchannel response:
 * keys fee, for_teller, payment_code, total_payment_mode_fee, total_payment_mode_fee_percentage,
 * total_service_fee, total_service_fee_percentage.
 */
public class PaymentMode implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The fee stays text while the totals below are doubles, so combining them means parsing the
     * fee first.
     */
    @SerializedName("fee")
    @Expose
    private String fee;
    /**
     * A missing for_teller key leaves this false, and missing totals read as 0.0.
     */
    @SerializedName("for_teller")
    @Expose
    private boolean forTeller;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("total_payment_mode_fee")
    @Expose
    private double totalPaymentModeFee;
    @SerializedName("total_payment_mode_fee_percentage")
    @Expose
    private double totalPaymentModeFeePercentage;
    @SerializedName("total_service_fee")
    @Expose
    private double totalServiceFee;
    @SerializedName("total_service_fee_percentage")
    @Expose
    private double totalServiceFeePercentage;

    public String getFee() {
        return fee;
    }

    public boolean isForTeller() {
        return forTeller;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public double getTotalPaymentModeFee() {
        return totalPaymentModeFee;
    }

    public double getTotalPaymentModeFeePercentage() {
        return totalPaymentModeFeePercentage;
    }

    public double getTotalServiceFee() {
        return totalServiceFee;
    }

    public double getTotalServiceFeePercentage() {
        return totalServiceFeePercentage;
    }
}
