/*
 * Bank payout details for one recipient in the recipientdetails response, all strings filled by
 * Gson from the annotated keys; nothing is checked or formatted here, so an absent key leaves null
 * for the caller.
 */
package com.obnomex.slide.userapp.model.recipientdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Options object in the recipientdetails response:
 * keys account_holder_name, account_no, bank_account, bank_code, bank_name, branch_name,
 * branch_number.
 */
public class Options {
    @SerializedName("account_holder_name")
    @Expose
    private String accountHolderName;
    /**
     * account_no and bank_account arrive as separate keys and are kept apart; neither is derived
     * from the other.
     */
    @SerializedName("account_no")
    @Expose
    private String accountNo;
    @SerializedName("bank_account")
    @Expose
    private String bankAccount;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * These two fields keep the snake_case key names, so their getters are getBranch_name and
     * getBranch_number.
     */
    @SerializedName("branch_name")
    @Expose
    private String branch_name;
    @SerializedName("branch_number")
    @Expose
    private String branch_number;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_number() {
        return branch_number;
    }
}
