/*
 * Maps a response whose result is an array of BankList entries, next to an integer status_code and
 * a message; it has getters only.
 */
package com.obnomex.slide.userapp.model.cimb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBankAccount implements Serializable {


    private static final long serialVersionUID = 8483738813836201150L;
    /**
     * Starts as an empty ArrayList, so iterating getResult() needs no null check when the key is
     * absent. The getter returns this live list, not a copy.
     */
    @SerializedName("result")
    @Expose
    private List<BankList> result = new ArrayList<>();

    @SerializedName("status_code")
    @Expose
    private int statusCode;

    @SerializedName("message")
    @Expose
    private String message;


    public String getMessage() {
        return message;
    }

    public List<BankList> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
