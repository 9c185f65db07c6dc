/*
 * Holds the single result of a bill request reply, pairing the BillRequest record with a
 * Transaction. Either stays null when its key is absent, so check each before chaining getters.
 */
package com.obnomex.slide.userapp.model.billrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("bill_request")
    @Expose
    private BillRequest billRequest;
    @SerializedName("transaction")
    @Expose
    private Transaction transaction;

    public BillRequest getBillRequest() {
        return billRequest;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setBillRequest(BillRequest billRequest) {
        this.billRequest = billRequest;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

}
