package com.obnomex.slide.userapp.model.campaignrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Transaction object in the campaignrequest response:
 * keys id.
 */
public class Transaction {
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
