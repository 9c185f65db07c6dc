package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.ArrayList;
import java.util.List;

public class Transaction {

    @a_2
    @c_2("country_currency_code")
    private String countryCurrencyCode;
    @a_2
    @c_2("id")
    private String id;
    /**
     * items starts as an empty list, so a fresh Transaction returns non-null from getItems.
     * setItems can still store null, and the getter returns the live list, so edits to it change
     * this object.
     */
    @a_2
    @c_2("items")
    private List<Item> items = new ArrayList<>();
    @a_2
    @c_2("remark")
    private Object remark;
    @a_2
    @c_2("status")
    private String status;
    /**
     * totalAmount defaults to 0.0 and is never computed from items, so the two can disagree.
     */
    @a_2
    @c_2("total_amount")
    private double totalAmount;
    @a_2
    @c_2("transactionID")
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
