/*
 * Envelope around a bill request reply: a message, a status code and one Result that pairs a
 * BillRequest with a Transaction, reached as getResult().getBillRequest() or
 * getResult().getTransaction().
 */
package com.obnomex.slide.userapp.model.billrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestBill {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Boxed Integer, so a missing key leaves null, and unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
