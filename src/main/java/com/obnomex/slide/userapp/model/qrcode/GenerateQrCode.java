/*
 * Carries QR generation data: the response's message, its status code and a ResultBean holding the
 * qr string. It also stores the amount twice, as text in tvAmount and as a number in amout, along
 * with a currency code. Both classes implement Serializable, so the object can be passed whole.
 */
package com.obnomex.slide.userapp.model.qrcode;

import java.io.Serializable;

public class GenerateQrCode implements Serializable {

    private String message;
    private ResultBean result;
    private int status_code;
    private String tvAmount;
    private double amout;
    private String currency_code;

    public double getAmout() {
        return amout;
    }

    public void setAmout(double amout) {
        this.amout = amout;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getTvAmount() {
        return tvAmount;
    }

    public void setTvAmount(String tvAmount) {
        this.tvAmount = tvAmount;
    }

    /**
     * Must stay Serializable because the outer object holds one in result; serializing the outer
     * object with a non-serializable result would throw NotSerializableException.
     */
    public static class ResultBean  implements Serializable{

        private String qr;

        public String getQr() {
            return qr;
        }

        public void setQr(String qr) {
            this.qr = qr;
        }
    }
}
