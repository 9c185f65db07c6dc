package com.obnomex.slide.userapp.model.nearbyteller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one RateUser object in the nearbyteller response:
 * keys status_code.
 */
public class RateUser implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
