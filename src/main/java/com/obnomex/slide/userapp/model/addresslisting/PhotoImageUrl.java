package com.obnomex.slide.userapp.model.addresslisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one PhotoImageUrl object in the addresslisting response:
 * keys url.
 */
public class PhotoImageUrl {
    @SerializedName("url")
    @Expose
    private Url url;

    public Url getUrl() {
        return url;
    }
}
