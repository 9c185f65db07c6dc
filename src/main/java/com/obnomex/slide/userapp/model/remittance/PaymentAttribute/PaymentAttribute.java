/*
 * Wraps a payment attribute response. Gson fills status_code, message and one Result, and that
 * Result holds a name, an attribute and a list of values.
 */
package com.obnomex.slide.userapp.model.remittance.PaymentAttribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentAttribute {

    /**
     * Integer rather than int, so an absent key shows as null. Check for null before comparing it
     * with a number.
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
