/*
 * Describes one delivery mode: its code, name, average delivery time, fee per item and the
 * countries it serves, read by Gson and exposed through getters only.
 */
package com.obnomex.slide.userapp.model.deliverymode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Result object in the deliverymode response:
 * keys avg_delivery_time, code, fee_per_item, id, name, supported_countries.
 */
public class Result {
    @SerializedName("avg_delivery_time")
    @Expose
    private String avgDeliveryTime;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * The fee is held as text, so callers parse it before any sum such as fee times item count.
     */
    @SerializedName("fee_per_item")
    @Expose
    private String feePerItem;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A JSON array of strings becomes this list; an empty array gives an empty list, while a
     * missing key leaves it null.
     */
    @SerializedName("supported_countries")
    @Expose
    private List<String> supportedCountries;

    public String getAvgDeliveryTime() {
        return avgDeliveryTime;
    }

    public String getCode() {
        return code;
    }

    public String getFeePerItem() {
        return feePerItem;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getSupportedCountries() {
        return supportedCountries;
    }
}
