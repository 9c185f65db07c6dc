/*
 * Links a borrower's profile id, image, rating and user object, each filled by Gson from its
 * snake_case key into a camelCase field. The annotations, not the field names, bind the keys, and
 * rating is a boxed Float, so an absent key gives null rather than 0.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Borrower object in the borrower response:
 * keys borrower_user_profile_id, profile_image_url, rating, user.
 */
public class Borrower {
    @SerializedName("borrower_user_profile_id")
    @Expose
    private String borrowerUserProfileId;
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("user")
    @Expose
    private User user;

    public String getBorrowerUserProfileId() {
        return borrowerUserProfileId;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public Float getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }
}
