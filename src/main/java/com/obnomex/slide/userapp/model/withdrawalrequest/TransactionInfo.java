package com.obnomex.slide.userapp.model.withdrawalrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one TransactionInfo object in the withdrawalrequest response:
 * keys created_at, total_amount, transactionID.
 */
public class TransactionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    public Object getCreatedAt() {
        return createdAt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransactionID() {
        return transactionID;
    }
}
