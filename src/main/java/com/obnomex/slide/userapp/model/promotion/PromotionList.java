/*
 * Response envelope that maps the JSON array under "result" into a list of Result objects, the
 * array counterpart of Promotion.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromotionList {

    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    /**
     * Starts as an empty list, so an absent key gives no items, but an explicit JSON null or
     * setResults(null) leaves it null.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<Result> results = new ArrayList<>();

    public Object getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this object.
     */
    public ArrayList<Result> getResults() {
        return results;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResults(ArrayList<Result> results) {
        this.results = results;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
