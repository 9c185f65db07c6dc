package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one ImageUrl object in the collection_option response:
 * keys url.
 */
public class ImageUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("url")
    @Expose
    private Url url;

    public Url getUrl() {
        return url;
    }
}
