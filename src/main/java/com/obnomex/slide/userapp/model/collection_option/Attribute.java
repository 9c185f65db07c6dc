/*
 * Wraps the object under the bank_code key of a payment mode group's attribute. It only holds that
 * value, passing the BankCode through its getter and setter unchanged.
 */
package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attribute implements Serializable {


    private static final long serialVersionUID = -7196317566701000422L;

    @SerializedName("bank_code")
    @Expose
    private BankCode bankCode;

    public BankCode getBankCode() {
        return bankCode;
    }

    public void setBankCode(BankCode bankCode) {
        this.bankCode = bankCode;
    }
}
