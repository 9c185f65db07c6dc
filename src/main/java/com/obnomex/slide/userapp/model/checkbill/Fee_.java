/*
 * Holds one fee entry attached to a payment mode and listed in PaymentMode's fee field; it is
 * distinct from Fee, which holds product-level totals. Its amounts fee and convertedFee arrive as
 * strings rather than numbers, so any arithmetic needs parsing first. The is_percentage flag
 * travels alongside them, but nothing in these classes applies it. Audit fields record creation,
 * update and deletion, and every accessor reads or writes its field directly.
 */
package com.obnomex.slide.userapp.model.checkbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee_ {

    /**
     * A String like fee, paired with the currency code in the next field, so it must be parsed
     * before any arithmetic.
     */
    @SerializedName("converted_fee")
    @Expose
    private String convertedFee;
    @SerializedName("converted_fee_country_currency_code")
    @Expose
    private String convertedFeeCountryCurrencyCode;
    @SerializedName("corporate_service_payment_mode_id")
    @Expose
    private String corporateServicePaymentModeId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Typed Object, so Gson fills it with whatever JSON value arrives: null, a String, a Double
     * for any number, a map for an object or a list for an array. Check its runtime type before
     * casting; deletedBy below works the same way.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("fee")
    @Expose
    private String fee;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Primitive, so an absent is_percentage key leaves it false.
     */
    @SerializedName("is_percentage")
    @Expose
    private boolean isPercentage;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;

    public String getConvertedFee() {
        return convertedFee;
    }

    public void setConvertedFee(String convertedFee) {
        this.convertedFee = convertedFee;
    }

    public String getConvertedFeeCountryCurrencyCode() {
        return convertedFeeCountryCurrencyCode;
    }

    public void setConvertedFeeCountryCurrencyCode(String convertedFeeCountryCurrencyCode) {
        this.convertedFeeCountryCurrencyCode = convertedFeeCountryCurrencyCode;
    }

    public String getCorporateServicePaymentModeId() {
        return corporateServicePaymentModeId;
    }

    public void setCorporateServicePaymentModeId(String corporateServicePaymentModeId) {
        this.corporateServicePaymentModeId = corporateServicePaymentModeId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Named from the field with an extra Is prefix; Gson binds through the annotated field by
     * reflection, not through accessors, so renaming this method leaves the JSON mapping
     * unchanged.
     */
    public boolean isIsPercentage() {
        return isPercentage;
    }

    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

}
