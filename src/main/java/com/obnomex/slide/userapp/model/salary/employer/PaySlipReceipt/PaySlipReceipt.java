/*
 * Top level of the response: Gson fills message, status_code and the nested result from one JSON
 * object, and the accessors only read or replace them.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaySlipReceipt {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * Boxed Integer, so a missing status_code stays null; unboxing it into an int then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
