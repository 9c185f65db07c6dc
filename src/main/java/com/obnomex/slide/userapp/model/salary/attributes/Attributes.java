/*
 * Wraps an attribute list response: a message, a status code and a list of Result entries, each
 * pairing an Attribute with its List_.
 */
package com.obnomex.slide.userapp.model.salary.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Attributes implements Serializable {

    /**
     * Fixed so the serialized form stays readable across compatible changes. Java serialization
     * also walks each Result in the list, so everything those hold must be Serializable too.
     */
    private static final long serialVersionUID = -3189293716418091252L;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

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
