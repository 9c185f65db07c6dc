/*
 * Holds the company object nested in a payslip Result, as Gson reads it from JSON. Audit keys for
 * creation, update and deletion sit beside identity keys, the employer link, payslip expiry
 * settings and a photo_image_url value parsed into PhotoImageUrl. Many values that look numeric or
 * boolean, such as is_active and the expiry settings, are typed String, so callers receive raw
 * text and convert it themselves. The untyped Object fields hold whatever plain value the JSON
 * carried.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.addresslisting.PhotoImageUrl;

public class Company {

    @Expose
    @SerializedName(value = "company_name")
    private String companyName;
    @Expose
    @SerializedName(value = "company_type")
    private String companyType;
    @Expose
    @SerializedName(value = "created_at")
    private String createdAt;
    @Expose
    @SerializedName(value = "created_by")
    private String createdBy;
    @Expose
    @SerializedName(value = "created_by_name")
    private Object createdByName;
    /**
     * Typed Object, so both a null and a timestamp string fit; Gson gives null for the first and,
     * under default handling, a String for the second.
     */
    @Expose
    @SerializedName(value = "deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName(value = "deleted_by")
    private Object deletedBy;
    /**
     * Untyped: when the JSON nests a full employer object, Gson builds a Map of its keys rather
     * than a model class, while employer_id below is kept separately as text.
     */
    @Expose
    @SerializedName(value = "employer")
    private Object employer;
    @Expose
    @SerializedName(value = "employer_id")
    private String employerId;
    @Expose
    @SerializedName(value = "id")
    private String id;
    /**
     * A String rather than a Boolean, so a value sent as 1 or true arrives as the text "1" or
     * "true"; any test must compare strings.
     */
    @Expose
    @SerializedName(value = "is_active")
    private String isActive;
    /**
     * Text as received; arithmetic with the expiry period must parse it first, and a missing key
     * leaves it null.
     */
    @Expose
    @SerializedName(value = "payslip_expiry_period")
    private String payslipExpiryPeriod;
    @Expose
    @SerializedName(value = "payslip_expiry_reminder")
    private String payslipExpiryReminder;
    /**
     * Parsed with PhotoImageUrl from the addresslisting models, so that class's fields decide how
     * this key is read here.
     */
    @Expose
    @SerializedName(value = "photo_image_url")
    private PhotoImageUrl photoImageUrl;
    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @Expose
    @SerializedName(value = "updated_by")
    private String updatedBy;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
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

    public Object getEmployer() {
        return employer;
    }

    public String getEmployerId() {
        return employerId;
    }

    public String getId() {
        return id;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getPayslipExpiryPeriod() {
        return payslipExpiryPeriod;
    }

    public String getPayslipExpiryReminder() {
        return payslipExpiryReminder;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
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

    public void setEmployer(Object employer) {
        this.employer = employer;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setPayslipExpiryPeriod(String payslipExpiryPeriod) {
        this.payslipExpiryPeriod = payslipExpiryPeriod;
    }

    public void setPayslipExpiryReminder(String payslipExpiryReminder) {
        this.payslipExpiryReminder = payslipExpiryReminder;
    }

    public void setPhotoImageUrl(PhotoImageUrl photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }
}
