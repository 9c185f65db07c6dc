package com.obnomex.slide.userapp.model.campaignrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the campaignrequest response:
 * keys payment_response, transaction.
 */
public class Result {
    @SerializedName("payment_response")
    @Expose
    private String paymentResponse;
    @SerializedName("transaction")
    @Expose
    private Transaction transaction;

    public String getPaymentResponse() {
        return paymentResponse;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
