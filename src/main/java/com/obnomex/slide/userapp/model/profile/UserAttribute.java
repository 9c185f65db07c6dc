/*
 * Holds one attribute record of a user profile as Gson parses it from JSON, with one field per
 * snake_case key named in each @SerializedName. Gson fills the fields by reflection, and the plain
 * getters and setters read and replace them. This class does no checking or conversion, so any key
 * missing from the JSON leaves its field null. Timestamps and ids stay as the raw strings the JSON
 * carried.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAttribute {

    /**
     * Attribute code strings kept as constants. Comparing one with a parsed attributeCode must use
     * equals, because Gson builds fresh String instances, so == would be false even when the text
     * matches.
     */
    public static final String CODE_INCOME_SOURCE = "income_source";
    public static final String CODE_COMPANY_NAME = "company_name";
    public static final String CODE_OCCUPATION = "occupation";
    public static final String CODE_ID_TYPE = "id_type";
    public static final String CODE_NATURE_BUSINESS = "nature_business";
    public static final String CODE_SALARY ="salary";
    public static final String CODE_NATIONALITY ="nationality";
    public static final String CODE_CURRENCY_SALARY ="salary_currency_code";

    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;
    @SerializedName("attribute_id")
    @Expose
    private String attributeId;
    @SerializedName("attribute_name")
    @Expose
    private String attributeName;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Typed as Object rather than String, so Gson stores whatever JSON value arrives: null, a
     * String, a Double for any number, a list or a map. Callers must check the runtime type before
     * casting.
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
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;
    /**
     * Kept as a String, so a JSON number or boolean here is read as its text; for example, 5000
     * becomes "5000", and numeric use needs explicit parsing.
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

    public String getUserProfileId() {
        return userProfileId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Setters assign directly with no validation, so passing null clears the field.
     */
    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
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

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
