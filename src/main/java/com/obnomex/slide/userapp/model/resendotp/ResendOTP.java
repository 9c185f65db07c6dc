/*
 * Top-level envelope for the resend response. Gson fills status_code, an untyped message and a
 * Result from this package carrying destination, otp_type and resend_period.
 */
package com.obnomex.slide.userapp.model.resendotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendOTP {
    @Expose
    @SerializedName("message")
    private Object message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * statusCode is a primitive int, so a missing key leaves it 0.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
