/*
 * Describes one borrower profile: ids, country and currency codes, a flag image link, a fill flag,
 * a profile image, a rating and the linked User. Gson binds each JSON key named in @SerializedName
 * to its field. @Expose keeps a field included when Gson is built to skip unexposed fields. The
 * class only stores and returns values and is reached from LoanBorrower through its borrower
 * field.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.login.User;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

public class Borrower {

    @SerializedName("borrower_user_profile_id")
    @Expose
    private String borrowerUserProfileId;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    @SerializedName("flag_image_url")
    @Expose
    private String flagImageUrl;
    /**
     * A primitive boolean, so a missing or null key leaves it false. An absent value and an
     * explicit false look the same.
     */
    @SerializedName("fully_filled")
    @Expose
    private boolean fullyFilled;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a Double for 4 or
     * a String for "4". Callers must check the type before casting.
     */
    @SerializedName("rating")
    @Expose
    private Object rating;
    @SerializedName("user")
    @Expose
    private User user;

    public String getBorrowerUserProfileId() {
        return borrowerUserProfileId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public String getId() {
        return id;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public Object getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }

    public boolean isFullyFilled() {
        return fullyFilled;
    }

    public void setBorrowerUserProfileId(String borrowerUserProfileId) {
        this.borrowerUserProfileId = borrowerUserProfileId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public void setFullyFilled(boolean fullyFilled) {
        this.fullyFilled = fullyFilled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRating(Object rating) {
        this.rating = rating;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
