/*
 * Wraps a whole response for Gson: the result payload, a message of open JSON type and a numeric
 * status code, each bound to its key by @SerializedName and reached through plain getters and
 * setters.
 */
package com.obnomex.slide.userapp.model.countryrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryRate implements Serializable {
    private static final long serialVersionUID = -4252649867506831356L;

    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * Typed Object because its JSON type is not fixed; a string message arrives as a String, and
     * other values follow Gson's default mapping.
     */
    @Expose
    @SerializedName("message")
    private Object message;
    /**
     * A primitive int, so a missing status_code reads as 0 and cannot be told apart from a real 0.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    /**
     * 
     * @return
     *     The result
     */
    public Result getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * 
     * @return
     *     The message
     */
    public Object getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * 
     * @return
     *     The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 
     * @param statusCode
     *     The status_code
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
