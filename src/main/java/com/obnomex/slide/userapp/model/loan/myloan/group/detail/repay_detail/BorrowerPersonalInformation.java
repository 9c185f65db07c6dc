/*
 * Holds one borrower's personal-information record as Gson maps it to and from JSON. Each field's
 * @SerializedName gives the snake_case key it reads and writes. Nested objects (address, identity,
 * the three image entries, section state and the attribute list) are bound to their own classes in
 * turn. A key missing from the JSON leaves a reference field null and a boolean flag false, so
 * callers must null-check before reaching into nested objects. The class has no logic: every
 * setter stores the reference it is given, and every getter returns the stored field itself.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BorrowerPersonalInformation {

    @SerializedName("address")
    @Expose
    private Address address;
    /**
     * Gson turns each element of the JSON array into one BorrowerPersonalInformationAttribute. The
     * explicit null initializer means a response without this key yields null rather than an empty
     * list, so check for null before iterating.
     */
    @SerializedName("borrower_personal_information_attributes")
    @Expose
    private List<BorrowerPersonalInformationAttribute> borrowerPersonalInformationAttributes = null;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    /**
     * Timestamps such as created_at stay as the server's raw text; nothing here parses them, so
     * their format is whatever the JSON carries.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a string becomes a
     * String, a number a Double, an object a map, and JSON null stays null. Check the runtime type
     * before casting.
     */
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    /**
     * deleted_at and deleted_by are also typed Object, so a value here may arrive as a String or
     * as another JSON type.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * Kept as a string with no date parsing, so a caller that compares or formats birth dates must
     * parse it first.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    /**
     * A primitive boolean, so a missing fully_filled key leaves it false; false cannot tell "not
     * filled" from "not sent".
     */
    @SerializedName("fully_filled")
    @Expose
    private boolean fullyFilled;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_back_image_url")
    @Expose
    private IdBackImageUrl idBackImageUrl;
    @SerializedName("id_front_image_url")
    @Expose
    private IdFrontImageUrl idFrontImageUrl;
    @SerializedName("identity")
    @Expose
    private Identity identity;
    /**
     * Bound from the is_empty key through the annotation, not through the field name. It follows
     * the same default-false rule as fullyFilled.
     */
    @SerializedName("is_empty")
    @Expose
    private boolean isEmpty;
    @SerializedName("personal_information_type")
    @Expose
    private String personalInformationType;
    @SerializedName("reference_id")
    @Expose
    private String referenceId;
    @SerializedName("section_filled")
    @Expose
    private SectionFilled sectionFilled;
    @SerializedName("selfie_image_url")
    @Expose
    private SelfieImageUrl selfieImageUrl;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    /**
     * Like createdByName, this is Object-typed and needs a type check before any cast.
     */
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;

    public Address getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<BorrowerPersonalInformationAttribute> getBorrowerPersonalInformationAttributes() {
        return borrowerPersonalInformationAttributes;
    }

    public String getCountryCode() {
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

    public String getDob() {
        return dob;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public IdBackImageUrl getIdBackImageUrl() {
        return idBackImageUrl;
    }

    public IdFrontImageUrl getIdFrontImageUrl() {
        return idFrontImageUrl;
    }

    public Identity getIdentity() {
        return identity;
    }


    public String getPersonalInformationType() {
        return personalInformationType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public SectionFilled getSectionFilled() {
        return sectionFilled;
    }

    public SelfieImageUrl getSelfieImageUrl() {
        return selfieImageUrl;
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

    public boolean isFullyFilled() {
        return fullyFilled;
    }

    /**
     * Reads the is_empty flag. It also returns false when the key was absent, since a boolean
     * field defaults to false.
     */
    public boolean isIsEmpty() {
        return isEmpty;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Stores the caller's list reference directly, so later edits to that list through either
     * handle affect this record.
     */
    public void setBorrowerPersonalInformationAttributes(List<BorrowerPersonalInformationAttribute> borrowerPersonalInformationAttributes) {
        this.borrowerPersonalInformationAttributes = borrowerPersonalInformationAttributes;
    }

    public void setCountryCode(String countryCode) {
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

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFullyFilled(boolean fullyFilled) {
        this.fullyFilled = fullyFilled;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdBackImageUrl(IdBackImageUrl idBackImageUrl) {
        this.idBackImageUrl = idBackImageUrl;
    }

    public void setIdFrontImageUrl(IdFrontImageUrl idFrontImageUrl) {
        this.idFrontImageUrl = idFrontImageUrl;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setPersonalInformationType(String personalInformationType) {
        this.personalInformationType = personalInformationType;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setSectionFilled(SectionFilled sectionFilled) {
        this.sectionFilled = sectionFilled;
    }

    public void setSelfieImageUrl(SelfieImageUrl selfieImageUrl) {
        this.selfieImageUrl = selfieImageUrl;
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
}
