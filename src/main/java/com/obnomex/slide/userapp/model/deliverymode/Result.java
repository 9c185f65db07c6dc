package com.obnomex.slide.userapp.model.deliverymode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the deliverymode response:
 * keys avg_delivery_time, fee_per_item, id, name.
 */
public class Result {
    @SerializedName("avg_delivery_time")
    @Expose
    private String avgDeliveryTime;
    @SerializedName("fee_per_item")
    @Expose
    private String feePerItem;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getAvgDeliveryTime() {
        return avgDeliveryTime;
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
}
