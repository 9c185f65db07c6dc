/*
 * Groups value lists under the JSON keys none, ID and SG. The class name List clashes with
 * java.util.List, so the fields spell out that type in full.
 */
package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class List implements Serializable {
    private static final long serialVersionUID = 4884102571041530202L;
    @SerializedName("none")
    @Expose
    private java.util.List<Value> none = new ArrayList<>();

    @SerializedName("ID")
    @Expose
    private java.util.List<Value> ID = new ArrayList<>();

    @SerializedName("SG")
    @Expose
    private java.util.List<Value> SG = new ArrayList<>();

    public java.util.List<Value> getID() {
        return ID;
    }

    public java.util.List<Value> getNone() {
        return none;
    }

    public java.util.List<Value> getSG() {
        return SG;
    }

    public void setID(java.util.List<Value> ID) {
        this.ID = ID;
    }

    public void setNone(java.util.List<Value> none) {
        this.none = none;
    }

    public void setSG(java.util.List<Value> SG) {
        this.SG = SG;
    }
}
