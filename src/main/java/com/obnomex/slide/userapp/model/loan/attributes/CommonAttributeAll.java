package com.obnomex.slide.userapp.model.loan.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one CommonAttributeAll object in the attributes response:
 * keys result, status_code.
 */
public class CommonAttributeAll {
    @SerializedName("result")
    @Expose
    private List<CommonResult> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public List<CommonResult> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
