/*
 * Maps a bank account's number, holder name and bank name from JSON keys spelled the same way,
 * read through getters only.
 */
package com.obnomex.slide.userapp.model.cimb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable{
    private static final long serialVersionUID = 8483738813836201150L;
    /**
     * Kept as a String, so leading zeros in a quoted JSON value are kept.
     */
    @SerializedName("bank_account_no")
    @Expose
    private String bank_account_no;

    @SerializedName("bank_account_name")
    @Expose
    private String bank_account_name;

    @SerializedName("bank_name")
    @Expose
    private String bank_name;

    public String getBank_account_name() {
        return bank_account_name;
    }

    public String getBank_account_no() {
        return bank_account_no;
    }

    public String getBank_name() {
        return bank_name;
    }
}
