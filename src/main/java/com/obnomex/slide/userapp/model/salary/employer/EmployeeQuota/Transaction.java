/*
 * Gson mapping of a transaction with its identifiers, status, currency code, total amount and item
 * list. Two keys are held as Object, so their Java type depends on the JSON value Gson meets.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Transaction {

@SerializedName("country_currency_code")
@Expose
private String countryCurrencyCode;
/**
 * Declared Object, so Gson picks the type per value: a JSON string gives String, a number Double,
 * an object a Map; check before casting.
 */
@SerializedName("created_at")
@Expose
private Object createdAt;
@SerializedName("id")
@Expose
private String id;
@SerializedName("remark")
@Expose
private Object remark;
@SerializedName("status")
@Expose
private String status;
/**
 * Primitive double, so an absent total_amount reads as 0.0.
 */
@SerializedName("total_amount")
@Expose
private double totalAmount;
@SerializedName("transactionID")
@Expose
private String transactionID;
/**
 * Stays null when items is missing or JSON null and becomes an empty list for []; the getter hands
 * out this same list, not a copy.
 */
@SerializedName("items")
@Expose
private List<Item> items = null;

public String getCountryCurrencyCode() {
return countryCurrencyCode;
}

public Object getCreatedAt() {
return createdAt;
}

public String getId() {
return id;
}

public List<Item> getItems() {
return items;
}

public Object getRemark() {
return remark;
}

public String getStatus() {
return status;
}

public double getTotalAmount() {
return totalAmount;
}

public String getTransactionID() {
return transactionID;
}

public void setCountryCurrencyCode(String countryCurrencyCode) {
this.countryCurrencyCode = countryCurrencyCode;
}

public void setCreatedAt(Object createdAt) {
this.createdAt = createdAt;
}

public void setId(String id) {
this.id = id;
}

public void setItems(List<Item> items) {
this.items = items;
}

public void setRemark(Object remark) {
this.remark = remark;
}

public void setStatus(String status) {
this.status = status;
}

public void setTotalAmount(double totalAmount) {
this.totalAmount = totalAmount;
}

public void setTransactionID(String transactionID) {
this.transactionID = transactionID;
}

}
