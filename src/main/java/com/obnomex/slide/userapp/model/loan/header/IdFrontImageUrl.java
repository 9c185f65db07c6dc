/*
 * Pairs the front ID image's name with its Url_ holder, which has four strings keyed l, m, o and
 * s. This mirrors IdBackImageUrl, which uses Url__ instead.
 */
package com.obnomex.slide.userapp.model.loan.header;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdFrontImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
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
