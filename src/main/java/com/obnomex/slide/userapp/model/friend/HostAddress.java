package com.obnomex.slide.userapp.model.friend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one HostAddress object in the friend response:
 * keys country.
 */
public class HostAddress {
    @SerializedName("country")
    @Expose
    private String country;

    public String getCountry() {
        return country;
    }
}
