/*
 * Describes the transaction behind a payment request: identifiers, status, currency code, a double
 * total and a list of Item entries, all filled by Gson through the @SerializedName keys.
 */
package com.obnomex.slide.userapp.model.investor.request_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionInfo {

    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
    /**
     * Typed Object, so Gson keeps whatever JSON arrives here: a string stays a String, a number
     * becomes a Double under default settings and an object becomes a map; check the type before
     * casting.
     */
    @Expose
    @SerializedName("created_at")
    private Object createdAt;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Starts null and stays null when items is absent; getItems returns this same list, so changes
     * made to it show in this object.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items = null;
    @Expose
    @SerializedName("remark")
    private Object remark;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    /**
     * The JSON key here is transactionID in camel case, unlike id and the other snake_case keys,
     * and the two ids are kept as separate fields.
     */
    @Expose
    @SerializedName("transactionID")
    private String transactionID;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

}
