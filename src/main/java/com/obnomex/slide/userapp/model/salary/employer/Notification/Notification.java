/*
 * Wraps a list response for notifications. Gson fills the message, status code, total and result
 * array from the matching JSON keys, and callers walk getResult to reach each entry and its
 * company.
 */
package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notification {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so an absent key reads as null; unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Result resolves to the Result class in this same package, not the PayComponent or PayRoll
     * one. It stays null when the response has no result key, so check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public String getMessage() {
        return message;
    }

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
