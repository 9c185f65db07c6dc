/*
 * Pairs an image name with a Url object that holds the l, o, m and s strings; Value reaches it
 * through its image_url key.
 */
package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageUrl implements Serializable {


    private static final long serialVersionUID = -7061621341705572832L;

    @SerializedName("url")
    @Expose
    private Url url;
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public Url getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url url) {
        this.url = url;
    }
}
