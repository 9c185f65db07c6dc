/*
 * Describes one completed top-up transaction as parsed by Gson: currency code, creation time,
 * status, remark, total and the list of Item lines. Getters hand back the stored references, so
 * changing the list from getItems alters this object too.
 */
package com.obnomex.slide.userapp.model.nearbyteller.topupcomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionInfo {

    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * The timestamp stays as the text the server sent; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Starts as an empty list, so when the JSON has no items key the field stays empty rather than
     * null; an explicit null in the JSON still replaces it with null.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = new ArrayList<Item>();
    @SerializedName("remark")
    @Expose
    private Object remark;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive double, so a missing total_amount reads as 0.0, while the per-line amounts in
     * Item remain strings.
     */
    @SerializedName("total_amount")
    @Expose
    private double totalAmount;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedAt() {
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

    public void setCreatedAt(String createdAt) {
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
