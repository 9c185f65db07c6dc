/*
 * Same JSON shape as LogoImageName, a name plus a url object, but typed with Url_ and used as the
 * logo of a Biller.
 */
package com.obnomex.slide.userapp.model.billerconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoImageName_ {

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
