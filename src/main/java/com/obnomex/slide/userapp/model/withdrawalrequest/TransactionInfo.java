package com.obnomex.slide.userapp.model.withdrawalrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one TransactionInfo object in the withdrawalrequest response:
 * keys created_at, total_amount, transaction_id.
 */
public class TransactionInfo {
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("transaction_id")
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
