package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one LoanTermSimple object in the myloan response:
 * keys min_raised_percentage.
 */
public class LoanTermSimple {
    @SerializedName("min_raised_percentage")
    @Expose
    private String min_raised_percentage;

    public String getMin_raised_percentage() {
        return min_raised_percentage;
    }
}
