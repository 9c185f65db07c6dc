package com.obnomex.slide.userapp.model.mediadelete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one MediaDelete object in the mediadelete response:
 * keys status_code.
 */
public class MediaDelete {
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
