package com.obnomex.slide.userapp.model.abyUrl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the abyUrl response:
 * keys url.
 */
public class Result {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
