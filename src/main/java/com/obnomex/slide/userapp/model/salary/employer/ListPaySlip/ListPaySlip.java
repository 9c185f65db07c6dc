package com.obnomex.slide.userapp.model.salary.employer.ListPaySlip;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * The result list starts null and getResult returns null until set, so check before iterating.
 * statusCode and total are boxed and may be null.
 */
public class ListPaySlip {

    @c_2("result")
    @a_2
    private List<Result> result = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @c_2("message")
    @a_2
    private String message;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    @c_2("status_code")
    @a_2
    private Integer statusCode;
    @c_2("total")
    @a_2
    private Integer total;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
