/*
 * Describes one fee charged for a payment mode, an element of PaymentMode's fee list. The charge
 * appears twice: fee together with fee_type and is_percentage, and converted_fee with its own
 * currency code, all as text that callers parse. The audit keys mix String and Object types, and
 * role_id is read under two spellings. Gson fills every field, and the class adds no logic beyond
 * accessors.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentModeFee {

    /**
     * converted_fee and its currency code are separate Strings taken straight from the reply; no
     * code here derives them from fee.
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
    /**
     * Typed String here, while Fee declares the same created_at key as Object, so the two classes
     * hand callers different types for one key.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Object-typed keys are filled by Gson's object adapter, so a JSON number shows up as Double
     * and a JSON object as a Map.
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
    @SerializedName("fee")
    @Expose
    private String fee;
    @SerializedName("fee_type")
    @Expose
    private String feeType;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A primitive boolean, so an absent or null value leaves false, which reads the same as an
     * explicit false.
     */
    @SerializedName("is_percentage")
    @Expose
    private boolean isPercentage;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The primary name carries a trailing space. On reading, Gson accepts either "role_id " or,
     * through alternate, "role_id", while writing this object back to JSON emits the spaced key.
     * If both keys appear in one reply, the one later in the stream wins.
     */
    @SerializedName(value = "role_id ", alternate = {"role_id"})
    @Expose
    private Object roleId;
    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;

    public String getConvertedFee() {
        return convertedFee;
    }

    public String getConvertedFeeCountryCurrencyCode() {
        return convertedFeeCountryCurrencyCode;
    }

    public String getCorporateServicePaymentModeId() {
        return corporateServicePaymentModeId;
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

    public String getFeeType() {
        return feeType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getRoleId() {
        return roleId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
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

    public void setConvertedFee(String convertedFee) {
        this.convertedFee = convertedFee;
    }

    public void setConvertedFeeCountryCurrencyCode(String convertedFeeCountryCurrencyCode) {
        this.convertedFeeCountryCurrencyCode = convertedFeeCountryCurrencyCode;
    }

    public void setCorporateServicePaymentModeId(String corporateServicePaymentModeId) {
        this.corporateServicePaymentModeId = corporateServicePaymentModeId;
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

    public void setFeeType(String feeType) {
        this.feeType = feeType;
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

    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
