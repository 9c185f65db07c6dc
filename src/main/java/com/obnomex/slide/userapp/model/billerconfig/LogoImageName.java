/*
 * Pairs a logo name with a Url record of four string keys, "l", "m", "o" and "s", and serves as
 * the logo type of a billerconfig Result.
 */
package com.obnomex.slide.userapp.model.billerconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoImageName {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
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
