package com.obnomex.slide.userapp.model.MediaUploadSave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one MediaUploadSave object in the MediaUploadSave response:
 * keys result, status_code.
 */
public class MediaUploadSave {
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
