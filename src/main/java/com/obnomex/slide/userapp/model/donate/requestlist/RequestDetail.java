/*
 * Wraps a single-request response: Gson parses result into one Request and keeps message and
 * status_code beside it.
 */
package com.obnomex.slide.userapp.model.donate.requestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestDetail implements Serializable
{
    /**
     * Any JSON type may arrive here, e.g. a String or a map.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Null when the result key is absent or null; the JSON key result is exposed as getRequest,
     * not getResult.
     */
    @SerializedName("result")
    @Expose
    private Request request;
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    private final static long serialVersionUID = 3443081998204153850L;

    public Object getMessage() {
        return message;
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
