package com.obnomex.slide.userapp.model.loan.business_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one BusinessProfileListing object in the business_profile response:
 * keys result, status_code.
 */
public class BusinessProfileListing {
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public Result getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
