/*
 * Holds six payment values as strings and offers setters only, so filled values leave the object
 * through Gson, which writes each field under its serialized key. With Gson's default settings, a
 * field left null is omitted from the output.
 */
package com.obnomex.slide.userapp.model.loan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one PaymentInfo object in the loan response:
 * keys amount, collection_amount, country_currency_code, display_rate, payment_code, to_amount.
 */
public class PaymentInfo {
    /**
     * The amounts and the rate are all strings, so no rounding, locale formatting or numeric check
     * happens here. Callers pass the exact text Gson should write for each key.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("collection_amount")
    @Expose
    private String collection_amount;
    @SerializedName("country_currency_code")
    @Expose
    private String country_currency_code;
    @SerializedName("display_rate")
    @Expose
    private String display_rate;
    @SerializedName("payment_code")
    @Expose
    private String payment_code;
    @SerializedName("to_amount")
    @Expose
    private String to_amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCollection_amount(String collection_amount) {
        this.collection_amount = collection_amount;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public void setDisplay_rate(String display_rate) {
        this.display_rate = display_rate;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setTo_amount(String to_amount) {
        this.to_amount = to_amount;
    }
}
