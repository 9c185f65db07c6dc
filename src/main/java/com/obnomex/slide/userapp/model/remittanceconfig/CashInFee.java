/*
 * Gson model of the cash-in fee breakdown, holding fee Items plus a reported total fee and total
 * spread. Nothing here sums the items, so the totals are only what the JSON says.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CashInFee
{
    /**
     * Starts empty so an absent "items" key leaves a usable list, but an explicit JSON null still
     * replaces it with null.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = new ArrayList<Item>();
    /**
     * An int, so Gson rejects a fractional JSON value such as 1.5.
     */
    @SerializedName("total_fee")
    @Expose
    private int totalFee;
    @SerializedName("total_spread")
    @Expose
    private double totalSpread;

    /**
     * 
     * @return
     *     The items
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * 
     * @return
     *     The totalFee
     */
    public int getTotalFee() {
        return totalFee;
    }

    /**
     * 
     * @param totalFee
     *     The total_fee
     */
    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * 
     * @return
     *     The totalSpread
     */
    public double getTotalSpread() {
        return totalSpread;
    }

    /**
     * 
     * @param totalSpread
     *     The total_spread
     */
    public void setTotalSpread(double totalSpread) {
        this.totalSpread = totalSpread;
    }

}
