package com.obnomex.slide.userapp.model.remittance.PaymentAttribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Value object in the PaymentAttribute response:
 * keys value.
 */
public class Value {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
