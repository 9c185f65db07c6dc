package com.obnomex.slide.userapp.model.ewallettrxhistlisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the ewallettrxhistlisting response:
 * keys result.
 */
public class Result {
    @SerializedName("result")
    @Expose
    private Result_ result;

    public Result_ getResult() {
        return result;
    }
}
