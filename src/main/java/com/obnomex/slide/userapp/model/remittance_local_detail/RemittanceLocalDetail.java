package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Outer wrapper around Result. The result can be null while the status code still holds a value.
 */
public class RemittanceLocalDetail {

    @a_2
    @c_2("message")
    private Object message;
    @a_2
    @c_2("result")
    private Result result;
    /**
     * Primitive int: when unset it reads 0, never null.
     */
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
