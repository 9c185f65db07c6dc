/*
 * Joins the two parts of a payment reply, request_info and transaction_info, under the result key
 * of RequestInvestPayment; each getter returns null when its key is absent and hands back the
 * stored object itself, not a copy.
 */
package com.obnomex.slide.userapp.model.investor.request_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("request_info")
    private RequestInfo requestInfo;
    @Expose
    @SerializedName("transaction_info")
    private TransactionInfo transactionInfo;

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

}
