package com.obnomex.slide.userapp.model.investor.request_payment;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Shares its simple name with the Result in return_amount, so check the import. Both fields start
 * null until set.
 */
public class Result {

    @a_2
    @c_2("request_info")
    private RequestInfo requestInfo;
    @a_2
    @c_2("transaction_info")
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
