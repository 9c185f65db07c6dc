package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Same three fields and accessors as EmployeeDetail_NoComplete, but result refers to the Result
 * class in this package, whose bankInfo is typed.
 */
public class EmployeeDetail_NoComplete2 {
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
     * Returns Integer, not int. Unboxing a null value throws NullPointerException.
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
