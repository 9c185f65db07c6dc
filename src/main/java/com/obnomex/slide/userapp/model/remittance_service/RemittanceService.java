/*
 * Wraps a JSON response whose result is a list of currency-pair entries with limits and a rate,
 * which Gson reads into Result objects. Being Serializable, with a serializable list and element
 * type, the whole object graph can be written by Java serialization.
 */
package com.obnomex.slide.userapp.model.remittance_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RemittanceService implements Serializable {
    private static final long serialVersionUID = 887417307527033120L;
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
