/*
 * Pairs the back ID image's name with its Url__ holder, which has four strings keyed l, m, o and
 * s. This is the same shape that IdFrontImageUrl and SelfieImageUrl use with their own Url
 * classes.
 */
package com.obnomex.slide.userapp.model.loan.header;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBackImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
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
