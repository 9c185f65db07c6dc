/*
 * Holds an update list response: result is parsed into Update entries, with message, status_code
 * and total alongside. The list is handed out and stored by reference, so callers share it with
 * this object.
 */
package com.obnomex.slide.userapp.model.donate.updatelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateList implements Serializable {
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Empty by default, so a missing result key yields an empty list; a JSON null or
     * setResult(null) makes it null.
     */
    @SerializedName("result")
    @Expose
    private List<Update> update = new ArrayList<Update>();
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    /**
     * Parsed from its own key, not computed from the list; 0 when absent.
     */
    @SerializedName("total")
    @Expose
    private int total;
    private final static long serialVersionUID = -5132125523283185114L;

    public Object getMessage() {
        return message;
    }

    public List<Update> getResult() {
        return update;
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

    public void setResult(List<Update> update) {
        this.update = update;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
