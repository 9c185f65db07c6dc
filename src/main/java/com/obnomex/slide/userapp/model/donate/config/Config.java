/*
 * Holds one parsed response. Gson fills message, result and status_code from the JSON keys named
 * in the annotations, building a nested Result for result, and the accessors read and write the
 * fields with no checks.
 */
package com.obnomex.slide.userapp.model.donate.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Config implements Serializable
{
    /**
     * Declared as Object, so Gson yields a String, Double, Boolean, map or list depending on the
     * JSON value.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Stays 0 when the key is absent, since an int cannot be null.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    private final static long serialVersionUID = 1189640622209504001L;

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
