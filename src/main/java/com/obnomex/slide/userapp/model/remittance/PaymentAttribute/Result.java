/*
 * Describes one payment attribute: a name string, an attribute string and a list of Value entries
 * that Gson builds from the JSON value array.
 */
package com.obnomex.slide.userapp.model.remittance.PaymentAttribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("attribute")
    @Expose
    private String attribute;
    /**
     * Starts as an empty list, so a reply without the value key still gives getValue a list to
     * loop over. An explicit "value": null in the JSON, or setValue(null), replaces it with null.
     */
    @SerializedName("value")
    @Expose
    private ArrayList<Value> value = new ArrayList<>();

    public String getAttribute() {
        return attribute;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Value> getValue() {
        return value;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(ArrayList<Value> value) {
        this.value = value;
    }
}
