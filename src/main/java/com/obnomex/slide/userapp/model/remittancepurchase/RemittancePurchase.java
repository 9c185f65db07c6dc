package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Top-level reply for a remittance purchase. statusCode is a primitive int and reads 0 when never
 * set. message is untyped, so callers must check its type.
 */
public class RemittancePurchase {

    @a_2
    @c_2("message")
    private Object message;
    @a_2
    @c_2("result")
    private Result result;
    @a_2
    @c_2("status_code")
    private int statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
