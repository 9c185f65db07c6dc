package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.ArrayList;

/**
 * Groups one delivery with its shipping address and item list.
 */
public class DeliveryInfo {
    @c_2("delivery")
    @a_2
    private Delivery delivery;
    @c_2("shipping_address")
    @a_2
    private ShippingAddress shippingAddress;
    /**
     * item starts as null, unlike the list fields in Result, which start empty. getItem can return
     * null, so check it before iterating.
     */
    @c_2("item")
    @a_2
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
