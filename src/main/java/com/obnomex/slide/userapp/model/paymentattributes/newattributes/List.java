package com.obnomex.slide.userapp.model.paymentattributes.newattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one List object in the newattributes response:
 * keys ID, SG.
 */
public class List {
    @SerializedName("ID")
    @Expose
    private java.util.List<ID> ID;
    @SerializedName("SG")
    @Expose
    private java.util.List<SG> SG;

    public java.util.List<ID> getID() {
        return ID;
    }

    public java.util.List<SG> getSG() {
        return SG;
    }
}
