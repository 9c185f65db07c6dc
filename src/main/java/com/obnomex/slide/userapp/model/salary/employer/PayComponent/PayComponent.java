package com.obnomex.slide.userapp.model.salary.employer.PayComponent;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * List response for pay components, shaped like Notification but holding this package's Result.
 * total is separate from result and is not kept in step with its size.
 */
public class PayComponent {

    @c_2("message")
    @a_2
    private String message;
    @c_2("status_code")
    @a_2
    private Integer statusCode;
    @c_2("total")
    @a_2
    private Integer total;
    @c_2("result")
    @a_2
    private List<Result> result = null;

    public String getMessage() {
        return message;
    }

    /**
     * Returns null until set. The list is stored by reference, so changes the caller makes to it
     * are visible here.
     */
    public List<Result> getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
