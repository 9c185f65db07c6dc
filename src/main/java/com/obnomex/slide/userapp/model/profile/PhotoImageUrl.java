/*
 * Pairs an image name with a Url holding the strings l, m, o and s, read from name and url; Result
 * keeps one under photo_image_url.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoImageUrl {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private Url url;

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
