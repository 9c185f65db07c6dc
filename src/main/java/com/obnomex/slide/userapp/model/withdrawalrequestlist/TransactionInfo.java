package com.obnomex.slide.userapp.model.withdrawalrequestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one TransactionInfo object in the withdrawalrequestlist response:
 * keys items, payment_code, transactionID.
 */
public class TransactionInfo {
    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    public List<Item> getItems() {
        return items;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getTransactionID() {
        return transactionID;
    }
}
