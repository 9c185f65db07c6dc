package com.obnomex.slide.userapp.model.branchnumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one BranchNumber object in the branchnumber response:
 * keys result, status.
 */
public class BranchNumber {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("status")
    @Expose
    private int status;

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
