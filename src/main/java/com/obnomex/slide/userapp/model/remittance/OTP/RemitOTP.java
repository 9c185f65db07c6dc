/*
 * Holds the remittance OTP response that Gson fills from JSON: a numeric status code, a nested
 * Result and a message, each matched by its @SerializedName key.
 */
package com.obnomex.slide.userapp.model.remittance.OTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemitOTP {

    /**
     * Boxed Integer, so a response without status_code leaves it null, and unboxing it to int then
     * throws.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
