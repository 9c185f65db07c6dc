package com.obnomex.slide.userapp.model.whatson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one WhatsOnResult object in the whatson response:
 * keys result, status_code.
 */
public class WhatsOnResult {
    @SerializedName("result")
    @Expose
    private List<WhatsOn> result;
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public List<WhatsOn> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
