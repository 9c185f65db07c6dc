/*
 * Carries a recipient's bank account data (holder name, account number, bank code and bank name)
 * as four strings that Gson binds under snake_case JSON keys. It implements Serializable, so it
 * can be written together with the Recipient that holds it.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankInfo implements Serializable{
	/**
	 * Fixed stream version for Java serialization; if it changes, bytes written under the old
	 * value fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1964201052701345939L;
    /**
     * Gson reads and writes these fields directly by reflection under the annotated names, so the
     * getter and setter names play no part in the JSON.
     */
    @Expose
    @SerializedName("account_holder_name")
    private String account_holder_name;
    @Expose
    @SerializedName("account_no")
    private String account_no;
    @Expose
    @SerializedName("bank_code")
    private String bank_code;
    @Expose
    @SerializedName("bank_name")
    private String bank_name;

    /**
     * 
     * @return
     *     The accountHolderName
     */
    public String getAccount_holder_name() {
        return account_holder_name;
    }

    public String getAccount_no() {
		return account_no;
	}

	public String getBank_code() {
		return bank_code;
	}

	/**
     * 
     * @return
     *     The bankName
     */
    public String getBank_name() {
        return bank_name;
    }

    /**
     * 
     * @param accountHolderName
     *     The accountHolderName
     */
    public void setAccount_holder_name(String accountHolderName) {
        this.account_holder_name = accountHolderName;
    }

    /**
     * Stores the argument as given, with no format or null check; the same holds for every setter
     * here.
     */
    public void setAccount_no(String accountNumber) {
        this.account_no = accountNumber;
    }

    public void setBank_code(String bankCode) {
        this.bank_code = bankCode;
    }

    /**
     * 
     * @param bankName
     *     The bankName
     */
    public void setBank_name(String bankName) {
        this.bank_name = bankName;
    }

}
