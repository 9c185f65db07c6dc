/*
 * Body of the Receipt response, filled by Gson from the annotated keys; it nests delivery,
 * remittance and transaction objects of this package and a list of payments, which callers read
 * back unchanged through the getters.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one Result object in the Receipt response:
 * keys delivery_info, payment, receipt_footer, remittance, transaction, transaction_items.
 */
public class Result {
    @SerializedName("delivery_info")
    @Expose
    private DeliveryInfo deliveryInfo;
    /**
     * Declared as ArrayList; getPayment returns this same list, not a copy.
     */
    @SerializedName("payment")
    @Expose
    private ArrayList<Payment> payment;
    /**
     * receipt_footer keeps its key name, so its getter is getReceipt_footer; it and
     * transaction_items are read as plain strings.
     */
    @SerializedName("receipt_footer")
    @Expose
    private String receipt_footer;
    @SerializedName("remittance")
    @Expose
    private Remittance remittance;
    @SerializedName("transaction")
    @Expose
    private Transaction transaction;
    @SerializedName("transaction_items")
    @Expose
    private String transactionItems;

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public ArrayList<Payment> getPayment() {
        return payment;
    }

    public String getReceipt_footer() {
        return receipt_footer;
    }

    public Remittance getRemittance() {
        return remittance;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getTransactionItems() {
        return transactionItems;
    }
}
