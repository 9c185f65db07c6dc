package com.obnomex.slide.userapp.model.loan.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Attributes object in the attributes response:
 * keys result, status_code.
 */
public class Attributes {
    @SerializedName("result")
    @Expose
    private List<Result> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
