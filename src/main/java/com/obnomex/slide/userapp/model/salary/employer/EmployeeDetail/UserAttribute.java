/*
 * Holds one attribute entry (its name, code, value and identifiers) plus audit fields, filled by
 * Gson from a JSON object and read back through plain getters. Each field maps to its snake_case
 * key through @SerializedName. Setters store what they are given without checks, so any field can
 * be null when its key is absent or JSON null.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one: fields start null and
 * keep that value for keys missing from the JSON.
 */
public class UserAttribute {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Fields typed Object take whatever shape the JSON holds. With Gson's default handling a
     * string becomes String, a number becomes Double (so 5 arrives as 5.0), an object becomes a
     * map and an array becomes a list. Callers must check the runtime type before casting.
     */
    @SerializedName("user_profile_id")
    @Expose
    private Object userProfileId;
    @SerializedName("attribute_id")
    @Expose
    private Object attributeId;
    @SerializedName("attribute_name")
    @Expose
    private String attributeName;
    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;
    @SerializedName("attribute_value_id")
    @Expose
    private Object attributeValueId;
    /**
     * The attribute's value is kept as raw text; an object or array under this key makes Gson fail
     * the whole parse.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;

    public String getAttributeCode() {
        return attributeCode;
    }

    public Object getAttributeId() {
        return attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public Object getAttributeValueId() {
        return attributeValueId;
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

    public String getId() {
        return id;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUserProfileId() {
        return userProfileId;
    }

    public String getValue() {
        return value;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public void setAttributeId(Object attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeValueId(Object attributeValueId) {
        this.attributeValueId = attributeValueId;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserProfileId(Object userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
