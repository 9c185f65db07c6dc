package com.obnomex.slide.userapp.model.addrecipientv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the addrecipientv2 response:
 * keys id.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
