/*
 * Maps one fee row inside a cash-out payment mode's fee list, with the same JSON keys and field
 * types as Fee but as a separate type. A List<Fee_> and a List<Fee> therefore cannot be assigned
 * to each other, so code that handles both kinds must convert or repeat its logic. Gson fills the
 * fields from matching keys, and the accessors only store and return them.
 */
package com.obnomex.slide.userapp.model.remittance_config_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee_ {
    /**
     * Missing keys leave String and Object fields null, since Gson assigns only the keys present
     * in the response.
     */
    @Expose
    @SerializedName("corporate_service_payment_mode_fee_group_id")
    private String corporateServicePaymentModeFeeGroupId;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    /**
     * Object-typed fields take whatever Gson's default mapping produces: null, String, Double for
     * numbers, Boolean, a list, or a LinkedTreeMap for a nested object; a cast to a narrower type
     * can throw ClassCastException.
     */
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    /**
     * The fee amount stays text; a caller that needs a number parses it and must allow for null or
     * non-numeric values.
     */
    @Expose
    @SerializedName("fee")
    private String fee;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Kept as a String, so its meaning depends on how callers compare it; no conversion to boolean
     * happens here.
     */
    @Expose
    @SerializedName("is_percentage")
    private String isPercentage;
    /**
     * Passed through as the server's text, with no check against any fixed set of values.
     */
    @Expose
    @SerializedName("multitier_type")
    private String multitierType;
    @Expose
    @SerializedName("reference_value1")
    private Object referenceValue1;
    @Expose
    @SerializedName("reference_value2")
    private Object referenceValue2;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;

    public String getCorporateServicePaymentModeFeeGroupId() {
        return corporateServicePaymentModeFeeGroupId;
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

    public String getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getIsPercentage() {
        return isPercentage;
    }

    public String getMultitierType() {
        return multitierType;
    }

    public Object getReferenceValue1() {
        return referenceValue1;
    }

    public Object getReferenceValue2() {
        return referenceValue2;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setCorporateServicePaymentModeFeeGroupId(String corporateServicePaymentModeFeeGroupId) {
        this.corporateServicePaymentModeFeeGroupId = corporateServicePaymentModeFeeGroupId;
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

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPercentage(String isPercentage) {
        this.isPercentage = isPercentage;
    }

    public void setMultitierType(String multitierType) {
        this.multitierType = multitierType;
    }

    public void setReferenceValue1(Object referenceValue1) {
        this.referenceValue1 = referenceValue1;
    }

    public void setReferenceValue2(Object referenceValue2) {
        this.referenceValue2 = referenceValue2;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
