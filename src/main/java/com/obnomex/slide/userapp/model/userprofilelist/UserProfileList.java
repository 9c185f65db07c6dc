/*
 * Wraps a profile-list response: a numeric status code, a message of any JSON type and the list of
 * Result entries that Gson builds from the result array.
 */
package com.obnomex.slide.userapp.model.userprofilelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileList
{

    /**
     * Typed int, so it reads 0 when status_code is missing and parsing throws if the value is not
     * a number.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Starts null and stays null if the result key is absent, so callers must check it before
     * iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public Object getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
