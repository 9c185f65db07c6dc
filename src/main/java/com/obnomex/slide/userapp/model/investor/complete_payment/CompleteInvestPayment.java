/*
 * Maps a JSON reply envelope through Gson: a message, a status code and a nested Result. Result
 * here is the complete_payment class, which shares its simple name with the check_investor one, so
 * imports decide which is meant.
 */
package com.obnomex.slide.userapp.model.investor.complete_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompleteInvestPayment {


    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;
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
