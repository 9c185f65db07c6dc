package com.obnomex.slide.userapp.model.paymentattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Attributes object in the paymentattributes response:
 * keys message, result, status_code.
 */
public class Attributes {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private java.util.List<Result> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public java.util.List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
