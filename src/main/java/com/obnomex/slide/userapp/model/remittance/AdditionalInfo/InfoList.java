package com.obnomex.slide.userapp.model.remittance.AdditionalInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one InfoList object in the AdditionalInfo response:
 * keys none.
 */
public class InfoList {
    @SerializedName("none")
    @Expose
    private List<com.obnomex.slide.userapp.model.remittance.AdditionalInfo.None> none;

    public List<com.obnomex.slide.userapp.model.remittance.AdditionalInfo.None> getNone() {
        return none;
    }
}
