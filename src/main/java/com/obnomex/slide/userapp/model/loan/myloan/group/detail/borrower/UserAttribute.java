/*
 * Maps one entry of the user_attributes array onto Gson-bound fields: identifying keys for the
 * attribute and its chosen value, a free-text value, and a set of audit keys. Gson fills an
 * instance per array element by reflection, and User holds them in array order as a list. The
 * class has no logic beyond getters and setters, so each field is null unless its key is present.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Created through the implicit no-argument constructor, so every field starts null before Gson
 * copies in the keys it finds.
 */
public class UserAttribute {

    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;
    /**
     * attributeId is typed Object while attributeValueId is a String, so a JSON number 7 lands
     * here as the Double 7.0 but would land in attributeValueId as the text 7.
     */
    @SerializedName("attribute_id")
    @Expose
    private Object attributeId;
    @SerializedName("attribute_name")
    @Expose
    private String attributeName;
    @SerializedName("attribute_value_id")
    @Expose
    private String attributeValueId;
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("created_in")
    @Expose
    private Object createdIn;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("deleted_in")
    @Expose
    private Object deletedIn;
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
    @SerializedName("updated_in")
    @Expose
    private Object updatedIn;
    /**
     * userProfileId is likewise Object; compare it only after checking whether Gson produced a
     * String, a Double or null.
     */
    @SerializedName("user_profile_id")
    @Expose
    private Object userProfileId;
    /**
     * value holds the attribute's content as a string with no parsing; an object or array under
     * this key makes Gson throw JsonSyntaxException.
     */
    @SerializedName("value")
    @Expose
    private String value;

    public String getAttributeCode() {
        return attributeCode;
    }

    /**
     * Returns the raw Object Gson produced, with no conversion, so numeric ids come back as Double
     * rather than an integer type.
     */
    public Object getAttributeId() {
        return attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValueId() {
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

    public Object getCreatedIn() {
        return createdIn;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public Object getDeletedIn() {
        return deletedIn;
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

    public Object getUpdatedIn() {
        return updatedIn;
    }

    public Object getUserProfileId() {
        return userProfileId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Setters store arguments unchecked, and the Object-typed ones accept any value, including
     * types Gson never emits when parsing.
     */
    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public void setAttributeId(Object attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeValueId(String attributeValueId) {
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

    public void setCreatedIn(Object createdIn) {
        this.createdIn = createdIn;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDeletedIn(Object deletedIn) {
        this.deletedIn = deletedIn;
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

    public void setUpdatedIn(Object updatedIn) {
        this.updatedIn = updatedIn;
    }

    public void setUserProfileId(Object userProfileId) {
        this.userProfileId = userProfileId;
    }

    /**
     * Replaces the value with no check, so null or an empty string is kept exactly as passed.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
