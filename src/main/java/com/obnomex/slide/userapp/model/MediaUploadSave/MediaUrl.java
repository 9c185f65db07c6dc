package com.obnomex.slide.userapp.model.MediaUploadSave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one MediaUrl object in the MediaUploadSave response:
 * keys media_url.
 */
public class MediaUrl {
    @SerializedName("media_url")
    @Expose
    private MediaUrl_ mediaUrl;

    public MediaUrl_ getMediaUrl() {
        return mediaUrl;
    }
}
