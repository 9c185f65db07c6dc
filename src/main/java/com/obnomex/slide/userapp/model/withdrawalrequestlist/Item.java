package com.obnomex.slide.userapp.model.withdrawalrequestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Item object in the withdrawalrequestlist response:
 * keys net_amount.
 */
public class Item {
    @SerializedName("net_amount")
    @Expose
    private String netAmount;

    public String getNetAmount() {
        return netAmount;
    }
}
