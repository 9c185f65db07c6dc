/*
 * Holds a menu access response: a status code, a message and a list of Result entries. Gson
 * annotations bind these fields to the JSON keys message, result and status_code, and the object
 * can be passed whole through Java serialization.
 */
package com.obnomex.slide.userapp.model.menuaccesscontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuAccessControl implements Serializable
{

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts as an empty list, so getResult returns an empty list rather than null until something
     * assigns it. setResult stores the given reference itself, which may be null.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = new ArrayList<>();
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    private final static long serialVersionUID = 4877310170226117386L;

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
