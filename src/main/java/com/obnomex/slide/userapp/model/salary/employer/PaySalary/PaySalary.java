/*
 * Gson maps a JSON envelope onto this mutable bean: the message and status_code keys become plain
 * fields, and the result object is built as this package's Result, which in turn nests a
 * Transaction.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySalary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaySalary {

    @Expose
    @SerializedName(value = "message")
    private String message;
    @Expose
    @SerializedName(value = "result")
    private Result result;
    /**
     * Gson's Integer reading also accepts a numeric string such as "200"; a missing key leaves
     * null.
     */
    @Expose
    @SerializedName(value = "status_code")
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
