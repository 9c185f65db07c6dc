package com.obnomex.slide.userapp.model.campaigncheckout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the campaigncheckout response:
 * keys transaction.
 */
public class Result {
    @SerializedName("transaction")
    @Expose
    private Transaction transaction;

    public Transaction getTransaction() {
        return transaction;
    }
}
