package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one InvestorListing object in the listing response:
 * keys result, status_code, total.
 */
public class InvestorListing {
    @SerializedName("result")
    @Expose
    private List<Result> result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("total")
    @Expose
    private long total;

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTotal() {
        return total;
    }
}
