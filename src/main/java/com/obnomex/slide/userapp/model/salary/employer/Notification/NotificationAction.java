package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Single-item response: result holds one Result from this package, while Notification holds a list
 * of them. statusCode is boxed and may be null.
 */
public class NotificationAction {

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
