/*
 * Gson model for the record returned after creating an investor: bank account details tied to a
 * user profile id, plus audit fields for creation, update and deletion. Fields the server may send
 * as null are typed Object, so Gson stores whatever JSON value arrives; the rest are Strings. No
 * field is checked or converted here, so dates, ids and flags remain the raw values from the
 * response.
 */
package com.obnomex.slide.userapp.model.investor.create_investor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * The verified flag is a String, not a boolean, so callers compare its text; Gson also turns a
     * JSON true or a number here into its string form.
     */
    @SerializedName("bank_account_is_verified")
    @Expose
    private String bankAccountIsVerified;
    @SerializedName("bank_account_name")
    @Expose
    private String bankAccountName;
    /**
     * As a String, the account number keeps any leading zeros from a JSON string value; nothing
     * here formats it.
     */
    @SerializedName("bank_account_number")
    @Expose
    private String bankAccountNumber;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * created_at stays as raw text; parsing it into a date is left to callers.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * The *_name, deleted_* and updated_* fields are Object: a JSON string comes back as a String,
     * a number as a Double, and null or a missing key as null.
     */
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;
    /**
     * Links this record to a user profile by id; only the value from the response is stored.
     */
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;

    public String getBankAccountIsVerified() {
        return bankAccountIsVerified;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getId() {
        return id;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setBankAccountIsVerified(String bankAccountIsVerified) {
        this.bankAccountIsVerified = bankAccountIsVerified;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
}
