package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Validation_ object in the bankattribute response:
 * keys bank_account.
 */
public class Validation_ {
    @SerializedName("bank_account")
    @Expose
    private List<BankAccount> bankAccount;

    public List<BankAccount> getBankAccount() {
        return bankAccount;
    }
}
