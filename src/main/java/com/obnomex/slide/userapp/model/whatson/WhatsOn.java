package com.obnomex.slide.userapp.model.whatson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one WhatsOn object in the whatson response:
 * keys image_url, reference_link, type.
 */
public class WhatsOn {
    @SerializedName("image_url")
    @Expose
    private Image_url image_url;
    @SerializedName("reference_link")
    @Expose
    private String reference_link;
    @SerializedName("type")
    @Expose
    private String type;

    public Image_url getImage_url() {
        return image_url;
    }

    public String getReference_link() {
        return reference_link;
    }

    public String getType() {
        return type;
    }
}
