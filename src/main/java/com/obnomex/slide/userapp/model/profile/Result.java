/*
 * Holds a full user profile as Gson reads it from JSON: account and identity fields, audit
 * timestamps, contact details, nested blocks for the home and host address and identity, image
 * links and a list of user attributes. @SerializedName binds each field to a snake_case key,
 * except accountID, whose key is accountID itself. The nested types carry their own sub-keys: the
 * three image holders each wrap a name and a set of l, m, o and s strings, and MobileNo keeps the
 * dialing code apart from the number. ProfileItem wraps one Result as its result field. Getters
 * and setters read and write the fields directly, with no validation or copying.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {
    /**
     * The key is accountID exactly, so a JSON key spelled any other way leaves this field null.
     */
    @Expose
    @SerializedName("accountID")
    private String accountID;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * created_by and created_by_name are Object while updated_by is String. Gson fills the Object
     * fields with whatever JSON type arrives (String, Double, Boolean, map, list or null), so read
     * them with an instanceof check.
     */
    @Expose
    @SerializedName("created_by")
    private Object createdBy;
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    /**
     * dob and the other date and time fields are kept as raw strings or Objects; nothing in this
     * class parses them.
     */
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Typed Object, so any JSON value, including null, is accepted. A null here does not by itself
     * tell whether the key was absent or was sent as null.
     */
    @Expose
    @SerializedName("email_verified_at")
    private Object emailVerifiedAt;
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("guest_profile_id")
    private String guestProfileId;
    /**
     * Gson builds each nested object through its own class. If the key is missing or null, the
     * field is null, so callers must check for null before chaining calls such as
     * getHomeAddress().getCity().
     */
    @Expose
    @SerializedName("home_address")
    private HomeAddress homeAddress;
    @Expose
    @SerializedName("home_identity")
    private HomeIdentity homeIdentity;
    @Expose
    @SerializedName("host_address")
    private HostAddress hostAddress;
    @Expose
    @SerializedName("host_country_code")
    private Object hostCountryCode;
    @Expose
    @SerializedName("host_identity")
    private HostIdentity hostIdentity;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Image holders: each pairs a name with a link set of type Url__, Url_ or Url. The three link
     * types have the same keys, so any of them parses the same JSON shape.
     */
    @Expose
    @SerializedName("id_back_image_url")
    private IdBackImageURL idBackImageUrl;
    @Expose
    @SerializedName("id_front_image_url")
    private IdFrontImageUrl idFrontImageUrl;
    /**
     * MobileNo and ProfileImageUrl are Serializable while this class is not. Those two parts can
     * be Java-serialized on their own, but serializing a whole Result throws
     * NotSerializableException.
     */
    @Expose
    @SerializedName("mobile_no")
    private MobileNo mobileNo;
    @Expose
    @SerializedName("mobile_verified_at")
    private String mobileVerifiedAt;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("photo_image_url")
    private PhotoImageUrl photoImageUrl;
    @Expose
    @SerializedName("profile_image_url")
    private ProfileImageUrl profileImageUrl;
    @Expose
    @SerializedName("salutation")
    private Object salutation;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("updated_by")
    private String updatedBy;
    /**
     * user_status and user_type are free strings; this class defines no allowed values and never
     * checks them.
     */
    @Expose
    @SerializedName("user_status")
    private String userStatus;
    @Expose
    @SerializedName("user_type")
    private String userType;
    @Expose
    @SerializedName("verified_at")
    private Object verifiedAt;
    @Expose
    @SerializedName("verified_by")
    private Object verifiedBy;
    /**
     * Starts as an empty list, so a response without user_attributes gives an empty list. An
     * explicit null in the JSON, or a call to setUserAttributes(null), replaces it with null. Gson
     * creates the object through the class's default constructor, which runs this initializer
     * first.
     */
    @Expose
    @SerializedName("user_attributes")
    private List<UserAttribute> userAttributes = new ArrayList<UserAttribute>();

    public String getAccountID() {
        return accountID;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatedAt() {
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

    public Object getEmailVerifiedAt() {
        return emailVerifiedAt;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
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

    public Object getHostCountryCode() {
        return hostCountryCode;
    }

    public HostIdentity getHostIdentity() {
        return hostIdentity;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when id_back_image_url was absent; the link strings sit one level further down,
     * behind getUrl().
     */
    public IdBackImageURL getIdBackImageUrl() {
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

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public Object getSalutation() {
        return salutation;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    /**
     * Returns the live list: adding or removing items changes this profile's data, and a list
     * passed to setUserAttributes is shared with whoever passed it.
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

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreatedAt(String createdAt) {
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

    public void setEmailVerifiedAt(Object emailVerifiedAt) {
        this.emailVerifiedAt = emailVerifiedAt;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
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

    public void setHostCountryCode(Object hostCountryCode) {
        this.hostCountryCode = hostCountryCode;
    }

    public void setHostIdentity(HostIdentity hostIdentity) {
        this.hostIdentity = hostIdentity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdBackImageUrl(IdBackImageURL idBackImageUrl) {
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

    public void setPhotoImageUrl(PhotoImageUrl photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setSalutation(Object salutation) {
        this.salutation = salutation;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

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
}
