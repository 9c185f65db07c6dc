/*
 * Pairs an image name with a Url_ holding the keys l, m, o and s; Result keeps one as
 * idFrontImageUrl, read from id_front_image_url.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdFrontImageUrl {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private Url_ url;

    public String getName() {
        return name;
    }

    public Url_ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url_ url) {
        this.url = url;
    }
}
