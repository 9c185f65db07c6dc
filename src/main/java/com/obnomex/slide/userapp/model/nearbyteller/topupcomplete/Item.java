/*
 * Holds one line of a completed top-up transaction as Gson reads it from JSON, with each field
 * filled from the key named in its annotation and read back through plain getters and setters.
 */
package com.obnomex.slide.userapp.model.nearbyteller.topupcomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: a number becomes a Double and a
     * string stays a String, and callers must check the type before using it.
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Amounts and quantity stay as the raw text from the JSON; nothing here parses or checks them.
     */
    @SerializedName("net_amount")
    @Expose
    private String netAmount;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("unit_price")
    @Expose
    private String unitPrice;

    public String getDescription() {
        return description;
    }

    public Object getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
