/*
 * Describes the user returned by a new-user login, covering identifiers, name, status, type, promo
 * code, host address and two image wrappers, each read by Gson from its JSON key. It sits inside
 * Result and is Serializable, so its non-transient fields are written along with it.
 */
package com.obnomex.slide.userapp.model.newuserlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = 4179127421982180972L;
    /**
     * accountID and id come from separate keys into separate fields; keep them apart when mapping
     * or comparing users.
     */
    @SerializedName("accountID")
    @Expose
    private String accountID;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The photo wrapper holds the userlogin package's Url while the profile wrapper holds this
     * package's Url, so the two images are read through different types.
     */
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;
    /**
     * Null when the response has no promo_code key.
     */
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    /**
     * Status and type arrive as free text; nothing here limits them to a fixed set of values.
     */
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("user_type")
    @Expose
    private String userType;

    public String getAccountID() {
        return accountID;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public String getId() {
        return id;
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

    public String getPromoCode() {
        return promoCode;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
