package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Holds message, result and statusCode. There is no constructor that sets them, so each stays null
 * until assigned.
 */
public class PaySlipReceipt {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("result")
    private Result result;
    /**
     * statusCode is an Integer, not an int; unboxing a null value into an int throws
     * NullPointerException.
     */
    @a_2
    @c_2("status_code")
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
