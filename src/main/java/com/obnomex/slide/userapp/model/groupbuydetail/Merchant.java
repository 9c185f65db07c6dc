/*
 * Holds the merchant offering the group buy, as Gson maps it from Result's merchant key: plain
 * String identifiers, email and name, plus nested objects for the host address, the mobile number
 * and the profile image. Nested fields stay null when their key is absent, so a chain such as
 * getMobileNo().getMobileNumber() needs a null check on the first step.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Merchant {

    /**
     * Unlike the other keys this one is camelCase, and Gson matches keys case-sensitively, so the
     * annotation must keep the exact spelling "accountID".
     */
    @SerializedName("accountID")
    @Expose
    private String accountID;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;

    public String getAccountID() {
        return accountID;
    }

    public String getEmail() {
        return email;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public String getId() {
        return id;
    }

    public MobileNo getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileNo(MobileNo mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
