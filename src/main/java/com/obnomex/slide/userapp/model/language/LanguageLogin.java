/*
 * Holds one decoded response carrying a message, a status code and a single language Result; Gson
 * fills each field from the JSON key named in its @SerializedName, not from the Java field name.
 */
package com.obnomex.slide.userapp.model.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageLogin {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Integer rather than int, so a missing status_code stays null instead of 0; unboxing it
     * without a check throws NullPointerException.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
