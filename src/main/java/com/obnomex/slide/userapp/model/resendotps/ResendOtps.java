/*
 * Carries a parsed OTP resend reply. Gson fills the three fields from their JSON keys, and callers
 * read them through the getters, with the delivery details nested in Result.
 */
package com.obnomex.slide.userapp.model.resendotps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendOtps {

    /**
     * Typed Object, so its runtime type follows the JSON: a string becomes a String and an object
     * becomes a Map.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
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
