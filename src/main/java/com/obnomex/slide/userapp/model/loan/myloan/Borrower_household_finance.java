package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Borrower_household_finance object in the myloan response:
 * keys fully_filled.
 */
public class Borrower_household_finance {
    @SerializedName("fully_filled")
    @Expose
    private boolean fully_filled;

    public boolean isFully_filled() {
        return fully_filled;
    }
}
