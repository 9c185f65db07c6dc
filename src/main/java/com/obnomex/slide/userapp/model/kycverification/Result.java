/*
 * Gson model of one user's KYC record: identity, contact, addresses, ID and photo images, salary
 * and audit timestamps. Gson fills each field from the snake_case key in its SerializedName and
 * leaves it null when the key is absent. Nested objects map to their own model classes, while
 * timestamps, dates and amounts stay raw strings. Fields whose JSON shape is uncertain are typed
 * Object. Getters and setters only read and assign, with no validation or derived values.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * The key is accountID in camelCase, unlike the snake_case keys of the other fields, so any
     * rename must keep this exact spelling.
     */
    @SerializedName("accountID")
    @Expose
    private String accountID;

    @SerializedName("channel")
    @Expose
    private String channel;

    /**
     * Timestamps like this one stay as strings, and no date parsing is done here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("created_by")
    @Expose
    private String createdBy;

    /**
     * Typed Object, so Gson stores whatever the JSON holds: null, a String, a Double for numbers,
     * a List, or a map for objects. Callers must check the runtime type before casting.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;

    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;

    /**
     * Kept as the raw string from the reply, and no format is enforced.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * This field is Object, while mobileVerifiedAt is a String. If it were changed to String and
     * the reply sent a nested object, Gson would throw a JsonSyntaxException.
     */
    @SerializedName("email_verified_at")
    @Expose
    private Object emailVerifiedAt;

    /**
     * fullName and name come from separate keys, and nothing here derives one from the other.
     */
    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("guest_profile_id")
    @Expose
    private String guestProfileId;

    /**
     * The four address and identity fields map to nested model objects, each null if its key is
     * absent.
     */
    @SerializedName("home_address")
    @Expose
    private HomeAddress homeAddress;

    @SerializedName("home_identity")
    @Expose
    private HomeIdentity homeIdentity;

    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;

    @SerializedName("host_identity")
    @Expose
    private HostIdentity hostIdentity;

    /**
     * Kept as a String; Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The back and front ID images use distinct holder types, Url__ and Url_, while the photo uses
     * Url. All three share the same four keys.
     */
    @SerializedName("id_back_image_url")
    @Expose
    private IdBackImageUrl idBackImageUrl;

    @SerializedName("id_front_image_url")
    @Expose
    private IdFrontImageUrl idFrontImageUrl;

    /**
     * Holds the nested dialing code and number, and is null when mobile_no is absent.
     */
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;

    @SerializedName("mobile_verified_at")
    @Expose
    private String mobileVerifiedAt;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("nationality")
    @Expose
    private String nationality;

    /**
     * Through PhotoImageUrl and Url, this is the only image holder that is Serializable.
     */
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;

    /**
     * Unlike photo_image_url this is untyped, so its shape is whatever the reply sends.
     */
    @SerializedName("profile_image_url")
    @Expose
    private Object profileImageUrl;

    /**
     * The amount stays as text next to its currency code, so no rounding or numeric conversion
     * happens here.
     */
    @SerializedName("salary")
    @Expose
    private String salary;

    @SerializedName("salary_currency_code")
    @Expose
    private String salaryCurrencyCode;

    /**
     * Also Object: a plain JSON string arrives as a String, but callers should not assume it.
     */
    @SerializedName("salutation")
    @Expose
    private Object salutation;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("updated_by")
    @Expose
    private String updatedBy;

    /**
     * Status and type stay free strings, so unknown values from the server pass through unchecked.
     */
    @SerializedName("user_status")
    @Expose
    private String userStatus;

    @SerializedName("user_type")
    @Expose
    private String userType;

    /**
     * Paired with verified_by; both stay null until the reply supplies them.
     */
    @SerializedName("verified_at")
    @Expose
    private String verifiedAt;

    @SerializedName("verified_by")
    @Expose
    private String verifiedBy;

    /**
     * Getters return stored references directly, so changing a returned nested object changes this
     * record.
     */
    public String getAccountID() {
        return accountID;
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

    /**
     * Returns the raw Object; a cast to String fails when the reply held a number or an object.
     */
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

    public String getNationality() {
        return nationality;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public Object getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalaryCurrencyCode() {
        return salaryCurrencyCode;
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

    /**
     * Setters assign without null checks or copying, so the caller keeps sharing any nested object
     * passed in.
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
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

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPhotoImageUrl(PhotoImageUrl photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setProfileImageUrl(Object profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalaryCurrencyCode(String salaryCurrencyCode) {
        this.salaryCurrencyCode = salaryCurrencyCode;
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

}
