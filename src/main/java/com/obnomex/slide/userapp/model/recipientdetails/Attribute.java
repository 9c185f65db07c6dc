package com.obnomex.slide.userapp.model.recipientdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Attribute object in the recipientdetails response:
 * keys attribute_value_id, value.
 */
public class Attribute {
    @SerializedName("attribute_value_id")
    @Expose
    private Object attributeValueId;
    @SerializedName("value")
    @Expose
    private String value;

    public Object getAttributeValueId() {
        return attributeValueId;
    }

    public String getValue() {
        return value;
    }
}
