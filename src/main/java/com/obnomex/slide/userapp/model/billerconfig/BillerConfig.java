/*
 * Top-level biller configuration response that carries a message, a status code and a list of
 * Result entries, each holding Biller entries that in turn hold Product lists.
 */
package com.obnomex.slide.userapp.model.billerconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BillerConfig {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<Result> result = new ArrayList<>();
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
