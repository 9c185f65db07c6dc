package com.obnomex.slide.userapp.model.branchnumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.bankattribute.Value;

import java.util.ArrayList;

/**
 * Gson model of one BranchNumber object in the branchnumber response:
 * keys result, status.
 */
public class BranchNumber {
    @SerializedName("result")
    @Expose
    private ArrayList<Value> result;
    @SerializedName("status")
    @Expose
    private int status;

    public ArrayList<Value> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
