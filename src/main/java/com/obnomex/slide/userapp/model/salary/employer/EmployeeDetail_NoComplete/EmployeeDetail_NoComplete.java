/*
 * Gson data holder for a reply envelope whose message, result and status_code keys fill the three
 * fields, with result bound to the Result class of this same package.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeDetail_NoComplete {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Boxed, so an absent or null status_code stays null; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("status_code")
    @Expose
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
