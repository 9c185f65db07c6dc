/*
 * Wraps a list of Service entries with a message, a status code and a total count. Because it is
 * Serializable, it can be written out only if the list it holds is serializable too.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import java.io.Serializable;
import java.util.List;

public class ServiceList implements Serializable{

    private String message;
    private List<Service> result;
    private int status_code;
    /**
     * total is stored apart from result and is never checked against the list's size.
     */
    private int total;

    public String getMessage() {
        return message;
    }

    public List<Service> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Service> result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
