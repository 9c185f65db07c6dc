package com.obnomex.slide.userapp.model.abyUrl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one AccountExistsResult object in the abyUrl response:
 * keys status_code.
 */
public class AccountExistsResult {
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
