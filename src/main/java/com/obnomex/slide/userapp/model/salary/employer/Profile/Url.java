package com.obnomex.slide.userapp.model.salary.employer.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Url object in the Profile response:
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
