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
    private com.obnomex.slide.userapp.model.MediaUploadSave.MediaUrl mediaUrl;

    public com.obnomex.slide.userapp.model.MediaUploadSave.MediaUrl getMediaUrl() {
        return mediaUrl;
    }
}
