package com.obnomex.slide.userapp.model.loan.business_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Selfie_image_url object in the business_profile response:
 * keys name, url.
 */
public class Selfie_image_url {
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
}
