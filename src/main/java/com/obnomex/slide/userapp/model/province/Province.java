/*
 * Holds a province lookup response: a message, a status code, a total count and a list of Result
 * entries, each grouping ProvinceList rows under a country code. Data nests from Province to
 * Result to ProvinceList, and all three implement Serializable, so the whole tree can go through
 * Java serialization.
 */
package com.obnomex.slide.userapp.model.province;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Province implements Serializable {
    private static final long serialVersionUID = 2506349421378326735L;

    @Expose
    @SerializedName("message")
    private Object message;

    /**
     * Starts as an empty list, so getResult returns a list rather than null until setResult
     * replaces it.
     */
    @Expose
    @SerializedName("result")
    private List<Result> result = new ArrayList<Result>();

    @Expose
    @SerializedName("status_code")
    private String statusCode;

    @Expose
    @SerializedName("total")
    private int total;

    public Object getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
