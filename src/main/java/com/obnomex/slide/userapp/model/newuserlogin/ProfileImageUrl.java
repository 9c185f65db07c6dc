/*
 * Pairs a name with this package's Url for the user's profile image as Gson reads it from JSON,
 * and is Serializable so it can travel inside a serialized User.
 */
package com.obnomex.slide.userapp.model.newuserlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileImageUrl implements Serializable {
    private static final long serialVersionUID = -7567713807989604308L;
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
