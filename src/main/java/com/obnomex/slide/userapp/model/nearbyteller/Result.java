package com.obnomex.slide.userapp.model.nearbyteller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Result object in the nearbyteller response:
 * keys formatted_address.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("formatted_address")
    @Expose
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }
}
