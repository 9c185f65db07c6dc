package com.obnomex.slide.userapp.model.salary.employer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one UploadPhoto object in the employer response:
 * keys result, status_code.
 */
public class UploadPhoto {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public String getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
