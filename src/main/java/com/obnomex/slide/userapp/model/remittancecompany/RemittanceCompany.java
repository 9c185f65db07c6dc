/*
 * Gson model of a company-list response, made of a status code, a free-form message and a list of
 * company Result entries, all Serializable.
 */
package com.obnomex.slide.userapp.model.remittancecompany;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RemittanceCompany implements Serializable {

    /**
     * Typed as Object, so a string message arrives as a String and a JSON object arrives as a Map.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Stays null when the "result" key is absent, so check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    private static final long serialVersionUID = 4006967957896776701L;

    public Object getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
