/*
 * Maps a response that groups cities by province: each Result in result holds a province code and
 * its CityList entries, beside total, message and status_code. Every field has a setter, so
 * callers can build or change an instance as well as read one.
 */
package com.obnomex.slide.userapp.model.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City  implements Serializable {


    private static final long serialVersionUID = 8483738813836201150L;

    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("result")
    @Expose
    private List<Result> result = new ArrayList<>();
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a String, a Double for numbers,
     * a List or a map.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Held as text, not int; Gson's String adapter also accepts a JSON number here and stores its
     * digits.
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;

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
