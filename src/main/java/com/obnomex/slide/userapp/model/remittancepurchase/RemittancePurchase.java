/*
 * Top-level envelope for a remittance purchase response. Gson fills status_code, a free-form
 * message and a Result that holds the collection, payment, remittance, transaction and response
 * parts.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemittancePurchase {

    @Expose
    @SerializedName("message")
    private Object message;
    @Expose
    @SerializedName("result")
    private Result result;
    /**
     * Because statusCode is an int, it is 0 when the key is missing.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
