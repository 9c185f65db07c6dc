package com.obnomex.slide.userapp.model.supportedstores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one SupportedStores object in the supportedstores response:
 * keys message, result, status_code.
 */
public class SupportedStores {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
