/*
 * Holds the identity object of a borrower record as Gson reads it: an issue date and a number as
 * strings, and an expiry date typed Object.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Identity {

    /**
     * Object-typed, so it may come back as a String, a Double, a map or null depending on the
     * JSON, whereas issueDate is declared as a String.
     */
    @SerializedName("expiry_date")
    @Expose
    private Object expiryDate;
    @SerializedName("issue_date")
    @Expose
    private String issueDate;
    /**
     * Kept as text, so any leading zeros in the number are preserved.
     */
    @SerializedName("number")
    @Expose
    private String number;

    public Object getExpiryDate() {
        return expiryDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getNumber() {
        return number;
    }

    public void setExpiryDate(Object expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
