/*
 * Gson model of one fee entry as listed under a payment mode. It holds the provider and payment
 * mode it belongs to, its name, the amount as text with a percentage flag, a converted amount with
 * its currency code, and audit fields. Amounts stay strings, so any arithmetic needs callers to
 * parse them, and the class itself does no conversion or validation. The "updated" and "deleted"
 * audit fields are untyped Objects, so they accept null or any JSON shape.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee
{
    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The amount is stored as text, so a JSON number such as 2.5 is copied as the string "2.5" and
     * callers must parse it themselves.
     */
    @SerializedName("fee")
    @Expose
    private String fee;
    /**
     * A primitive, so an absent "is_percentage" key cannot be told apart from false.
     */
    @SerializedName("is_percentage")
    @Expose
    private boolean isPercentage;
    /**
     * Read as text like the fee itself, and nothing here ties it to the fee or checks that the two
     * agree.
     */
    @SerializedName("converted_fee")
    @Expose
    private String convertedFee;
    /**
     * Names the currency of convertedFee only; the class holds no currency for the unconverted
     * fee.
     */
    @SerializedName("converted_fee_country_currency_code")
    @Expose
    private String convertedFeeCountryCurrencyCode;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Links the fee back to its payment mode by id; the reverse link is the fee list on
     * CashInPaymentMode or CashOutPaymentMode.
     */
    @SerializedName("corporate_service_payment_mode_id")
    @Expose
    private String corporateServicePaymentModeId;
    /**
     * Kept as raw text with no date parsing here, so format checks fall to the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * An Object, so null and any other JSON shape both parse; a string timestamp arrives as a
     * String and an object as a Map.
     */
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    /**
     * A missing or null "deleted_at" leaves this null, and no filtering on this value happens in
     * this class.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;

    /**
     * 
     * @return
     *     The serviceProviderId
     */
    public String getServiceProviderId() {
        return serviceProviderId;
    }

    /**
     * 
     * @param serviceProviderId
     *     The service_provider_id
     */
    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The fee
     */
    public String getFee() {
        // Returns the stored text unparsed, or null when the key was absent.
        return fee;
    }

    /**
     * 
     * @param fee
     *     The fee
     */
    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * 
     * @return
     *     The isPercentage
     */
    public boolean isIsPercentage() {
        // The getter's isIs prefix has no effect on Gson, which reads the field.
        return isPercentage;
    }

    /**
     * 
     * @param isPercentage
     *     The is_percentage
     */
    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    /**
     * 
     * @return
     *     The convertedFee
     */
    public String getConvertedFee() {
        return convertedFee;
    }

    /**
     * 
     * @param convertedFee
     *     The converted_fee
     */
    public void setConvertedFee(String convertedFee) {
        this.convertedFee = convertedFee;
    }

    /**
     * 
     * @return
     *     The convertedFeeCountryCurrencyCode
     */
    public String getConvertedFeeCountryCurrencyCode() {
        return convertedFeeCountryCurrencyCode;
    }

    /**
     * 
     * @param convertedFeeCountryCurrencyCode
     *     The converted_fee_country_currency_code
     */
    public void setConvertedFeeCountryCurrencyCode(String convertedFeeCountryCurrencyCode) {
        this.convertedFeeCountryCurrencyCode = convertedFeeCountryCurrencyCode;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The corporateServicePaymentModeId
     */
    public String getCorporateServicePaymentModeId() {
        return corporateServicePaymentModeId;
    }

    /**
     * 
     * @param corporateServicePaymentModeId
     *     The corporate_service_payment_mode_id
     */
    public void setCorporateServicePaymentModeId(String corporateServicePaymentModeId) {
        this.corporateServicePaymentModeId = corporateServicePaymentModeId;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * 
     * @param createdBy
     *     The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public Object getUpdatedAt() {
        // Check the runtime type before casting, since it may be a String, a Map or null depending
        // on the JSON.
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @return
     *     The updatedBy
     */
    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     * 
     * @param updatedBy
     *     The updated_by
     */
    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * 
     * @return
     *     The deletedAt
     */
    public Object getDeletedAt() {
        return deletedAt;
    }

    /**
     * 
     * @param deletedAt
     *     The deleted_at
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * 
     * @return
     *     The deletedBy
     */
    public Object getDeletedBy() {
        return deletedBy;
    }

    /**
     * 
     * @param deletedBy
     *     The deleted_by
     */
    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

}
