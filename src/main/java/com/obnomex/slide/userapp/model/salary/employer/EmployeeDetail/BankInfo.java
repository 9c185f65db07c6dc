/*
 * Carries one employee's bank details from the EmployeeDetail response: holder name, account
 * number, bank code and bank name, each a String set by Gson.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one BankInfo object in the EmployeeDetail response:
 * keys account_holder_name, account_no, bank_code, bank_name.
 */
public class BankInfo {
    @SerializedName("account_holder_name")
    @Expose
    private String accountHolderName;
    /**
     * Held as a String, so any leading zeros sent in the JSON text are kept.
     */
    @SerializedName("account_no")
    @Expose
    private String accountNo;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_name")
    @Expose
    private String bankName;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
