package com.obnomex.slide.userapp.model.banktransfer_topup_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the banktransfer_topup_request response:
 * keys transaction_info.
 */
public class Result {
    @SerializedName("transaction_info")
    @Expose
    private TransactionInfo transactionInfo;

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
