/*
 * Gson model of the response's result object. It groups the remittance, the transaction, the user
 * and the payment and transaction-item lists into one detail view.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {


    /**
     * The list starts empty, and Gson keeps that empty list when the key is absent. An explicit
     * JSON null, or a null passed to the setter, replaces it with null.
     */
    @Expose
    @SerializedName("payment")
    private List<Payment> payment = new ArrayList<>();
    @Expose
    @SerializedName("remittance")
    private Remittance remittance;
    @Expose
    @SerializedName("transaction")
    private Transaction transaction;
    @Expose
    @SerializedName("transaction_items")
    private List<TransactionItem> transactionItems = new ArrayList<>();
    @Expose
    @SerializedName("user")
    private User user;

    /**
     * This returns the stored list itself, so changes made through it change this object.
     */
    public List<Payment> getPayment() {
        return payment;
    }

    public Remittance getRemittance() {
        return remittance;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public List<TransactionItem> getTransactionItems() {
        return transactionItems;
    }

    public User getUser() {
        return user;
    }

    public void setPayment(List<Payment> payment) {
        this.payment = payment;
    }

    public void setRemittance(Remittance remittance) {
        this.remittance = remittance;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setTransactionItems(List<TransactionItem> transactionItems) {
        this.transactionItems = transactionItems;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
