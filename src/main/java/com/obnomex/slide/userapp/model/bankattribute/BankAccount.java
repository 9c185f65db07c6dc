package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one BankAccount object in the bankattribute response:
 * keys length.
 */
public class BankAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("length")
    @Expose
    private String length;

    public String getLength() {
        return length;
    }
}
