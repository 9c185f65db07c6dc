package com.obnomex.slide.userapp.model.loan.business_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the business_profile response:
 * keys business_name, selfie_image_url.
 */
public class Result {
    @SerializedName("business_name")
    @Expose
    private String business_name;
    @SerializedName("selfie_image_url")
    @Expose
    private Selfie_image_url selfie_image_url;

    public String getBusiness_name() {
        return business_name;
    }

    public Selfie_image_url getSelfie_image_url() {
        return selfie_image_url;
    }
}
