/*
 * Gson data holder for the same message, result and status_code envelope as
 * EmployeeDetail_NoComplete, except that result binds to the Result class of this package.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeDetail_NoComplete2 {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * A fractional or out-of-int-range status_code makes Gson's Integer reading fail with
     * JsonSyntaxException; a missing or null key leaves this null.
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
