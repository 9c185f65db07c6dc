/*
 * Describes the transaction part of a bill request reply: currency code, ids, a status string, a
 * total amount and a list of items, mapped by Gson from the named JSON keys. createdAt and remark
 * are typed Object and take whatever JSON type arrives, so callers check their runtime type before
 * use.
 */
package com.obnomex.slide.userapp.model.billrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Transaction {

    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("items")
    @Expose
    private ArrayList<Item> items = null;
    @SerializedName("remark")
    @Expose
    private Object remark;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public Object getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalAmount() {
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

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

}
