/*
 * Holds the result object of the PaySalary envelope: a payment_response string, a Transaction
 * built from the transaction key, and an untyped payslips value.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySalary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName(value = "payment_response")
    private String paymentResponse;
    @Expose
    @SerializedName(value = "payslips")
    private Object payslips;
    @Expose
    @SerializedName(value = "transaction")
    private Transaction transaction;

    public String getPaymentResponse() {
        return paymentResponse;
    }

    public Object getPayslips() {
        return payslips;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public void setPayslips(Object payslips) {
        this.payslips = payslips;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
