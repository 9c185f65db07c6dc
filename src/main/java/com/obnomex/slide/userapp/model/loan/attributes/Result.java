package com.obnomex.slide.userapp.model.loan.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the attributes response:
 * keys attribute_value, attribute_value_id.
 */
public class Result {
    @SerializedName("attribute_value")
    @Expose
    private String attributeValue;
    @SerializedName("attribute_value_id")
    @Expose
    private String attributeValueId;

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getAttributeValueId() {
        return attributeValueId;
    }
}
