package com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one CashInPaymentMode object in the CashInCashOutPaymentMode response:
 * keys payment_code.
 */
public class CashInPaymentMode {
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;

    public String getPaymentCode() {
        return paymentCode;
    }
}
