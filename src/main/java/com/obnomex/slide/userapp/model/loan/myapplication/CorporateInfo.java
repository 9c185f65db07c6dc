package com.obnomex.slide.userapp.model.loan.myapplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one CorporateInfo object in the myapplication response:
 * keys profile_image_url.
 */
public class CorporateInfo {
    @SerializedName("profile_image_url")
    @Expose
    private Profile_image_url profile_image_url;

    public Profile_image_url getProfile_image_url() {
        return profile_image_url;
    }
}
