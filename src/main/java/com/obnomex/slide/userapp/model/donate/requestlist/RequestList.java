/*
 * Holds a list response of requests: result becomes a list of Request objects, with message,
 * status_code and total parsed alongside. getResult and setResult share the list reference with
 * callers rather than copying it.
 */
package com.obnomex.slide.userapp.model.donate.requestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestList implements Serializable
{
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Initialized empty so a missing result key still yields a usable list; an explicit JSON null
     * or setResult(null) leaves it null.
     */
    @SerializedName("result")
    @Expose
    private List<Request> request = new ArrayList<Request>();
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    /**
     * Read from the JSON independently of the list size; 0 when absent.
     */
    @SerializedName("total")
    @Expose
    private int total;
    private final static long serialVersionUID = 5742537407189864788L;

    public Object getMessage() {
        return message;
    }

    public List<Request> getResult() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(List<Request> request) {
        this.request = request;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
