package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Delivery object in the Receipt response:
 * keys delivery_transaction_id, updated_at.
 */
public class Delivery {
    @SerializedName("delivery_transaction_id")
    @Expose
    private String deliveryTransactionID;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;

    public String getDeliveryTransactionID() {
        return deliveryTransactionID;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }
}
