package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one BankAccount object in the bankattribute response:
 * keys length.
 */
public class BankAccount {
    @SerializedName("length")
    @Expose
    private String length;

    public String getLength() {
        return length;
    }
}
