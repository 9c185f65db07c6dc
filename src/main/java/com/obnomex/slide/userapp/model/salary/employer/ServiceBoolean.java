/*
 * Reply whose result is a single Boolean, alongside a message and a status code, all read by Gson
 * from their JSON keys.
 */
package com.obnomex.slide.userapp.model.salary.employer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceBoolean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so a missing result is null, and a test like if (getResult()) throws
     * NullPointerException. Boolean.TRUE.equals(getResult()) treats null as false.
     */
    @SerializedName("result")
    @Expose
    private Boolean result;
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public String getMessage() {
        return message;
    }

    public Boolean getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
