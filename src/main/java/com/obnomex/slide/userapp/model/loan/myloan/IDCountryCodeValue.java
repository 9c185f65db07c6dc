package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one IDCountryCodeValue object in the myloan response:
 * keys value.
 */
public class IDCountryCodeValue {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
