/*
 * Reads the same three keys as HomeIdentity (number, issue_date and expiry_date) and is kept in
 * the hostIdentity field of Result.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HostIdentity {
    /**
     * expiry_date is Object here, unlike in HomeIdentity, so Gson may give null, a String or
     * another JSON type; check the type before casting.
     */
    @Expose
    @SerializedName("expiry_date")
    private Object expiryDate;
    @Expose
    @SerializedName("issue_date")
    private String issueDate;
    @Expose
    @SerializedName("number")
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
