/*
 * Wraps the response that lists pay components. Gson fills the message, status code, total and
 * result array, whose element type is this package's Result class, one instance per component.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayComponent {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Null until a response with a result key is parsed; the explicit initializer changes nothing,
     * since object fields start null anyway. Total comes from its own key and is not checked
     * against the list size.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
