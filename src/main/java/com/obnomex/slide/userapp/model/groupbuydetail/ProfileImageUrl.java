/*
 * Has the same name-plus-url shape as ImageUrl but holds a ProfileUrl, reached from
 * Merchant.getProfileImageUrl(); Gson fills both fields, and an absent key leaves null.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private ProfileUrl url;

    public String getName() {
        return name;
    }

    public ProfileUrl getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(ProfileUrl url) {
        this.url = url;
    }
}
