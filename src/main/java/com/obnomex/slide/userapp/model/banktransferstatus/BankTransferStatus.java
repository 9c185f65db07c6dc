/*
 * Wraps the list of bank transfer records for one status query, along with a status code, a total
 * count and a year, all filled by Gson.
 */
package com.obnomex.slide.userapp.model.banktransferstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one BankTransferStatus object in the banktransferstatus response:
 * keys result, status_code, total, year.
 */
public class BankTransferStatus {
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;
    /**
     * A primitive int, so a response with no status_code key reads as 0 rather than null.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    /**
     * A boxed Integer, unlike statusCode, so a missing total stays null and can be told apart from
     * a total of 0.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("year")
    @Expose
    private String year;

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Integer getTotal() {
        return total;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
