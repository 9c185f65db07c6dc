/*
 * Wraps a reply that carries a single notification entry rather than a list, using the same
 * message, status code and result keys as the list wrapper.
 */
package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationAction {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Must be a single JSON object here; a JSON array under this key makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("result")
    @Expose
    private Result result;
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
