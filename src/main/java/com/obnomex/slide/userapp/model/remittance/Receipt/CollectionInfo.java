package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one CollectionInfo object in the Receipt response:
 * keys option, payment_code.
 */
public class CollectionInfo {
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;

    public String getOption() {
        return option;
    }

    public String getPaymentCode() {
        return paymentCode;
    }
}
