package com.obnomex.slide.userapp.model.paymentattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Attribute object in the paymentattributes response:
 * keys code.
 */
public class Attribute {
    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
