/*
 * Describes one service fee in FeeDetail's fee list as Gson maps it from the reply. Identifiers,
 * name and transaction_fee come in as Strings and is_percentage as a primitive boolean. The audit,
 * currency and original-fee keys are plain Object because the class fixes no type for them. Every
 * member is a bare accessor, so any arithmetic on the fee, such as parsing transaction_fee, falls
 * to the caller.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee {

    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    /**
     * For Object fields Gson's default object adapter picks the runtime type from the JSON token:
     * null stays null, a string becomes String, any number becomes Double (so 5 arrives as 5.0),
     * true or false becomes Boolean, an array becomes a List and an object becomes a Map. Callers
     * therefore need instanceof checks before casting.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("fee_type_id")
    @Expose
    private String feeTypeId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Because this is a primitive, an absent or null is_percentage leaves false, which cannot be
     * told apart from an explicit false.
     */
    @SerializedName("is_percentage")
    @Expose
    private boolean isPercentage;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("original_country_currency_code")
    @Expose
    private Object originalCountryCurrencyCode;
    @SerializedName("original_transaction_fee")
    @Expose
    private Object originalTransactionFee;
    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;
    /**
     * Kept as text, so a caller doing sums has to parse it, and a malformed value fails at that
     * parse, not during Gson mapping.
     */
    @SerializedName("transaction_fee")
    @Expose
    private String transactionFee;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public Object getCreatedBy() {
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

    public String getFeeTypeId() {
        return feeTypeId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getOriginalCountryCurrencyCode() {
        return originalCountryCurrencyCode;
    }

    public Object getOriginalTransactionFee() {
        return originalTransactionFee;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getTransactionFee() {
        return transactionFee;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public boolean isIsPercentage() {
        return isPercentage;
    }

    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(Object createdBy) {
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

    public void setFeeTypeId(String feeTypeId) {
        this.feeTypeId = feeTypeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalCountryCurrencyCode(Object originalCountryCurrencyCode) {
        this.originalCountryCurrencyCode = originalCountryCurrencyCode;
    }

    public void setOriginalTransactionFee(Object originalTransactionFee) {
        this.originalTransactionFee = originalTransactionFee;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setTransactionFee(String transactionFee) {
        this.transactionFee = transactionFee;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
