package com.obnomex.slide.userapp.model.deleteaddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one DeleteAddress object in the deleteaddress response:
 * keys status_code.
 */
public class DeleteAddress {
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
