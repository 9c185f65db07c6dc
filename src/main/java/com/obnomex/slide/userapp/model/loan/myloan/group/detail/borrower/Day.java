/*
 * Holds one record decoded by Gson from a JSON object with attribute_id, code, value,
 * lang_msg_code and created, updated and deleted keys. Each field is bound to its snake_case key
 * by @SerializedName and is read or replaced through plain getters and setters, with no validation
 * and no derived values. Fields typed Object keep whatever JSON shape arrives, so callers must
 * check the runtime type before using them.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Day {

    @SerializedName("attribute_id")
    @Expose
    private String attributeId;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Declared Object, so Gson's default adapter yields null for JSON null, a String for a string,
     * a Double for any number (5 becomes 5.0) and a map or list for nested JSON; the same applies
     * to every Object field below.
     */
    @SerializedName("country_code")
    @Expose
    private Object countryCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    /**
     * deleted_at, deleted_by and the updated_* fields are all Object, while created_at and
     * created_by are String, so reading a timestamp from updatedAt needs a cast or conversion that
     * createdAt does not.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lang_msg_code")
    @Expose
    private String langMsgCode;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;
    @SerializedName("value")
    @Expose
    private String value;

    public String getAttributeId() {
        return attributeId;
    }

    public String getCode() {
        return code;
    }

    public Object getCountryCode() {
        return countryCode;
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

    public String getId() {
        return id;
    }

    public String getLangMsgCode() {
        return langMsgCode;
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

    public String getValue() {
        return value;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(Object countryCode) {
        this.countryCode = countryCode;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLangMsgCode(String langMsgCode) {
        this.langMsgCode = langMsgCode;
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

    public void setValue(String value) {
        this.value = value;
    }

}
