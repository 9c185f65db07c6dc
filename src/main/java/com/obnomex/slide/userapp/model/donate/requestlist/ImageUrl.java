/*
 * Pairs an image name with a Url holding its size variants; Donation, Request and Update all reuse
 * this type for their avatar and image fields.
 */
package com.obnomex.slide.userapp.model.donate.requestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageUrl implements Serializable
{
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the JSON lacks url, so callers must check it before calling getL and the other
     * getters.
     */
    @SerializedName("url")
    @Expose
    private Url url;
    private final static long serialVersionUID = -3466214033917902558L;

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
