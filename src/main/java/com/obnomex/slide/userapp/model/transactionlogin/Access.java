package com.obnomex.slide.userapp.model.transactionlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Access object in the transactionlogin response:
 * keys token.
 */
public class Access {
    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
