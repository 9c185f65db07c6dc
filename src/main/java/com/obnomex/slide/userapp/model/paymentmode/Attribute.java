/*
 * Holds one entry of a payment mode's attribute list, filled by Gson from the JSON keys attribute,
 * name and selection_only; Result in this package keeps a list of these objects.
 */
package com.obnomex.slide.userapp.model.paymentmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attribute implements Serializable {

    /**
     * Fixed so that Java-serialized instances stay readable after the class is edited; changing it
     * makes older serialized forms fail with InvalidClassException.
     */
    private final static long serialVersionUID = 8484972107774656023L;
    @Expose
    @SerializedName("attribute")
    private String attribute;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("selection_only")
    private String selectionOnly;

    public String getAttribute() {
        return attribute;
    }

    public String getName() {
        return name;
    }

    public String getSelectionOnly() {
        return selectionOnly;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectionOnly(String selectionOnly) {
        this.selectionOnly = selectionOnly;
    }

}
