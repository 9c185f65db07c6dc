package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Groups the parts of one purchase reply. Any part may be null when it was never assigned.
 */
public class Result {

    @a_2
    @c_2("collection")
    private Collection collection;
    @a_2
    @c_2("payment")
    private Payment payment;
    @a_2
    @c_2("remittance")
    private Remittance remittance;
    @a_2
    @c_2("transaction")
    private Transaction transaction;

    /**
     * response is the only field here without a setter, so it can be read but not replaced through
     * this class.
     */
    @a_2
    @c_2("response")
    private NetsPayResponse response;

    public Collection getCollection() {
        return collection;
    }

    public Payment getPayment() {
        return payment;
    }

    public Remittance getRemittance() {
        return remittance;
    }

    public NetsPayResponse getResponse() {
        return response;
    }

    public Transaction getTransaction() {

        return transaction;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setRemittance(Remittance remittance) {
        this.remittance = remittance;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

}
