/*
 * Pairs an image name with a Url object whose four string fields Gson reads from the keys l, m and
 * o and s. Either field stays null when its key is missing from the JSON.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileImageUrl {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private Url url;

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return
     * The url
     */
    public Url getUrl() {
        return url;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @param url
     * The url
     */
    public void setUrl(Url url) {
        this.url = url;
    }

}
