package com.obnomex.slide.userapp.model.uploadimagekyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one IdFrontImageUrl object in the uploadimagekyc response:
 * keys url.
 */
public class IdFrontImageUrl {
    @SerializedName("url")
    @Expose
    private Url url;

    public Url getUrl() {
        return url;
    }
}
