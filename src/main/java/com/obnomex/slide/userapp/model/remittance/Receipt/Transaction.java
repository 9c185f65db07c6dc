/*
 * Maps one transaction of a Receipt response, including its list of Item entries, into fields that
 * Gson sets and getters expose; nothing here changes them after parsing.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Transaction object in the Receipt response:
 * keys country_currency_code, created_at, description, items, status, transactionID,
 * transaction_type_code.
 */
public class Transaction {
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * The timestamp is kept as the raw text from the JSON; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a String for text, a
     * Double for a number, a map for an object, a list for an array, or null.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("transaction_type_code")
    @Expose
    private String transactionTypeCode;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDescription() {
        return description;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }
}
