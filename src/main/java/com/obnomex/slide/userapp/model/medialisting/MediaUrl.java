/*
 * Pairs a media name with the Url object that holds the "l", "m", "o" and "s" strings; a missing
 * "url" key leaves url null, so check it before reading those strings.
 */
package com.obnomex.slide.userapp.model.medialisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaUrl {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private Url url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Url getUrl() {
        return url;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

}
