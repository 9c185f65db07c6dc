package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload that groups the remittance with its transaction, payments, items and user.
 */
public class Result {


    /**
     * Both lists start empty, so their getters return non-null until a setter stores null. The
     * getters hand back the same list, so changes made through them alter this object.
     */
    @a_2
    @c_2("payment")
    private List<Payment> payment = new ArrayList<>();
    @a_2
    @c_2("remittance")
    private Remittance remittance;
    @a_2
    @c_2("transaction")
    private Transaction transaction;
    @a_2
    @c_2("transaction_items")
    private List<TransactionItem> transactionItems = new ArrayList<>();
    @a_2
    @c_2("user")
    private User user;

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
