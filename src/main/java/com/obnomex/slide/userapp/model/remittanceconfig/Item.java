/*
 * Gson model of the Item type listed in CashInFee. It holds the provider, fee type and corporate
 * service it belongs to, a name, a percentage flag, the transaction fee and its pre-conversion
 * value with currency code, plus audit fields. Unlike Fee, created_at and created_by are untyped
 * Objects here, so all six audit fields accept any JSON shape. Fee amounts are kept as text and
 * nothing here parses, sums or converts them, while CashInFee carries the totals separately.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item
{
    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;
    /**
     * Identifies the kind of fee by id, and the class holds no lookup for what the id means.
     */
    @SerializedName("fee_type_id")
    @Expose
    private String feeTypeId;
    /**
     * Kept as a String, so a numeric JSON id is copied as its text: 12 becomes "12" and compares
     * equal only to that string.
     */
    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A primitive flag, so a missing key reads as false.
     */
    @SerializedName("is_percentage")
    @Expose
    private boolean isPercentage;
    /**
     * Text, not a number, so a JSON 3.0 becomes "3.0", which differs from "3" under String.equals
     * even though the amounts match.
     */
    @SerializedName("transaction_fee")
    @Expose
    private String transactionFee;
    /**
     * The amount before conversion, paired with originalCountryCurrencyCode; transactionFee has no
     * currency field of its own here.
     */
    @SerializedName("original_transaction_fee")
    @Expose
    private String originalTransactionFee;
    /**
     * Names the currency of originalTransactionFee only.
     */
    @SerializedName("original_country_currency_code")
    @Expose
    private String originalCountryCurrencyCode;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed Object, unlike Fee's String createdAt, so a timestamp string arrives as a String and
     * an absent or null key as null.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    /**
     * Whatever arrives here is stored as is, and this class drops no deleted items.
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
     *     The feeTypeId
     */
    public String getFeeTypeId() {
        return feeTypeId;
    }

    /**
     * 
     * @param feeTypeId
     *     The fee_type_id
     */
    public void setFeeTypeId(String feeTypeId) {
        this.feeTypeId = feeTypeId;
    }

    /**
     * 
     * @return
     *     The corporateServiceId
     */
    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    /**
     * 
     * @param corporateServiceId
     *     The corporate_service_id
     */
    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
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
     *     The isPercentage
     */
    public boolean isIsPercentage() {
        // Gson sets isPercentage through the field, so this getter's isIs name does not matter for
        // parsing.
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
     *     The transactionFee
     */
    public String getTransactionFee() {
        // Null when "transaction_fee" was absent, so callers parsing it must guard for that.
        return transactionFee;
    }

    /**
     * 
     * @param transactionFee
     *     The transaction_fee
     */
    public void setTransactionFee(String transactionFee) {
        this.transactionFee = transactionFee;
    }

    /**
     * 
     * @return
     *     The originalTransactionFee
     */
    public String getOriginalTransactionFee() {
        return originalTransactionFee;
    }

    /**
     * 
     * @param originalTransactionFee
     *     The original_transaction_fee
     */
    public void setOriginalTransactionFee(String originalTransactionFee) {
        // Setting this does not touch transactionFee, so keep both in step when editing an item by
        // hand.
        this.originalTransactionFee = originalTransactionFee;
    }

    /**
     * 
     * @return
     *     The originalCountryCurrencyCode
     */
    public String getOriginalCountryCurrencyCode() {
        return originalCountryCurrencyCode;
    }

    /**
     * 
     * @param originalCountryCurrencyCode
     *     The original_country_currency_code
     */
    public void setOriginalCountryCurrencyCode(String originalCountryCurrencyCode) {
        this.originalCountryCurrencyCode = originalCountryCurrencyCode;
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
     *     The createdAt
     */
    public Object getCreatedAt() {
        // May hold a String, a Map, a List or null after parsing, so use instanceof before
        // casting.
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The createdBy
     */
    public Object getCreatedBy() {
        return createdBy;
    }

    /**
     * 
     * @param createdBy
     *     The created_by
     */
    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public Object getUpdatedAt() {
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
        // Holds whatever JSON value came with "deleted_by", or null, with its type decided at run
        // time.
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
