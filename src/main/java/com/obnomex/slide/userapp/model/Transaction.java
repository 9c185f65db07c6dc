package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Transaction object in the model response:
 * keys currency_code, item, name.
 */
public class Transaction {
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    @SerializedName("item")
    @Expose
    private List<TransactionItem> item;
    @SerializedName("name")
    @Expose
    private String name;

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public List<TransactionItem> getItem() {
        return item;
    }

    public void setItem(List<TransactionItem> item) {
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
