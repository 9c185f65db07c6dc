/*
 * Maps the payslip reply envelope onto fields for Gson: message and status_code as plain values
 * and result as this package's Result, which nests the company, employee and collection details.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaySlip {

    @Expose
    @SerializedName(value = "message")
    private String message;
    @Expose
    @SerializedName(value = "result")
    private Result result;
    @Expose
    @SerializedName(value = "status_code")
    private Integer statusCode;

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply carried no result key, so a chained call such as getResult().getId()
     * would throw NullPointerException.
     */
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
