package com.obnomex.slide.userapp.model.loan.business_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Url object in the business_profile response:
 * keys o.
 */
public class Url {
    @SerializedName("o")
    @Expose
    private String o;

    public String getO() {
        return o;
    }
}
