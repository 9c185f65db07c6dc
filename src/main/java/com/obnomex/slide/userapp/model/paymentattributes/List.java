package com.obnomex.slide.userapp.model.paymentattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one List object in the paymentattributes response:
 * keys id, sg.
 */
public class List {
    @SerializedName("id")
    @Expose
    private java.util.List<ID> ID;
    @SerializedName("sg")
    @Expose
    private java.util.List<SG> SG;

    public java.util.List<ID> getID() {
        return ID;
    }

    public java.util.List<SG> getSG() {
        return SG;
    }
}
