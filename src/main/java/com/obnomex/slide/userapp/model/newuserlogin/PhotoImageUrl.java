/*
 * Pairs an image name with its set of URLs for the user's photo image, filled from JSON by Gson.
 */
package com.obnomex.slide.userapp.model.newuserlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoImageUrl implements Serializable {
    private static final long serialVersionUID = -4493583172688579781L;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Uses the userlogin package's Url, not the Url in this package, so photo and profile images
     * return different types.
     */
    @SerializedName("url")
    @Expose
    private com.obnomex.slide.userapp.model.userlogin.Url url;

    public String getName() {
        return name;
    }

    public com.obnomex.slide.userapp.model.userlogin.Url getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(com.obnomex.slide.userapp.model.userlogin.Url url) {
        this.url = url;
    }
}
