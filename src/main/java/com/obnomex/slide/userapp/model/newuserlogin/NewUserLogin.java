/*
 * Holds the response of a new-user login call, mapping status_code, message and result from JSON
 * via Gson, and can also be written out through Java serialization.
 */
package com.obnomex.slide.userapp.model.newuserlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserLogin implements Serializable {
    /**
     * A fixed version number, so serialized copies stay readable after compatible edits to the
     * class; change it only when old copies must be rejected.
     */
    private static final long serialVersionUID = -6543227185953064339L;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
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
