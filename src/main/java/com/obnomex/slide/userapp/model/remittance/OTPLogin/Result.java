package com.obnomex.slide.userapp.model.remittance.OTPLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the OTPLogin response:
 * keys access.
 */
public class Result {
    @SerializedName("access")
    @Expose
    private Access access;

    public Access getAccess() {
        return access;
    }
}
