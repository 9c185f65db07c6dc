package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one DeliveryInfo object in the Receipt response:
 * keys delivery, shipping_address.
 */
public class DeliveryInfo {
    @SerializedName("delivery")
    @Expose
    private Delivery delivery;
    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;

    public Delivery getDelivery() {
        return delivery;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }
}
