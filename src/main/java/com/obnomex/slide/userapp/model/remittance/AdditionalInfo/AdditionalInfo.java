package com.obnomex.slide.userapp.model.remittance.AdditionalInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one AdditionalInfo object in the AdditionalInfo response:
 * keys result, status_code.
 */
public class AdditionalInfo {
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
