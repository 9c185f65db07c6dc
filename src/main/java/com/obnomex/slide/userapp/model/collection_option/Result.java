/*
 * Holds the two lists of a collection options response: payment mode groups and delivery times.
 * Both start as null, not empty, so a response missing either key makes getPaymentModeGroup() or
 * getDeliveryTime() return null, and callers must check before iterating.
 */
package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("payment_mode_group")
    @Expose
    private List<PaymentModeGroup> paymentModeGroup = null;

    @SerializedName("delivery_time")
    @Expose
    private List<DeliveryTime> deliveryTime = null;


    public List<DeliveryTime> getDeliveryTime() {
        return deliveryTime;
    }

    public List<PaymentModeGroup> getPaymentModeGroup() {
        return paymentModeGroup;
    }

    public void setDeliveryTime(List<DeliveryTime> deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setPaymentModeGroup(List<PaymentModeGroup> paymentModeGroup) {
        this.paymentModeGroup = paymentModeGroup;
    }


}
