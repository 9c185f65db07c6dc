/*
 * Wraps one response envelope: a message, a results body and a numeric status code, which Gson
 * binds to the keys message, results and status_code.
 */
package com.obnomex.slide.userapp.model.personData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonData {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("results")
    private Result results;
    /**
     * Integer rather than int, so a missing status_code reads as null, not 0; unboxing it without
     * a check throws NullPointerException.
     */
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResults() {
        return results;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
