/*
 * Holds number, issue_date and expiry_date values decoded by Gson and read through plain
 * accessors; HostIdentity has identical keys and types.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Identity {

    /**
     * Object-typed, so a JSON null stays null and a string stays a String, but callers cannot rely
     * on its type as they can on the String issueDate.
     */
    @SerializedName("expiry_date")
    @Expose
    private Object expiryDate;
    @SerializedName("issue_date")
    @Expose
    private String issueDate;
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
