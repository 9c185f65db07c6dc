package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one Validation object in the bankattribute response:
 * keys bank_account.
 */
public class Validation implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("bank_account")
    @Expose
    private List<BankAccount> bankAccount;

    public List<BankAccount> getBankAccount() {
        return bankAccount;
    }
}
