/*
 * Holds bank account details: an account number, a bank code and a bank account, each a string
 * read from its JSON key.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    /**
     * Kept as a String so leading zeros survive; "00123" stored as an int would become 123.
     */
    @SerializedName("account_no")
    @Expose
    private String accountNo;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_account")
    @Expose
    private String bankAccount;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

}
