package com.obnomex.slide.userapp.model.qrcode;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * Payment-mode response for QR. It reuses the Result nested in CashInCashOutPaymentMode, so
 * changes to that class affect both responses.
 */
public class QRCodePaymentMode {

    @a_2
    @c_2("message")
    private String message;

    @a_2
    @c_2("result")
    private List<com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.Result> result;

    /**
     * statusCode is a String here, as in Province.
     */
    @a_2
    @c_2("status_code")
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
