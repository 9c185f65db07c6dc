/*
 * Top-level Gson model of the response, holding a status code, a message kept as Object, and a
 * Result with the detail payload.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemittanceLocalDetail {

    @Expose
    @SerializedName("message")
    private Object message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * This is a primitive int, so a response without status_code reads back as 0 rather than null.
     */
    @Expose
    @SerializedName("status_code")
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
