package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Top-level wrapper with a message, a status code and a Result from this package. All three fields
 * are reference types, so any of them stays null until it is set.
 */
public class EmployeeDetail_NoComplete {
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

    /**
     * Returns Integer, not int. Unboxing a null value into an int throws NullPointerException, so
     * check for null before comparing with ==.
     */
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
