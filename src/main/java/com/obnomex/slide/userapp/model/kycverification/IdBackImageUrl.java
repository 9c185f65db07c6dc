/*
 * Gson-mapped pair of a name and a Url__ holder, filled from the id_back_image_url key of Result;
 * its getters and setters do no checks.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBackImageUrl {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Null when the JSON lacks a url key.
     */
    @SerializedName("url")
    @Expose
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
