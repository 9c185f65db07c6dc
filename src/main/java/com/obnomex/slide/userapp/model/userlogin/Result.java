/*
 * Holds one account record from a JSON response as a mutable bean that Gson fills by reflection.
 * Gson matches each JSON key named in @SerializedName to its field and leaves the field null when
 * the key is absent. Nested objects such as the mobile number, addresses, identities and image
 * URLs are mapped into their own model types, two of them taken from other packages. Callers read
 * values through the getters after parsing. The setters and setAdditionalProperty let code build
 * or amend an instance by hand, and no field depends on another.
 */
package com.obnomex.slide.userapp.model.userlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.kycverification.IdBackImageUrl;
import com.obnomex.slide.userapp.model.login.Access;
import com.obnomex.slide.userapp.model.otp.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Result implements Serializable
{

    /**
     * Fixed so that Java serialization still accepts stored instances after the class is
     * recompiled; changing it makes older serialized copies fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2415047759362135450L;
    /**
     * Timestamps are kept as the raw strings from the JSON; nothing here parses them, so any date
     * handling is left to callers.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("accountID")
    @Expose
    private String accountID;
    @SerializedName("guest_profile_id")
    @Expose
    private String guestProfileId;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Fields typed Object take whatever JSON value arrives. With Gson's default settings a string
     * stays a String, a number becomes a Double and an object becomes a Map, so a value of 2500
     * reads back as 2500.0 and callers must check the type before casting.
     */
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("verified_at")
    @Expose
    private Object verifiedAt;
    @SerializedName("verified_by")
    @Expose
    private Object verifiedBy;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("channel")
    @Expose
    private String channel;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("email_verified_at")
    @Expose
    private Object emailVerifiedAt;
    /**
     * Parsed into the MobileNo type, so a plain JSON string at mobile_no instead of an object
     * makes parsing throw.
     */
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    /**
     * Unlike email_verified_at, this field is typed String, so a JSON number here is read as its
     * text while a JSON object makes parsing throw.
     */
    @SerializedName("mobile_verified_at")
    @Expose
    private String mobileVerifiedAt;
    @SerializedName("full_name")
    @Expose
    private Object fullName;
    @SerializedName("salutation")
    @Expose
    private Object salutation;
    @SerializedName("dob")
    @Expose
    private Object dob;
    @SerializedName("gender")
    @Expose
    private Object gender;
    @SerializedName("nationality")
    @Expose
    private Object nationality;
    @SerializedName("salary")
    @Expose
    private Object salary;
    @SerializedName("salary_currency_code")
    @Expose
    private Object salaryCurrencyCode;
    /**
     * Like the other fields typed with model classes, this stays null when its key is missing or
     * null, so its getter can return null.
     */
    @SerializedName("home_address")
    @Expose
    private HomeAddress homeAddress;
    @SerializedName("home_identity")
    @Expose
    private HomeIdentity homeIdentity;
    @SerializedName("id_front_image_url")
    @Expose
    private IdFrontImageUrl idFrontImageUrl;
    /**
     * IdBackImageUrl comes from the kycverification package while IdFrontImageUrl is this
     * package's own type, so the two image fields are mapped by separate classes and a change to
     * one does not carry over to the other.
     */
    @SerializedName("id_back_image_url")
    @Expose
    private IdBackImageUrl idBackImageUrl;
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;
    @SerializedName("profile_image_url")
    @Expose
    private Object profileImageUrl;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("host_identity")
    @Expose
    private HostIdentity hostIdentity;
    private User user;
    private Access access;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Access getAccess() {
        return access;
    }

    public String getAccountID() {
        return accountID;
    }

    /**
     * Returns the live map rather than a copy, so changes the caller makes show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public Object getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public Object getEmailVerifiedAt() {
        return emailVerifiedAt;
    }

    public Object getFullName() {
        return fullName;
    }

    public Object getGender() {
        return gender;
    }

    public String getGuestProfileId() {
        return guestProfileId;
    }

    public HomeAddress getHomeAddress() {
        return homeAddress;
    }

    public HomeIdentity getHomeIdentity() {
        return homeIdentity;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public HostIdentity getHostIdentity() {
        return hostIdentity;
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

    public MobileNo getMobileNo() {
        return mobileNo;
    }

    public String getMobileVerifiedAt() {
        return mobileVerifiedAt;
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

    public Object getProfileImageUrl() {
        return profileImageUrl;
    }

    public Object getSalary() {
        return salary;
    }

    public Object getSalaryCurrencyCode() {
        return salaryCurrencyCode;
    }

    public Object getSalutation() {
        return salutation;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     * Typed with the User class from the otp package and holds whatever was parsed or set for it.
     */
    public User getUser() {
        return user;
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

    public void setAccess(Access access) {
        this.access = access;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * Puts into the shared map, so a second call with the same name replaces the earlier value;
     * HashMap accepts a null name or value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDob(Object dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerifiedAt(Object emailVerifiedAt) {
        this.emailVerifiedAt = emailVerifiedAt;
    }

    public void setFullName(Object fullName) {
        this.fullName = fullName;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public void setGuestProfileId(String guestProfileId) {
        this.guestProfileId = guestProfileId;
    }

    public void setHomeAddress(HomeAddress homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeIdentity(HomeIdentity homeIdentity) {
        this.homeIdentity = homeIdentity;
    }

    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setHostIdentity(HostIdentity hostIdentity) {
        this.hostIdentity = hostIdentity;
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

    public void setMobileNo(MobileNo mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileVerifiedAt(String mobileVerifiedAt) {
        this.mobileVerifiedAt = mobileVerifiedAt;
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

    public void setProfileImageUrl(Object profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setSalary(Object salary) {
        this.salary = salary;
    }

    public void setSalaryCurrencyCode(Object salaryCurrencyCode) {
        this.salaryCurrencyCode = salaryCurrencyCode;
    }

    public void setSalutation(Object salutation) {
        this.salutation = salutation;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUser(User user) {
        this.user = user;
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

}
