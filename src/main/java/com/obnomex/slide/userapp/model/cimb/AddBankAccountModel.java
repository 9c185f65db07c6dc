/*
 * Holds the JSON response Gson builds from status_code, message and a single result object; it has
 * getters but no setters, so callers can only read it.
 */
package com.obnomex.slide.userapp.model.cimb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddBankAccountModel implements Serializable {

    private static final long serialVersionUID = 8483738813836201150L;

    /**
     * Starts as an empty BankList, so getResult() is not null when the response lacks the key.
     */
    @SerializedName("result")
    @Expose
    private BankList result = new BankList();
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;


    public String getMessage() {
        return message;
    }

    public BankList getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
