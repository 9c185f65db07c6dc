/*
 * Gson model for the result object of a corporate fee response, pairing the investment and
 * repayment fee blocks.
 */
package com.obnomex.slide.userapp.model.investor.corporate_fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * These keys are capitalized, unlike the snake_case keys elsewhere, and Gson matches them
     * case-sensitively.
     */
    @SerializedName("Investment")
    @Expose
    private Investment investment;
    @SerializedName("Repayment")
    @Expose
    private Repayment repayment;

    public Investment getInvestment() {
        return investment;
    }

    public Repayment getRepayment() {
        return repayment;
    }

    public void setInvestment(Investment investment) {
        this.investment = investment;
    }

    public void setRepayment(Repayment repayment) {
        this.repayment = repayment;
    }
}
