/*
 * Top-level wrapper for one JSON response that Gson fills with message, status_code and a nested
 * result object. The payload lives in Result, which holds a CountryCurrency that in turn holds its
 * Country and Currency.
 */
package com.obnomex.slide.userapp.model.investor.minmax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinMaxInvestor {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * As a primitive int this field cannot be null, so a missing status_code leaves it at 0. A
     * real 0 is then indistinguishable from an absent code.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public MinMaxInvestor() {
    }

    /**
     *
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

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
     * @return
     *     The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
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
     * @param statusCode
     *     The status_code
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
