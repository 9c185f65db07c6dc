package com.obnomex.slide.userapp.model.whatson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one WhatsOn object in the whatson response:
 * keys image_url.
 */
public class WhatsOn {
    @SerializedName("image_url")
    @Expose
    private Image_url image_url;

    public Image_url getImage_url() {
        return image_url;
    }
}
