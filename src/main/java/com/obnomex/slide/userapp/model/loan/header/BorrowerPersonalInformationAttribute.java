/*
 * Models one attribute entry of a borrower's personal information record, as Gson maps it from a
 * JSON object by the snake_case keys named in @SerializedName. Each entry ties an attribute, given
 * by code, id and name, to the record that owns it through borrowerPersonalInformationId. It
 * carries the captured value as a string and keeps audit fields for who created, updated and
 * deleted it and when. The class does no parsing or validation, and its getters and setters pass
 * field values through as stored.
 */
package com.obnomex.slide.userapp.model.loan.header;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BorrowerPersonalInformationAttribute {

    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;
    @SerializedName("attribute_id")
    @Expose
    private String attributeId;
    @SerializedName("attribute_name")
    @Expose
    private String attributeName;
    /**
     * Declared Object rather than String, so its runtime type depends on the JSON: null stays
     * null, a number arrives as a Double and a string as a String.
     */
    @SerializedName("attribute_value_id")
    @Expose
    private Object attributeValueId;
    @SerializedName("borrower_personal_information_id")
    @Expose
    private String borrowerPersonalInformationId;
    /**
     * Timestamps are kept as raw text and nothing here parses them, so any date format handling is
     * left to the caller.
     */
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
     * The deletion and update audit fields are typed Object, unlike the created ones, so they
     * accept a JSON null or a value of any JSON type during deserialization.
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
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;
    /**
     * Held as text, so a numeric or boolean JSON value reaches callers in its string form.
     */
    @SerializedName("value")
    @Expose
    private String value;

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Returns the raw Object, so callers must check its type before casting.
     */
    public Object getAttributeValueId() {
        return attributeValueId;
    }

    public String getBorrowerPersonalInformationId() {
        return borrowerPersonalInformationId;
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

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeValueId(Object attributeValueId) {
        this.attributeValueId = attributeValueId;
    }

    public void setBorrowerPersonalInformationId(String borrowerPersonalInformationId) {
        this.borrowerPersonalInformationId = borrowerPersonalInformationId;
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
