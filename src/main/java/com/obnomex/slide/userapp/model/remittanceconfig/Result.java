/*
 * Gson model of the config payload, holding cash-in and cash-out payment mode lists, the cash-in
 * fee breakdown and an untyped cash-out fee.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result
{
    /**
     * Both lists start empty so an absent key still gives an empty list, but an explicit JSON null
     * sets them to null.
     */
    @SerializedName("cash_in_payment_mode")
    @Expose
    private List<CashInPaymentMode> cashInPaymentMode = new ArrayList<CashInPaymentMode>();
    @SerializedName("cash_out_payment_mode")
    @Expose
    private List<CashOutPaymentMode> cashOutPaymentMode = new ArrayList<CashOutPaymentMode>();
    /**
     * An untyped Object, unlike the typed CashInFee beside it, so a cash-out fee object arrives as
     * a Map whose numbers are Doubles under Gson defaults, and null stays null.
     */
    @SerializedName("cash_out_fee")
    @Expose
    private Object cashOutFee;
    /**
     * Null when "cash_in_fee" is absent, since there is no default instance.
     */
    @SerializedName("cash_in_fee")
    @Expose
    private CashInFee cashInFee;

    /**
     *
     * @return
     * The cashInPaymentMode
     */
    public List<CashInPaymentMode> getCashInPaymentMode() {
        return cashInPaymentMode;
    }

    /**
     *
     * @param cashInPaymentMode
     * The cash_in_payment_mode
     */
    public void setCashInPaymentMode(List<CashInPaymentMode> cashInPaymentMode) {
        this.cashInPaymentMode = cashInPaymentMode;
    }

    /**
     *
     * @return
     * The cashOutPaymentMode
     */
    public List<CashOutPaymentMode> getCashOutPaymentMode() {
        return cashOutPaymentMode;
    }

    /**
     *
     * @param cashOutPaymentMode
     * The cash_out_payment_mode
     */
    public void setCashOutPaymentMode(List<CashOutPaymentMode> cashOutPaymentMode) {
        this.cashOutPaymentMode = cashOutPaymentMode;
    }

    /**
     *
     * @return
     * The cashOutFee
     */
    public Object getCashOutFee() {
        // Cast only after checking the runtime type, since the JSON decides it.
        return cashOutFee;
    }

    /**
     *
     * @param cashOutFee
     * The cash_out_fee
     */
    public void setCashOutFee(Object cashOutFee) {
        this.cashOutFee = cashOutFee;
    }

    /**
     *
     * @return
     * The cashInFee
     */
    public CashInFee getCashInFee() {
        return cashInFee;
    }

    /**
     *
     * @param cashInFee
     * The cash_in_fee
     */
    public void setCashInFee(CashInFee cashInFee) {
        this.cashInFee = cashInFee;
    }

}
