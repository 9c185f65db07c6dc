package com.obnomex.slide.userapp.model.MediaUploadSave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the MediaUploadSave response:
 * keys media_url.
 */
public class Result {
    @SerializedName("media_url")
    @Expose
    private MediaUrl mediaUrl;

    public MediaUrl getMediaUrl() {
        return mediaUrl;
    }
}
