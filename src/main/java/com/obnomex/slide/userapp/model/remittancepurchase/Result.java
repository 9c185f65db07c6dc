/*
 * Groups the five parts of a remittance purchase outcome, each mapped by Gson from its own JSON
 * key to a typed model in this package. Any part absent from the JSON stays null, so callers must
 * null-check each getter.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("collection")
    private Collection collection;
    @Expose
    @SerializedName("payment")
    private Payment payment;
    @Expose
    @SerializedName("remittance")
    private Remittance remittance;
    @Expose
    @SerializedName("transaction")
    private Transaction transaction;

    /**
     * response has a getter but no setter, so in the shown code only Gson deserialization fills
     * it.
     */
    @Expose
    @SerializedName("response")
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
