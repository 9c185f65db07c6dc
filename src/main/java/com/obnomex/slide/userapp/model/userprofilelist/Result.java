/*
 * Holds one profile entry from the list in UserProfileList, with every scalar field kept as a
 * String and the company details nested in RemittanceCompany. Gson sets each field from its
 * @SerializedName key and leaves it null when the key is missing or null. Each accessor only reads
 * or replaces a single field.
 */
package com.obnomex.slide.userapp.model.userprofilelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("customerID")
    @Expose
    private String customerID;
    @SerializedName("completed_at")
    @Expose
    private String completedAt;
    @SerializedName("completed_by")
    @Expose
    private String completedBy;
    /**
     * verified_at is a String here, unlike the Object-typed field with the same key in the login
     * Result, so a JSON object at this key makes parsing throw instead of yielding a Map.
     */
    @SerializedName("verified_at")
    @Expose
    private String verifiedAt;
    @SerializedName("verified_by")
    @Expose
    private String verifiedBy;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    /**
     * Null when remittance_company is absent, so callers must check it before reaching the logo.
     */
    @SerializedName("remittance_company")
    @Expose
    private RemittanceCompany remittanceCompany;

    public String getCompletedAt() {
        return completedAt;
    }

    public String getCompletedBy() {
        return completedBy;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getId() {
        return id;
    }

    public RemittanceCompany getRemittanceCompany() {
        return remittanceCompany;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getVerifiedAt() {
        return verifiedAt;
    }

    public String getVerifiedBy() {
        return verifiedBy;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public void setCompletedBy(String completedBy) {
        this.completedBy = completedBy;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemittanceCompany(RemittanceCompany remittanceCompany) {
        this.remittanceCompany = remittanceCompany;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setVerifiedAt(String verifiedAt) {
        this.verifiedAt = verifiedAt;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

}
