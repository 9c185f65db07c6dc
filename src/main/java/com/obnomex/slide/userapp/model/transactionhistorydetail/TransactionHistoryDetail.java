/*
 * Top-level wrapper of the transaction-detail response. Gson fills the status code, the message
 * and the nested Result, and every other part of the model is reached through Result.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionHistoryDetail {

    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Boxed Integer, so it is null when the key is missing. Unboxing it to an int without a check
     * throws NullPointerException.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
