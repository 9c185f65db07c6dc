/*
 * Wraps the attributes response: a status code, a message typed Object, and a list of Result
 * entries that each pair an Attribute with its value lists.
 */
package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Attributes implements Serializable {
    /**
     * Compile-time constants are copied into the classes that use them, so changing a value means
     * recompiling those callers. Because they are static, neither Gson nor Java serialization ever
     * writes them.
     */
    public static final String CODE_NATIONALITY = "nationality";
    public static final String CODE_OCCUPATION = "occupation";
    public static final String CODE_NATURE_BUSINESS = "nature_business";
    public static final String CODE_INCOME_SOURCE = "income_source";
    public static final String CODE_RELATIONSHIP = "relationship_to_sender";
    public static final String CODE_ID_TYPE = "id_type";
    private static final long serialVersionUID = 1385175017603465199L;
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private java.util.List<Result> result = new ArrayList<>();

    public Object getMessage() {
        return message;
    }

    public java.util.List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(java.util.List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
