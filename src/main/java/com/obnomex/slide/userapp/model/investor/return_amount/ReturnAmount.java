package com.obnomex.slide.userapp.model.investor.return_amount;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * statusCode reads 0 and result reads null when never set, so check both before reading the nested
 * totals.
 */
public class ReturnAmount {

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
