package com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one PaymentMode object in the CashInCashOutPaymentMode response:
 * keys result, status_code.
 */
public class PaymentMode {
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private String statusCode;

    public Result getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
