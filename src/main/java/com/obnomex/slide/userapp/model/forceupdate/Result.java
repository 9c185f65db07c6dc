package com.obnomex.slide.userapp.model.forceupdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the forceupdate response:
 * keys download_url.
 */
public class Result {
    @SerializedName("download_url")
    @Expose
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
