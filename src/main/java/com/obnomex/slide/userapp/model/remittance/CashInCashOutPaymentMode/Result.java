/*
 * Result of the CashInCashOutPaymentMode response, reached through PaymentMode.getResult(); Gson
 * fills two lists of payment-code holders, one for cash in and one for cash out, plus an id.
 */
package com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one Result object in the CashInCashOutPaymentMode response:
 * keys cash_in_payment_mode, cash_out_payment_mode, id.
 */
public class Result {
    /**
     * Declared as ArrayList, which Gson builds directly; the getters return this same list, so a
     * caller's changes show in this object.
     */
    @SerializedName("cash_in_payment_mode")
    @Expose
    private ArrayList<CashInPaymentMode> cashInPaymentMode;
    @SerializedName("cash_out_payment_mode")
    @Expose
    private ArrayList<CashOutPaymentMode> cashOutPaymentMode;
    @SerializedName("id")
    @Expose
    private String id;

    public ArrayList<CashInPaymentMode> getCashInPaymentMode() {
        return cashInPaymentMode;
    }

    public ArrayList<CashOutPaymentMode> getCashOutPaymentMode() {
        return cashOutPaymentMode;
    }

    public String getId() {
        return id;
    }
}
