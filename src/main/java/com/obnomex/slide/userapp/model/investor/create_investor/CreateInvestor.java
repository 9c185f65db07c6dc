/*
 * Gson model for the response to creating an investor: a message, an int status code and a Result
 * with the stored bank details.
 */
package com.obnomex.slide.userapp.model.investor.create_investor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateInvestor {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Primitive int, unlike the String code in CorporateFee: a missing key leaves 0, and a
     * non-numeric string makes Gson throw.
     */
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
