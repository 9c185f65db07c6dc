/*
 * Maps one payment mode group by its code and name, with an Attribute that nests the BankCode; it
 * is the element type of the payment_mode_group list in collection_option.Result.
 */
package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentModeGroup implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("attribute")
    @Expose
    private Attribute attribute;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Static, so Gson neither reads nor writes it; only Java serialization compares it with the
     * value stored in a stream.
     */
    private static final long serialVersionUID = -4408806022202714400L;

    public Attribute getAttribute() {
        return attribute;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
