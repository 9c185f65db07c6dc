/*
 * Pairs an image name with a Url__ holding the keys l, m, o and s; Result keeps one as
 * idBackImageUrl, read from id_back_image_url.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBackImageURL {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private Url__ url;

    public String getName() {
        return name;
    }

    public Url__ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url__ url) {
        this.url = url;
    }
}
