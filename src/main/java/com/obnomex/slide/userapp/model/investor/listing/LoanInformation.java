/*
 * Gson model for the descriptive part of a loan listing: area, short description, borrower story
 * and a nested BorrowerSelfie.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanInformation {

    @SerializedName("area")
    @Expose
    private String area;
    /**
     * Stays null when borrower_selfie is absent or null in the JSON, so callers check it before
     * reading the name or url.
     */
    @SerializedName("borrower_selfie")
    @Expose
    private BorrowerSelfie borrowerSelfie;
    /**
     * borrower_story and short_description are plain text as sent; no length limit or trimming is
     * applied here.
     */
    @SerializedName("borrower_story")
    @Expose
    private String borrowerStory;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;

    public String getArea() {
        return area;
    }

    public BorrowerSelfie getBorrowerSelfie() {
        return borrowerSelfie;
    }

    public String getBorrowerStory() {
        return borrowerStory;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBorrowerSelfie(BorrowerSelfie borrowerSelfie) {
        this.borrowerSelfie = borrowerSelfie;
    }

    public void setBorrowerStory(String borrowerStory) {
        this.borrowerStory = borrowerStory;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
}
