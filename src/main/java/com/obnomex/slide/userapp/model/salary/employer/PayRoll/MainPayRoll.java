/*
 * Top-level payroll response. Gson fills the message and status code, and the result object
 * carries a total plus the list of PayRoll rows, so the rows are reached through
 * getResult().getPayroll().
 */
package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainPayRoll {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is absent, so check it before calling getPayroll on it.
     */
    @SerializedName("result")
    @Expose
    private Result result;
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
