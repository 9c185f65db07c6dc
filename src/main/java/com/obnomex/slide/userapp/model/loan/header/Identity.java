/*
 * Holds an identity document's number and its issue and expiry dates, all as plain strings that
 * Gson maps from JSON.
 */
package com.obnomex.slide.userapp.model.loan.header;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Identity {

    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("issue_date")
    @Expose
    private String issueDate;
    /**
     * Kept as a String, so the number is stored as text and is never converted to a numeric type
     * here.
     */
    @SerializedName("number")
    @Expose
    private String number;

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getNumber() {
        return number;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
