/*
 * Gson model for the borrower attached to a listed loan: ids, full name, role, rating and a nested
 * profile image object held as ProfileImageUrl_.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanBorrower {

    /**
     * There are two ids: id for this entry, and borrower_user_profile_id read from its own key;
     * neither is derived from the other.
     */
    @SerializedName("borrower_user_profile_id")
    @Expose
    private String borrowerUserProfileId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed ProfileImageUrl_, not the ProfileImageUrl used by CorporateInfo, though both read a
     * profile_image_url key.
     */
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl_ profileImageUrl;
    /**
     * rating is Object, so a numeric rating arrives as a Double, a string rating as a String, and
     * a missing rating as null.
     */
    @SerializedName("rating")
    @Expose
    private Object rating;
    @SerializedName("role")
    @Expose
    private String role;

    public String getBorrowerUserProfileId() {
        return borrowerUserProfileId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public ProfileImageUrl_ getProfileImageUrl() {
        return profileImageUrl;
    }

    public Object getRating() {
        return rating;
    }

    public String getRole() {
        return role;
    }

    public void setBorrowerUserProfileId(String borrowerUserProfileId) {
        this.borrowerUserProfileId = borrowerUserProfileId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfileImageUrl(ProfileImageUrl_ profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRating(Object rating) {
        this.rating = rating;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
