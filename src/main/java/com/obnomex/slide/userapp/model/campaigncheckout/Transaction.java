package com.obnomex.slide.userapp.model.campaigncheckout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Transaction object in the campaigncheckout response:
 * keys transactionID.
 */
public class Transaction {
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    public String getTransactionID() {
        return transactionID;
    }
}
