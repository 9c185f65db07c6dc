package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Response wrapper whose result is a single PayRoll Result, which in turn holds the total and the
 * payroll list. Any level may be null.
 */
public class MainPayRoll {

    @c_2("message")
    @a_2
    private String message;
    @c_2("result")
    @a_2
    private Result result;
    @c_2("status_code")
    @a_2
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
