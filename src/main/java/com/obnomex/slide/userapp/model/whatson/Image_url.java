package com.obnomex.slide.userapp.model.whatson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Image_url object in the whatson response:
 * keys url.
 */
public class Image_url {
    @SerializedName("url")
    @Expose
    private Url url;

    public Url getUrl() {
        return url;
    }
}
