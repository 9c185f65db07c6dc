package com.obnomex.slide.userapp.model.remittance.AdditionalInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the AdditionalInfo response:
 * keys attribute, list.
 */
public class Result {
    @SerializedName("attribute")
    @Expose
    private Attribute attribute;
    @SerializedName("list")
    @Expose
    private InfoList list;

    public Attribute getAttribute() {
        return attribute;
    }

    public InfoList getList() {
        return list;
    }
}
