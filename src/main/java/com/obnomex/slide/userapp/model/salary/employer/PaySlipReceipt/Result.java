/*
 * Groups the parts of a result (the payment list, the transaction, the transaction item list and
 * the user), each read by Gson from its own key.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * Starts null and stays null when the key is absent; an empty JSON array gives an empty list,
     * not null.
     */
    @Expose
    @SerializedName("payment")
    private List<Payment> payment = null;
    @Expose
    @SerializedName("transaction")
    private Transaction transaction;
    @Expose
    @SerializedName("transaction_items")
    private List<TransactionItem> transactionItems = null;
    @Expose
    @SerializedName("user")
    private User user;

    /**
     * Returns the list itself, so changes made through it change this object.
     */
    public List<Payment> getPayment() {
        return payment;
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
