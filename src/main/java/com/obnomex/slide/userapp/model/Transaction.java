package com.obnomex.slide.userapp.model;

import java.util.List;

/**
 * One section of the transaction history: its heading, its currency and its rows.
 */
public class Transaction {
    private String currencyCode;
    private List<TransactionItem> item;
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
