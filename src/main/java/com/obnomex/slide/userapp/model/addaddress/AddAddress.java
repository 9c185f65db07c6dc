package com.obnomex.slide.userapp.model.addaddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one AddAddress object in the addaddress response:
 * keys result, status_code.
 */
public class AddAddress {
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
