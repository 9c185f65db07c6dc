/*
 * Gson data holder for a receipt's payload: one Transaction, a DeliveryInfo, lists of
 * TransactionItem and Payment, a User and a footer String. GroupBuyReceipt holds it under the key
 * "result".
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

@SerializedName("transaction")
@Expose
private Transaction transaction;
@SerializedName("delivery_info")
@Expose
private DeliveryInfo deliveryInfo;
/**
 * Both lists start empty, so a missing key gives an empty list to iterate. An explicit JSON null,
 * or a null passed to the setter, makes the getter return null.
 */
@SerializedName("transaction_items")
@Expose
private List<TransactionItem> transactionItems = new ArrayList<>();
@SerializedName("payment")
@Expose
private List<Payment> payment = new ArrayList<>();
@SerializedName("user")
@Expose
private User user;
@SerializedName("receipt_footer")
@Expose
private String receipt_footer;

public Transaction getTransaction() {
return transaction;
}

public DeliveryInfo getDeliveryInfo() {
return deliveryInfo;
}

public List<TransactionItem> getTransactionItems() {
return transactionItems;
}

public List<Payment> getPayment() {
return payment;
}

public User getUser() {
return user;
}

public String getReceipt_footer() {
return receipt_footer;
}

public void setTransaction(Transaction transaction) {
this.transaction = transaction;
}

public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
this.deliveryInfo = deliveryInfo;
}

public void setTransactionItems(List<TransactionItem> transactionItems) {
this.transactionItems = transactionItems;
}

public void setPayment(List<Payment> payment) {
this.payment = payment;
}

public void setUser(User user) {
this.user = user;
}

public void setReceipt_footer(String receipt_footer) {
this.receipt_footer = receipt_footer;
}

}
