/*
 * Holds the result payload of a MinMaxInvestor response: an amount record tied to one
 * CountryCurrency, plus reference, type and audit fields. Gson fills every field through its
 * @SerializedName key, and the getters and setters only read or replace references without
 * validation. Nesting runs Result → CountryCurrency → Country and Currency, so a caller walks down
 * through the getters. Any level may be null when the server omits it, so each step needs a null
 * check.
 */
package com.obnomex.slide.userapp.model.investor.minmax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Nested object parsed from the JSON sub-object under country_currency; it is null when that
     * key is absent or null.
     */
    @Expose
    @SerializedName("country_currency")
    private CountryCurrency countryCurrency;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * created_at and created_by are typed String, so a JSON object or array in either key makes
     * Gson throw a JsonSyntaxException. The Object-typed deleted_* and updated_* fields accept any
     * JSON value.
     */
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
     * Both amounts are kept as text, so any arithmetic needs parsing first. BigDecimal keeps a
     * value such as "0.10" exact, which a double would not, and a null here means the key was
     * missing.
     */
    @Expose
    @SerializedName("incremental_amount")
    private String incrementalAmount;
    @Expose
    @SerializedName("minimum_amount")
    private String minimumAmount;
    @Expose
    @SerializedName("reference_id")
    private String referenceId;
    /**
     * Free text with no check limiting it to known values, so compare it with equals rather than
     * ==.
     */
    @Expose
    @SerializedName("type")
    private String type;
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
     * Gson calls this no-arg constructor, so absent keys leave their fields null.
     */
    public Result() {
    }

    /**
     *
     * @return
     *     The countryCurrency
     */
    public CountryCurrency getCountryCurrency() {
        // Returns the live nested object, not a copy, so changes made through its setters are seen
        // by every holder of this Result.
        return countryCurrency;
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
     * @return
     *     The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     *
     * @return
     *     The createdByName
     */
    public Object getCreatedByName() {
        return createdByName;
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
     * @return
     *     The deletedBy
     */
    public Object getDeletedBy() {
        return deletedBy;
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
     * @return
     *     The incrementalAmount
     */
    public String getIncrementalAmount() {
        return incrementalAmount;
    }

    /**
     *
     * @return
     *     The minimumAmount
     */
    public String getMinimumAmount() {
        return minimumAmount;
    }

    /**
     *
     * @return
     *     The referenceId
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     *
     * @return
     *     The type
     */
    public String getType() {
        return type;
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
     * @return
     *     The updatedBy
     */
    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     *
     * @return
     *     The updatedByName
     */
    public Object getUpdatedByName() {
        return updatedByName;
    }

    /**
     *
     * @param countryCurrency
     *     The country_currency
     */
    public void setCountryCurrency(CountryCurrency countryCurrency) {
        this.countryCurrency = countryCurrency;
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
     * @param createdBy
     *     The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     *
     * @param createdByName
     *     The created_by_name
     */
    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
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
     * @param deletedBy
     *     The deleted_by
     */
    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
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
     * @param incrementalAmount
     *     The incremental_amount
     */
    public void setIncrementalAmount(String incrementalAmount) {
        this.incrementalAmount = incrementalAmount;
    }

    /**
     *
     * @param minimumAmount
     *     The minimum_amount
     */
    public void setMinimumAmount(String minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    /**
     *
     * @param referenceId
     *     The reference_id
     */
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     *
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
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
     * @param updatedBy
     *     The updated_by
     */
    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     *
     * @param updatedByName
     *     The updated_by_name
     */
    public void setUpdatedByName(Object updatedByName) {
        // Like every setter here, this stores the reference as given, including null, and performs
        // no validation.
        this.updatedByName = updatedByName;
    }

}
