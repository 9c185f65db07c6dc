/*
 * Binds the remittance_company object of a Remittance from JSON through Gson, one field per key
 * via @SerializedName. Identifying and text fields such as company_code, uen and receipt_footer
 * are Strings. created_by_name and the deleted and updated fields are plain Object, so their
 * runtime type depends on what the JSON carries, and they are null when absent. The accessors only
 * store and return values.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemittanceCompany {

    @Expose
    @SerializedName("company_code")
    private String companyCode;

    /**
     * created_at and created_by are Strings, while their updated and deleted counterparts are
     * Object. A JSON string in updated_at therefore comes back from getUpdatedAt typed as Object
     * and must be cast to String before string methods can be used.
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
     * mas_license_no and uen are kept as opaque strings; nothing here validates their format or
     * length.
     */
    @Expose
    @SerializedName("mas_license_no")
    private String masLicenseNo;

    /**
     * The footer text is stored verbatim, including any line breaks the server sends, and how it
     * is laid out on screen is left to the caller.
     */
    @Expose
    @SerializedName("receipt_footer")
    private String receiptFooter;

    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;

    @Expose
    @SerializedName("uen")
    private String uen;

    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;

    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;

    public String getCompanyCode() {
        return companyCode;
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

    public String getMasLicenseNo() {
        return masLicenseNo;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getUen() {
        return uen;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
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

    public void setMasLicenseNo(String masLicenseNo) {
        this.masLicenseNo = masLicenseNo;
    }

    public void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setUen(String uen) {
        this.uen = uen;
    }

    /**
     * Object setters accept any value, so one caller may store a String and another a Date.
     * Readers of getUpdatedAt and getUpdatedBy must not assume a single type.
     */
    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
