/*
 * Top-level pay slip reply: Gson fills message, status_code and a nested Result holding the slip
 * figures, which callers read through the getters.
 */
package com.obnomex.slide.userapp.model.salary.employer.BasePaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasePaySlip {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Boxed Integer, so a missing status_code gives null. Comparing it with an int such as 200
     * using == unboxes it and throws NullPointerException.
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
