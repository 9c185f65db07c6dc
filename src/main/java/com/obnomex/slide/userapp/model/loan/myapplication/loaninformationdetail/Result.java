/*
 * Carries the loaninformationdetail result as six strings that Gson fills from their keys. The
 * class has getters only, so values come solely from deserialization, and a key absent from the
 * JSON makes its getter return null.
 */
package com.obnomex.slide.userapp.model.loan.myapplication.loaninformationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the loaninformationdetail response:
 * keys area, borrower_story, loan_sector, loan_sub_sector, reference_id, short_description.
 */
public class Result {
    @SerializedName("area")
    @Expose
    private String area;
    /**
     * Text fields such as borrowerStory and shortDescription are returned unchanged; the class
     * trims, shortens or escapes nothing.
     */
    @SerializedName("borrower_story")
    @Expose
    private String borrowerStory;
    @SerializedName("loan_sector")
    @Expose
    private String loanSector;
    @SerializedName("loan_sub_sector")
    @Expose
    private String loanSubSector;
    @SerializedName("reference_id")
    @Expose
    private String referenceId;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;

    public String getArea() {
        return area;
    }

    public String getBorrowerStory() {
        return borrowerStory;
    }

    public String getLoanSector() {
        return loanSector;
    }

    public String getLoanSubSector() {
        return loanSubSector;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
