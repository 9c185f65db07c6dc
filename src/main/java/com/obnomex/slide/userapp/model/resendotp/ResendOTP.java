package com.obnomex.slide.userapp.model.resendotp;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Reply wrapper for an OTP resend. Its Result is the resendotp class, not the remittancepurchase
 * class of the same name.
 */
public class ResendOTP {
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
