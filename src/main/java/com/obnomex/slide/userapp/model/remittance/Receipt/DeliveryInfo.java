/*
 * Groups a receipt's delivery record, its list of Item_ lines and the shipping address into one
 * object that Gson builds from the delivery info JSON.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryInfo {
    @SerializedName("delivery")
    @Expose
    private Delivery delivery;
    /**
     * Set to null explicitly, so a reply without item makes getItem return null, not an empty
     * list. Check for null before iterating.
     */
    @SerializedName("item")
    @Expose
    private List<Item_> item = null;
    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;

    public Delivery getDelivery() {
        return delivery;
    }

    public List<Item_> getItem() {
        return item;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setItem(List<Item_> item) {
        this.item = item;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
