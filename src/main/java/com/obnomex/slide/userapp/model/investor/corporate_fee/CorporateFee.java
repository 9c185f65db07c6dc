/*
 * Gson model for the top of a corporate fee response: a message, a status code kept as a string,
 * and a Result holding the investment and repayment fee blocks.
 */
package com.obnomex.slide.userapp.model.investor.corporate_fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorporateFee {

    /**
     * Typed Object, so Gson accepts any JSON shape here, from a string to a map, or null.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private String statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
