/*
 * Wraps the whole response of a top-up completion call, with a status code, a message and a result
 * body, each mapped from its JSON key by Gson.
 */
package com.obnomex.slide.userapp.model.nearbyteller.topupcomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopUpComplete {

    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * A primitive int, so a response without status_code reads as 0 rather than null.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
