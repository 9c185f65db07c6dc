/*
 * Maps the result object of a transaction-detail response. Gson fills the nested delivery,
 * provider, transaction and user objects and the payment and item lists from the keys named on
 * each field, and the getters return them as stored. Nothing links or checks the parts against
 * each other, so a caller walking from the transaction to its items must null-check each level.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("delivery_info")
    @Expose
    private DeliveryInfo deliveryInfo;
    @SerializedName("provider_response")
    @Expose
    private ProviderResponse providerResponse;
    @SerializedName("receipt_footer")
    @Expose
    private String receipt_footer;
    /**
     * The key is upper-case "SMS_message" and Gson matches it exactly, so a lower-case
     * "sms_message" in the payload would leave this field null.
     */
    @SerializedName("SMS_message")
    @Expose
    private String sMSMessage;
    @SerializedName("transaction")
    @Expose
    private Transaction transaction;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Both lists start null and stay null when their key is absent, unlike the items list in
     * Transaction, which starts empty. An empty JSON array gives an empty list.
     */
    @SerializedName("payment")
    @Expose
    private List<Payment> payment = null;
    @SerializedName("transaction_items")
    @Expose
    private List<TransactionItem> transactionItems = null;

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public List<Payment> getPayment() {
        return payment;
    }

    public ProviderResponse getProviderResponse() {
        return providerResponse;
    }

    public String getReceipt_footer() {
        return receipt_footer;
    }

    public String getSMSMessage() {
        return sMSMessage;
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

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setPayment(List<Payment> payment) {
        this.payment = payment;
    }

    public void setProviderResponse(ProviderResponse providerResponse) {
        this.providerResponse = providerResponse;
    }

    public void setReceipt_footer(String receipt_footer) {
        this.receipt_footer = receipt_footer;
    }

    public void setSMSMessage(String sMSMessage) {
        this.sMSMessage = sMSMessage;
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
