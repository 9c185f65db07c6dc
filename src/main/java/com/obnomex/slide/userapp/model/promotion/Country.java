/*
 * Describes a country as one JSON object mapped by Gson, with one field per @SerializedName key
 * and getters and setters that only read and replace fields. It is nested inside Result under the
 * "country" key, so it is filled whenever a promotion result is parsed. The format fields hold raw
 * strings, and nothing here applies them to phone numbers, ID cards or times. Unlike
 * UserAttribute, its audit timestamps and actors are Object-typed, so their runtime type depends
 * on the JSON.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    /**
     * Raw string from the JSON with no allowed values enforced, so any text or null can appear.
     */
    @SerializedName("account_type_verification")
    @Expose
    private String accountTypeVerification;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Object-typed audit fields: a JSON string arrives as a String, a number as a Double, an
     * object as a map, and an absent or null key as null, so check with instanceof before use.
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
    /**
     * A String, not a number, so a JSON number here is read as its text; nothing ties it to the
     * code field.
     */
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;
    /**
     * effective_at stays a String while updated_at is an Object, so the two cannot be compared
     * without first bringing both to one form.
     */
    @SerializedName("effective_at")
    @Expose
    private String effectiveAt;
    /**
     * Only the URL text is stored; nothing here loads or checks the image.
     */
    @SerializedName("flag_image_url")
    @Expose
    private String flagImageUrl;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_card_format")
    @Expose
    private String idCardFormat;
    @SerializedName("mobile_no_format")
    @Expose
    private String mobileNoFormat;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("timezone_format")
    @Expose
    private String timezoneFormat;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;

    public String getAccountTypeVerification() {
        return accountTypeVerification;
    }

    public String getCode() {
        return code;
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

    public String getDialingCode() {
        return dialingCode;
    }

    public String getEffectiveAt() {
        return effectiveAt;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdCardFormat() {
        return idCardFormat;
    }

    public String getMobileNoFormat() {
        return mobileNoFormat;
    }

    public String getName() {
        return name;
    }

    public String getTimezoneFormat() {
        return timezoneFormat;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    /**
     * Setters store their argument as is, null included, and nothing keeps code, name and dialing
     * code consistent with each other.
     */
    public void setAccountTypeVerification(String accountTypeVerification) {
        this.accountTypeVerification = accountTypeVerification;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public void setEffectiveAt(String effectiveAt) {
        this.effectiveAt = effectiveAt;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardFormat(String idCardFormat) {
        this.idCardFormat = idCardFormat;
    }

    public void setMobileNoFormat(String mobileNoFormat) {
        this.mobileNoFormat = mobileNoFormat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimezoneFormat(String timezoneFormat) {
        this.timezoneFormat = timezoneFormat;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }
}
