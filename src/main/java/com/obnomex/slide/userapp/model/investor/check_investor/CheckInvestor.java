/*
 * Maps a JSON reply envelope through Gson: a message, a status code and a nested Result from this
 * package. Each @SerializedName gives the JSON key, so renaming a Java field leaves parsing
 * unchanged.
 */
package com.obnomex.slide.userapp.model.investor.check_investor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInvestor {


    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * Stays 0 when status_code is missing, since Gson leaves an absent primitive at its default.
     */
    @Expose
    @SerializedName("status_code")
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
