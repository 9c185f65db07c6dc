package com.obnomex.slide.userapp.model.withdrawalrequestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one WithdrawalRequestList object in the withdrawalrequestlist response:
 * keys message, result, status_code.
 */
public class WithdrawalRequestList {
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private List<Result> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Object getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
