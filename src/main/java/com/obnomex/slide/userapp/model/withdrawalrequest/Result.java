package com.obnomex.slide.userapp.model.withdrawalrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Result object in the withdrawalrequest response:
 * keys token, transaction_info.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("transaction_info")
    @Expose
    private TransactionInfo transactionInfo;

    public String getToken() {
        return token;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
