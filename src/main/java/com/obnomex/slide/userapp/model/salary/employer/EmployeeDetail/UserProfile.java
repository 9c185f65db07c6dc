/*
 * Holds one user's profile as Gson decodes it from JSON: identity and contact text, verification
 * and completion markers, and host-country identity details. It also carries nested objects for
 * the mobile number, addresses, host identity and profile image, a list of UserAttribute entries,
 * and audit fields. Gson fills the fields by reflection using the @SerializedName keys, and the
 * rest of the program reads them through getters that return the stored reference directly.
 * Setters overwrite a field without validation, so nothing ties related fields together; for
 * example verifiedAt and verifiedBy can be set independently.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.agent.ProfileImageUrl;

import java.util.List;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument
 * constructor and field initializers run first; keys absent from the JSON leave their field null.
 */
public class UserProfile {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Unlike the other keys this one is camelCase, and the match is case-sensitive, so "accountid"
     * or "account_id" in the JSON would leave the field null.
     */
    @SerializedName("accountID")
    @Expose
    private String accountID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    /**
     * Dates and timestamps such as dob, verifiedAt and lastEditedAt are kept as the JSON text,
     * with no parsing or format check, so comparing or displaying them needs explicit parsing by
     * the caller.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("verified_at")
    @Expose
    private String verifiedAt;
    @SerializedName("completed_at")
    @Expose
    private String completedAt;
    @SerializedName("verified_by")
    @Expose
    private String verifiedBy;
    @SerializedName("verified_by_name")
    @Expose
    private String verifiedByName;
    @SerializedName("completed_by")
    @Expose
    private String completedBy;
    @SerializedName("host_country_code")
    @Expose
    private String hostCountryCode;
    @SerializedName("host_identity_card")
    @Expose
    private String hostIdentityCard;
    /**
     * The three image URL fields are typed Object, so Gson stores a JSON string as String, an
     * object as a map and null as null; cast only after checking the type.
     */
    @SerializedName("id_front_image_url")
    @Expose
    private Object idFrontImageUrl;
    @SerializedName("id_back_image_url")
    @Expose
    private Object idBackImageUrl;
    @SerializedName("photo_image_url")
    @Expose
    private Object photoImageUrl;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    /**
     * Nested JSON objects map onto their own model classes. A null or missing key leaves the
     * reference null, so chained calls such as a getter on the result of getMobileNo() need a null
     * check.
     */
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    /**
     * This type comes from the agent model package rather than this one, so a change to that class
     * also changes how this field is decoded.
     */
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;
    @SerializedName("home_address")
    @Expose
    private HomeAddress homeAddress;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("host_identity")
    @Expose
    private HostIdentity hostIdentity;
    /**
     * Starts null rather than empty and stays null when the key is missing, so callers must check
     * before iterating; an empty JSON array gives an empty list instead. Each element is decoded
     * as a UserAttribute.
     */
    @SerializedName("user_attributes")
    @Expose
    private List<UserAttribute> userAttributes = null;
    /**
     * createdAt is Object while updatedAt is String, and in UserAttribute both are Object, so code
     * reading timestamps from both types must handle different runtime types.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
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
    @SerializedName("last_edited_at")
    @Expose
    private String lastEditedAt;
    @SerializedName("last_edited_by")
    @Expose
    private String lastEditedBy;

    public String getAccountID() {
        return accountID;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getCompletedBy() {
        return completedBy;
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

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public HomeAddress getHomeAddress() {
        return homeAddress;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public String getHostCountryCode() {
        return hostCountryCode;
    }

    /**
     * Returns the nested object decoded from host_identity; hostIdentityCard and hostCountryCode
     * are separate flat fields and are not kept in step with it.
     */
    public HostIdentity getHostIdentity() {
        return hostIdentity;
    }

    public String getHostIdentityCard() {
        return hostIdentityCard;
    }

    public String getId() {
        return id;
    }

    public Object getIdBackImageUrl() {
        return idBackImageUrl;
    }

    public Object getIdFrontImageUrl() {
        return idFrontImageUrl;
    }

    public String getLastEditedAt() {
        return lastEditedAt;
    }

    public String getLastEditedBy() {
        return lastEditedBy;
    }

    public MobileNo getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public Object getPhotoImageUrl() {
        return photoImageUrl;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this profile.
     */
    public List<UserAttribute> getUserAttributes() {
        return userAttributes;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public String getVerifiedAt() {
        return verifiedAt;
    }

    public String getVerifiedBy() {
        return verifiedBy;
    }

    public String getVerifiedByName() {
        return verifiedByName;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public void setCompletedBy(String completedBy) {
        this.completedBy = completedBy;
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

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHomeAddress(HomeAddress homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setHostCountryCode(String hostCountryCode) {
        this.hostCountryCode = hostCountryCode;
    }

    public void setHostIdentity(HostIdentity hostIdentity) {
        this.hostIdentity = hostIdentity;
    }

    public void setHostIdentityCard(String hostIdentityCard) {
        this.hostIdentityCard = hostIdentityCard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdBackImageUrl(Object idBackImageUrl) {
        this.idBackImageUrl = idBackImageUrl;
    }

    public void setIdFrontImageUrl(Object idFrontImageUrl) {
        this.idFrontImageUrl = idFrontImageUrl;
    }

    public void setLastEditedAt(String lastEditedAt) {
        this.lastEditedAt = lastEditedAt;
    }

    public void setLastEditedBy(String lastEditedBy) {
        this.lastEditedBy = lastEditedBy;
    }

    /**
     * Replaces the nested mobile number object without copying it, so the caller and this profile
     * share the same instance.
     */
    public void setMobileNo(MobileNo mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPhotoImageUrl(Object photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Stores the given list by reference, so later changes to the caller's list show through
     * getUserAttributes. Passing null restores the no-attributes state.
     */
    public void setUserAttributes(List<UserAttribute> userAttributes) {
        this.userAttributes = userAttributes;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVerifiedAt(String verifiedAt) {
        this.verifiedAt = verifiedAt;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    public void setVerifiedByName(String verifiedByName) {
        this.verifiedByName = verifiedByName;
    }
}
