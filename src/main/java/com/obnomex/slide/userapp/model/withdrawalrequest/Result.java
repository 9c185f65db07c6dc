package com.obnomex.slide.userapp.model.withdrawalrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the withdrawalrequest response:
 * keys token.
 */
public class Result {
    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
