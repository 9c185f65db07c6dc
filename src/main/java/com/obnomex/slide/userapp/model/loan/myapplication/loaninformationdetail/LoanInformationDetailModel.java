package com.obnomex.slide.userapp.model.loan.myapplication.loaninformationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one LoanInformationDetailModel object in the loaninformationdetail response:
 * keys result, status_code.
 */
public class LoanInformationDetailModel {
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
