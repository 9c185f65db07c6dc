/*
 * Pairs a name with an instance of this package's own Url class, so its four strings are read
 * there through getO, getL, getM and getS; either field stays null when its key is missing.
 */
package com.obnomex.slide.userapp.model.userprofilelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logo
{

    @SerializedName("url")
    @Expose
    private Url url;
    @SerializedName("name")
    @Expose
    private String name;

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
