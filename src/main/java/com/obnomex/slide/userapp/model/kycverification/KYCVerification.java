/*
 * Top-level Gson model of a KYC verification reply: a message, a numeric status code and a nested
 * Result record.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KYCVerification {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no result key.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * A primitive int, so an absent key leaves 0 rather than null.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
