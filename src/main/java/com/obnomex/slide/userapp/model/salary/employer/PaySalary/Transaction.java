/*
 * Receives the transaction object nested in the PaySalary Result: an id and a separate
 * transactionID, a status, a currency code, a total and a list of Item entries. Gson fills the
 * fields by reflection. The untyped created_at and remark keep whatever plain value the JSON
 * carried.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySalary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Transaction {

    @Expose
    @SerializedName(value = "country_currency_code")
    private String countryCurrencyCode;
    @Expose
    @SerializedName(value = "created_at")
    private Object createdAt;
    @Expose
    @SerializedName(value = "id")
    private String id;
    /**
     * Starts as null and stays null when items is absent or null, so the getter can return null
     * rather than an empty list; each element is built as Item from the declared generic type.
     */
    @Expose
    @SerializedName(value = "items")
    private List<Item> items = null;
    @Expose
    @SerializedName(value = "remark")
    private Object remark;
    @Expose
    @SerializedName(value = "status")
    private String status;
    /**
     * Read as a Double, so a value such as 1500.50 is held in binary floating point and prints as
     * 1500.5; a numeric string is also accepted.
     */
    @Expose
    @SerializedName(value = "total_amount")
    private Double totalAmount;
    /**
     * Mapped from the camel-case key transactionID, not snake_case like its neighbours, and kept
     * apart from id.
     */
    @Expose
    @SerializedName(value = "transactionID")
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

    public List<Item> getItems() {
        return items;
    }

    public Object getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public Double getTotalAmount() {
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

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

}
