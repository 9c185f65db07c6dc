package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one SimpleJSON object in the model response:
 * keys message, result, results, status_code.
 */
public class SimpleJSON {
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("results")
    @Expose
    private String results;
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public Object getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getResults() {
        return results;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
