/*
 * Gson data holder that groups one Delivery, a list of Item_ rows read from key "item", and a
 * ShippingAddress.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeliveryInfo {

@SerializedName("delivery")
@Expose
private Delivery delivery;
/**
 * Starts as an empty list, so a response without "item" still yields a list to iterate. An
 * explicit JSON null, or setItem(null), leaves it null. The getter and setter share the reference,
 * so a caller's changes to the list show up here.
 */
@SerializedName("item")
@Expose
private List<Item_> item = new ArrayList<>();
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
