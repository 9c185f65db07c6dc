package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one User object in the myloan response:
 * keys name, profile_image_url.
 */
public class User {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_image_url")
    @Expose
    private Profile_image_url profile_image_url;

    public String getName() {
        return name;
    }

    public Profile_image_url getProfile_image_url() {
        return profile_image_url;
    }
}
