package com.obnomex.slide.userapp.model.deliveryrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one DeliveryRequest object in the deliveryrequest response:
 * keys status_code.
 */
public class DeliveryRequest {
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
