/*
 * Models the transaction part of a remittance-purchase Result, with identifiers, status, a
 * currency code, a total and a list of Item entries, all mapped by Gson. Gson builds the object
 * through its no-argument constructor, so the field initializers run before the JSON values are
 * applied.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Transaction {

    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("items")
    private List<Item> items = new ArrayList<>();
    @Expose
    @SerializedName("remark")
    private Object remark;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * A missing total_amount reads as 0.0, since the field is a primitive double.
     */
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    @Expose
    @SerializedName("transactionID")
    private String transactionID;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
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
