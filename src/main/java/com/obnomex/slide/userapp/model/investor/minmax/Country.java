/*
 * Holds one country record as Gson reads it from JSON, reached from a response through
 * Result.getCountryCurrency().getCountry(). Each private field is bound by @SerializedName to a
 * snake_case key, and the getters and setters only read or replace that field, with no checks or
 * conversion. String fields keep the JSON text exactly as received. Fields typed Object take
 * whatever JSON value arrives, so callers must check the runtime type before using one.
 */
package com.obnomex.slide.userapp.model.investor.minmax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    @Expose
    @SerializedName("account_type_verification")
    private String accountTypeVerification;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * For an Object field, Gson by default turns a JSON string into a String and a number into a
     * Double. An object becomes a LinkedTreeMap, an array becomes an ArrayList, and null stays
     * null, so a cast must match what the server actually sent.
     */
    @Expose
    @SerializedName("created_at")
    private Object createdAt;
    @Expose
    @SerializedName("created_by")
    private Object createdBy;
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
     * Kept as the raw JSON text, with no normalisation or validation of its format.
     */
    @Expose
    @SerializedName("dialing_code")
    private String dialingCode;
    /**
     * Stored as unparsed text rather than a date type, unlike createdAt here, which is Object.
     * Ordering or comparing these values therefore needs parsing by the caller.
     */
    @Expose
    @SerializedName("effective_at")
    private String effectiveAt;
    @Expose
    @SerializedName("flag_image_url")
    private String flagImageUrl;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Follows the same Object mapping as createdAt: a JSON string arrives as a String, but a
     * nested JSON object arrives as a Map.
     */
    @Expose
    @SerializedName("id_card_format")
    private Object idCardFormat;
    @Expose
    @SerializedName("mobile_no_format")
    private Object mobileNoFormat;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("timezone_format")
    private String timezoneFormat;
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
     * Gson uses this no-arg constructor, so any key absent from the JSON leaves its field at null.
     */
    public Country() {
    }

    public String getAccountTypeVerification() {
        // Returns the stored reference directly; it is null when the key was missing or sent as
        // JSON null.
        return accountTypeVerification;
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
     *     The createdAt
     */
    public Object getCreatedAt() {
        return createdAt;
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

    public String getDialingCode() {
        return dialingCode;
    }

    public String getEffectiveAt() {
        return effectiveAt;
    }

    /**
     *
     * @return
     *     The flagImageUrl
     */
    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    /**
     *
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    public Object getIdCardFormat() {
        return idCardFormat;
    }

    public Object getMobileNoFormat() {
        return mobileNoFormat;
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
     * @return
     *     The timezoneFormat
     */
    public String getTimezoneFormat() {
        return timezoneFormat;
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

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public void setAccountTypeVerification(String accountTypeVerification) {
        this.accountTypeVerification = accountTypeVerification;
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
     * @param createdAt
     *     The createdAt
     */
    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @param createdBy
     *     The createdBy
     */
    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    /**
     *
     * @param createdByName
     *     The createdByName
     */
    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    /**
     *
     * @param deletedAt
     *     The deletedAt
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     *
     * @param deletedBy
     *     The deletedBy
     */
    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public void setEffectiveAt(String effectiveAt) {
        this.effectiveAt = effectiveAt;
    }

    /**
     *
     * @param flagImageUrl
     *     The flagImageUrl
     */
    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardFormat(Object idCardFormat) {
        this.idCardFormat = idCardFormat;
    }

    public void setMobileNoFormat(Object mobileNoFormat) {
        this.mobileNoFormat = mobileNoFormat;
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
     * @param timezoneFormat
     *     The timezoneFormat
     */
    public void setTimezoneFormat(String timezoneFormat) {
        this.timezoneFormat = timezoneFormat;
    }

    /**
     *
     * @param updatedAt
     *     The updatedAt
     */
    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @param updatedBy
     *     The updatedBy
     */
    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        // Setters store the argument as is, null included. Under Gson's default settings, null
        // fields are left out of serialized JSON unless serializeNulls() is enabled.
        this.updatedByName = updatedByName;
    }

}
