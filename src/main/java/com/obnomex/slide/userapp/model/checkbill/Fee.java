/*
 * Holds the product-level fee totals, read as doubles from total_fee and total_spread; ProductFee
 * holds one of these alongside its per-payment-mode list, and both values default to 0.0 when a
 * key is missing.
 */
package com.obnomex.slide.userapp.model.checkbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee {

    @SerializedName("total_fee")
    @Expose
    private double totalFee;
    @SerializedName("total_spread")
    @Expose
    private double totalSpread;

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getTotalSpread() {
        return totalSpread;
    }

    public void setTotalSpread(double totalSpread) {
        this.totalSpread = totalSpread;
    }

}
