/*
 * Mirrors a JSON user record field by field for Gson: each private field is bound to one
 * snake_case key by @SerializedName, nested objects go to their own model classes, and a list of
 * UserAttribute entries comes in under user_attributes. Gson writes the fields by reflection when
 * it parses, and the rest of the code reads them through getters. The class keeps no other state
 * and enforces no rules, so any field can be null. Fields typed Object take whatever JSON value
 * arrives, so their readers must test the runtime type.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances with the implicit no-argument constructor and then sets only the keys
 * present in the JSON, so everything else keeps its Java default of null.
 */
public class User {

    @SerializedName("accountID")
    @Expose
    private String accountID;
    /**
     * Typed Object, this and the other audit fields accept any JSON value: Gson gives null for
     * null, a String for a string, a Double for a number (for example 5 becomes 5.0), a map for an
     * object and a list for an array.
     */
    @SerializedName("completed_at")
    @Expose
    private Object completedAt;
    @SerializedName("completed_by")
    @Expose
    private Object completedBy;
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
    /**
     * Kept as the raw JSON string; no date parsing or format check happens here, so callers that
     * need a date must parse it themselves.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Parsed into EmailVerifiedAt through that class's own Gson bindings; a JSON null leaves this
     * field null.
     */
    @SerializedName("email_verified_at")
    @Expose
    private EmailVerifiedAt emailVerifiedAt;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("home_address")
    @Expose
    private HomeAddress homeAddress;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("host_country_code")
    @Expose
    private String hostCountryCode;
    @SerializedName("host_identity")
    @Expose
    private HostIdentity hostIdentity;
    @SerializedName("host_identity_card")
    @Expose
    private String hostIdentityCard;
    /**
     * Both id and accountID are kept as separate strings from separate keys; nothing here ties one
     * to the other.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_back_image_url")
    @Expose
    private IdBackImageUrl idBackImageUrl;
    @SerializedName("id_front_image_url")
    @Expose
    private IdFrontImageUrl idFrontImageUrl;
    /**
     * Unlike createdAt and the other Object-typed audit fields, lastEditedAt and updatedAt are
     * Strings, so a JSON number here is read as its text but a nested object or array makes Gson
     * fail with JsonSyntaxException.
     */
    @SerializedName("last_edited_at")
    @Expose
    private String lastEditedAt;
    @SerializedName("last_edited_by")
    @Expose
    private String lastEditedBy;
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * nationality is also left as Object, so it may surface as a String, a Double, a map or null
     * depending on the payload.
     */
    @SerializedName("nationality")
    @Expose
    private Object nationality;
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;
    /**
     * The field name drops the trailing underscore of its type ProfileImageUrl_, while the JSON
     * key is profile_image_url.
     */
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl_ profileImageUrl;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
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
     * userStatus and userType are free strings; no enum or allowed-value check applies, so an
     * unexpected value is stored as is.
     */
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("verified_at")
    @Expose
    private Object verifiedAt;
    @SerializedName("verified_by")
    @Expose
    private Object verifiedBy;
    @SerializedName("verified_by_name")
    @Expose
    private Object verifiedByName;
    /**
     * Starts as null and stays null when user_attributes is absent or JSON null; an empty JSON
     * array gives an empty list instead, so readers should null-check before iterating.
     */
    @SerializedName("user_attributes")
    @Expose
    private List<UserAttribute> userAttributes = null;

    public String getAccountID() {
        return accountID;
    }

    /**
     * Returns the stored Object unchanged; callers must check its runtime type with instanceof
     * before casting, since the JSON decides what it is.
     */
    public Object getCompletedAt() {
        return completedAt;
    }

    public Object getCompletedBy() {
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

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public EmailVerifiedAt getEmailVerifiedAt() {
        return emailVerifiedAt;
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

    public HostIdentity getHostIdentity() {
        return hostIdentity;
    }

    public String getHostIdentityCard() {
        return hostIdentityCard;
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

    public Object getNationality() {
        return nationality;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public ProfileImageUrl_ getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getUpdatedAt() {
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

    /**
     * Returns the list held in the field itself, not a copy, so adding or removing entries through
     * it changes this User.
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

    public Object getVerifiedAt() {
        return verifiedAt;
    }

    public Object getVerifiedBy() {
        return verifiedBy;
    }

    public Object getVerifiedByName() {
        return verifiedByName;
    }

    /**
     * Setters store the argument as given with no validation or null check, and can build or
     * adjust a User outside of parsing.
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCompletedAt(Object completedAt) {
        this.completedAt = completedAt;
    }

    public void setCompletedBy(Object completedBy) {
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

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerifiedAt(EmailVerifiedAt emailVerifiedAt) {
        this.emailVerifiedAt = emailVerifiedAt;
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

    public void setIdBackImageUrl(IdBackImageUrl idBackImageUrl) {
        this.idBackImageUrl = idBackImageUrl;
    }

    public void setIdFrontImageUrl(IdFrontImageUrl idFrontImageUrl) {
        this.idFrontImageUrl = idFrontImageUrl;
    }

    public void setLastEditedAt(String lastEditedAt) {
        this.lastEditedAt = lastEditedAt;
    }

    public void setLastEditedBy(String lastEditedBy) {
        this.lastEditedBy = lastEditedBy;
    }

    public void setMobileNo(MobileNo mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(Object nationality) {
        this.nationality = nationality;
    }

    public void setPhotoImageUrl(PhotoImageUrl photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setProfileImageUrl(ProfileImageUrl_ profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setUpdatedAt(String updatedAt) {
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

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * through getUserAttributes.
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

    public void setVerifiedAt(Object verifiedAt) {
        this.verifiedAt = verifiedAt;
    }

    public void setVerifiedBy(Object verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    /**
     * Any Object may be stored here, including types Gson itself would never produce when parsing,
     * and writing it back to JSON then depends on that runtime type.
     */
    public void setVerifiedByName(Object verifiedByName) {
        this.verifiedByName = verifiedByName;
    }

}
