package com.obnomex.slide.userapp.model.abyUrl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one AbyUrlResult object in the abyUrl response:
 * keys message, result, status_code.
 */
public class AbyUrlResult {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
