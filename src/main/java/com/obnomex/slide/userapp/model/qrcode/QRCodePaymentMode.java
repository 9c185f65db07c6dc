/*
 * Models a payment-mode response for QR payments: a message, a status code held as a String, and a
 * list of results that reuses the CashInCashOutPaymentMode.Result type from the remittance
 * package.
 */
package com.obnomex.slide.userapp.model.qrcode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QRCodePaymentMode {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The type is written fully qualified because this package has its own Result class, and an
     * import would clash with it. The list is not initialised, so it is null when absent.
     */
    @Expose
    @SerializedName("result")
    private List<com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.Result> result;

    @Expose
    @SerializedName("status_code")
    private String statusCode;

    public String getMessage() {
        return message;
    }

    public List<com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.Result> getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.Result> result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
