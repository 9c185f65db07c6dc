package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Validation_ object in the remittanceattributes response:
 * keys bank_account.
 */
public class Validation_ implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("bank_account")
    @Expose
    private java.util.List<BankAccount> bankAccount;

    public java.util.List<BankAccount> getBankAccount() {
        return bankAccount;
    }
}
