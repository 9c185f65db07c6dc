/*
 * Holds one parsed employee-list response: Gson maps the message, status_code and total keys onto
 * fields and turns each element of the result array into this package's Result. Nothing here ties
 * total to the size of the list.
 */
package com.obnomex.slide.userapp.model.salary.employer.ListEmployee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainListEmployee {

    /**
     * Stays null when the JSON has no result key, so callers must check before iterating. The
     * setter keeps the passed list itself, not a copy.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    @Expose
    private String message;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("total")
    @Expose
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
