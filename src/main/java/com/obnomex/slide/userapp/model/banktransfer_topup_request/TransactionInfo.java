package com.obnomex.slide.userapp.model.banktransfer_topup_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one TransactionInfo object in the banktransfer_topup_request response:
 * keys country_currency_code, transaction_no.
 */
public class TransactionInfo {
    @SerializedName("country_currency_code")
    @Expose
    public String countryCurrencyCode;
    @SerializedName("transaction_no")
    @Expose
    private String transaction_no;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getTransaction_no() {
        return transaction_no;
    }
}
