/*
 * Wraps the whole topupchannel response: a message, the Result with limits and payment modes, and
 * a status code. It is Serializable, as are Result and its parts.
 */
package com.obnomex.slide.userapp.model.topupchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one TopUpChannel object in the topupchannel response:
 * keys message, result, status_code.
 */
public class TopUpChannel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * The status code is a String here, so checks against it must use equals on text rather than
     * an int comparison.
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
