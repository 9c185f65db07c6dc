package com.obnomex.slide.userapp.model.investor.request_payment;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * statusCode is a primitive int, so an unset code reads as 0. result starts null until it is set.
 */
public class RequestInvestPayment {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("result")
    private Result result;
    @a_2
    @c_2("status_code")
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
