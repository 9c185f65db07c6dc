/*
 * Binds one element of the borrower_personal_information_attributes array through Gson, pairing an
 * attribute's id, code and name with a value string. It also holds a
 * borrower_personal_information_id string. Nothing in these classes compares that id with the id
 * of the enclosing BorrowerPersonalInformation. The class holds plain data with getters and
 * setters and no validation.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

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
     * Object-typed, unlike attributeId. Gson stores a JSON string as a String, a number as a
     * Double, an object as a map and null as null, so equality checks against a String can fail
     * when the server sends a number.
     */
    @SerializedName("attribute_value_id")
    @Expose
    private Object attributeValueId;
    @SerializedName("borrower_personal_information_id")
    @Expose
    private String borrowerPersonalInformationId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * The audit name fields, here and in updatedByName, are Object and need the same runtime type
     * check as attributeValueId.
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
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Here updated_at is a String, while LoanStatement and LoanStatementItem declare it as Object,
     * so code shared across these classes cannot treat the field uniformly.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;
    /**
     * The value stays a string whatever the attribute is; any numeric or date meaning must be
     * parsed by the caller, which must also handle null when the key is absent.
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
     * Returns the raw Object; a numeric id comes back as Double, for example 7.0 rather than 7, so
     * cast or format with that in mind.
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

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
