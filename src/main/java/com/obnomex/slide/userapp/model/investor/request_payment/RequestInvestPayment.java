/*
 * Top-level reply to an investment payment request, holding message text, a status_code and a
 * result; the result is the Result class of this same package, so it needs no import.
 */
package com.obnomex.slide.userapp.model.investor.request_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestInvestPayment {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * Primitive int, so a missing or null status_code stays 0 rather than null.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
