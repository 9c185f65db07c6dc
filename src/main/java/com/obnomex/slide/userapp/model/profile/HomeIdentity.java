/*
 * Carries an identity document's number together with its issue and expiry dates as plain strings,
 * read by Gson from number, issue_date and expiry_date; Result keeps one in homeIdentity.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeIdentity {
    /**
     * The dates stay raw strings; nothing here parses them or checks their format, so callers must
     * parse them themselves.
     */
    @Expose
    @SerializedName("expiry_date")
    private String expiryDate;
    @Expose
    @SerializedName("issue_date")
    private String issueDate;
    @Expose
    @SerializedName("number")
    private String number;

    public String getExpiryDate() {
        return expiryDate;
    }

    public Object getIssueDate() {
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
