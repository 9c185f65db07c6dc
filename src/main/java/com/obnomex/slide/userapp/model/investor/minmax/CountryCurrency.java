package com.obnomex.slide.userapp.model.investor.minmax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mutable record pairing one Country with one Currency. The nested objects and the plain code
 * strings are stored independently, and nothing here keeps countryCode equal to
 * getCountry().getCode() or currencyCode equal to getCurrency().getCode().
 */
public class CountryCurrency {

    @Expose
    @SerializedName("code")
    private String code;
    /**
     * May be null even when countryCode is set. Read countryCode when only the identifier is
     * needed, to avoid a null dereference.
     */
    @Expose
    @SerializedName("country")
    private Country country;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Here createdAt and createdBy are Strings, whereas Country declares the same names as Object.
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
    @SerializedName("currency")
    private Currency currency;
    @Expose
    @SerializedName("currency_code")
    private String currencyCode;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    @Expose
    @SerializedName("id")
    private String id;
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
     * Leaves all fields null, including the nested country and currency.
     */
    public CountryCurrency() {
    }

    /**
     *
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @return
     *     The country
     */
    public Country getCountry() {
        // Returns the held instance itself, not a copy, so changes made through the returned
        // Country are seen by every reader of this object.
        return country;
    }

    /**
     *
     * @return
     *     The countryCode
     */
    public String getCountryCode() {
        return countryCode;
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
     *     The currency
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     *
     * @return
     *     The currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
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
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     *
     * @param country
     *     The country
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     *
     * @param countryCode
     *     The country_code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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
     * @param currency
     *     The currency
     */
    public void setCurrency(Currency currency) {
        // Replaces only the nested object. currencyCode is left as it was, so the two can disagree
        // after this call.
        this.currency = currency;
    }

    /**
     *
     * @param currencyCode
     *     The currency_code
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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
        this.updatedByName = updatedByName;
    }

}
