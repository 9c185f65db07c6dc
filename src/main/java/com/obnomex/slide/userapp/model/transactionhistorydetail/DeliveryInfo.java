/*
 * Groups the delivery record, the shipping address and the list of Items for one transaction
 * detail, as Gson maps them from the delivery, shipping_address and item keys.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryInfo {
    @SerializedName("delivery")
    @Expose
    private Delivery delivery;
    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;
    /**
     * Starts as null, unlike the lists in Result, so getItem returns null when the item key is
     * missing, and callers must null-check it before iterating.
     */
    @SerializedName("item")
    @Expose
    private ArrayList<Item> item = null;

    public Delivery getDelivery() {
        return delivery;
    }

    public ArrayList<Item> getItem() {
        return item;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setItem(ArrayList<Item> item) {
        this.item = item;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

}
