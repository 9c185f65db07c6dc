/*
 * The list object inside each AdditionalInfo Result, filled by Gson; CN, ID and MM are read as the
 * Value type imported from the remittanceattributes package, while none uses this package's None
 * with id and value.
 */
package com.obnomex.slide.userapp.model.remittance.AdditionalInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.remittanceattributes.Value;

import java.util.List;

/**
 * Gson model of one InfoList object in the AdditionalInfo response:
 * keys CN, ID, MM, none.
 */
public class InfoList {
    @SerializedName("CN")
    @Expose
    private List<Value> CN;
    @SerializedName("ID")
    @Expose
    private List<Value> ID;
    @SerializedName("MM")
    @Expose
    private List<Value> MM;
    /**
     * Lowercase key, unlike the other three.
     */
    @SerializedName("none")
    @Expose
    private List<None> none;

    public List<Value> getCN() {
        return CN;
    }

    public List<Value> getID() {
        return ID;
    }

    public List<Value> getMM() {
        return MM;
    }

    public List<None> getNone() {
        return none;
    }
}
