package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * Groups the payments, the transaction, its line items and the user. Both lists start as null, not
 * empty, so a null check is needed before iterating.
 */
public class Result {

    /**
     * The getter returns this same list reference, so adding or removing through it changes this
     * Result.
     */
    @a_2
    @c_2("payment")
    private List<Payment> payment = null;
    @a_2
    @c_2("transaction")
    private Transaction transaction;
    @a_2
    @c_2("transaction_items")
    private List<TransactionItem> transactionItems = null;
    @a_2
    @c_2("user")
    private User user;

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
