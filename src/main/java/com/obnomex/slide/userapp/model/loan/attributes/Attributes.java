package com.obnomex.slide.userapp.model.loan.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Attributes object in the attributes response:
 * keys result, status_code.
 */
public class Attributes {
    @SerializedName("result")
    @Expose
    private java.util.List<Result> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public java.util.List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
