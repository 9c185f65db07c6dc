/*
 * Maps the result object of the check_investor reply through Gson, one field per JSON key, with a
 * getter and setter for each. @Expose is on every field, and it only matters when the Gson
 * instance is built with excludeFieldsWithoutExposeAnnotation. Values are kept as the JSON gave
 * them, either as String, Object or boolean, so nothing here parses dates or checks values.
 */
package com.obnomex.slide.userapp.model.investor.check_investor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {


    /**
     * Typed as String, not boolean, so a check on it must compare text; Gson also reads a JSON
     * true or a number here as its string form, such as "true".
     */
    @Expose
    @SerializedName("bank_account_is_verified")
    private String bankAccountIsVerified;


    /**
     * This and the other Object fields take any JSON shape. Gson yields null, a String, a Boolean,
     * a List, a Map, or a Double for numbers, so 1234 arrives as 1234.0. Cast only after an
     * instanceof check.
     */
    @Expose
    @SerializedName("bank_account_name")
    private Object bankAccountName;
    @Expose
    @SerializedName("bank_account_number")
    private Object bankAccountNumber;
    @Expose
    @SerializedName("bank_code")
    private Object bankCode;
    @Expose
    @SerializedName("bank_country_code")
    private Object bankCountryCode;
    @Expose
    @SerializedName("bank_country_name")
    private Object bankCountryName;
    @Expose
    @SerializedName("bank_name")
    private Object bankName;
    /**
     * Kept as the raw JSON text; nothing here turns it into a date.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The status and its name arrive as two separate strings; nothing here keeps them in step.
     */
    @Expose
    @SerializedName("investor_user_status")
    private String investorUserStatus;
    @Expose
    @SerializedName("investor_user_status_name")
    private String investorUserStatusName;

    /**
     * A primitive, so a missing or null require_kyc key leaves it false rather than null.
     */
    @Expose
    @SerializedName("require_kyc")
    private boolean requireKyc;

    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;
    @Expose
    @SerializedName("updated_by_name")
    private Object updatedByName;
    /**
     * Plain string copied from the JSON; no link to any other model is checked here.
     */
    @Expose
    @SerializedName("user_profile_id")
    private String userProfileId;

    /**
     * Each getter returns the stored value itself; the Object getters hand back whatever shape
     * Gson built.
     */
    public String getBankAccountIsVerified() {
        return bankAccountIsVerified;
    }

    public Object getBankAccountName() {
        return bankAccountName;
    }

    public Object getBankAccountNumber() {
        return bankAccountNumber;
    }

    public Object getBankCode() {
        return bankCode;
    }

    public Object getBankCountryCode() {
        return bankCountryCode;
    }

    public Object getBankCountryName() {
        return bankCountryName;
    }

    public Object getBankName() {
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

    public String getInvestorUserStatus() {
        return investorUserStatus;
    }

    public String getInvestorUserStatusName() {
        return investorUserStatusName;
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

    /**
     * Named isRequireKyc per the boolean getter convention; Gson reads and writes the field
     * directly and does not call these accessors.
     */
    public boolean isRequireKyc() {
        return requireKyc;
    }

    public void setBankAccountIsVerified(String bankAccountIsVerified) {
        this.bankAccountIsVerified = bankAccountIsVerified;
    }

    public void setBankAccountName(Object bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNumber(Object bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankCode(Object bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankCountryCode(Object bankCountryCode) {
        this.bankCountryCode = bankCountryCode;
    }

    public void setBankCountryName(Object bankCountryName) {
        this.bankCountryName = bankCountryName;
    }

    public void setBankName(Object bankName) {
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

    public void setInvestorUserStatus(String investorUserStatus) {
        this.investorUserStatus = investorUserStatus;
    }

    public void setInvestorUserStatusName(String investorUserStatusName) {
        this.investorUserStatusName = investorUserStatusName;
    }

    /**
     * Setters store the value with no check, so a null String or any Object shape is kept as
     * given.
     */
    public void setRequireKyc(boolean requireKyc) {
        this.requireKyc = requireKyc;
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
