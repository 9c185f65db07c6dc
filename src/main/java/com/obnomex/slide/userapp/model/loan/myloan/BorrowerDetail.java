/*
 * Maps the myloan borrower detail: the outer class holds the borrower, three sections of profile
 * data and the loan identifiers as strings, all filled by Gson and read through getters only. Two
 * nested static classes describe further shapes: BorrowerBean, a borrower entry that also takes
 * setters, and User, which holds a name. Any key absent from the JSON leaves its field null.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

/**
 * Gson model of one BorrowerDetail object in the myloan response:
 * keys borrower, borrower_business_profile, borrower_household_finance,
 * borrower_personal_information, country_currency_code, id, loan_alias, loan_amount.
 */
public class BorrowerDetail {
    /**
     * Borrower is the package-level class, and its user field is the package-level User, not the
     * nested BorrowerDetail.User below.
     */
    @SerializedName("borrower")
    @Expose
    private Borrower borrower;
    @SerializedName("borrower_business_profile")
    @Expose
    private Borrower_business_profile borrower_business_profile;
    @SerializedName("borrower_household_finance")
    @Expose
    private Borrower_household_finance borrower_household_finance;
    @SerializedName("borrower_personal_information")
    @Expose
    private Borrower_personal_information borrower_personal_information;
    /**
     * Currency code and loan amount are separate strings; nothing here joins, parses or formats
     * them.
     */
    @SerializedName("country_currency_code")
    @Expose
    private String country_currency_code;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("loan_alias")
    @Expose
    private String loan_alias;
    @SerializedName("loan_amount")
    @Expose
    private String loan_amount;

    public Borrower getBorrower() {
        return borrower;
    }

    public Borrower_business_profile getBorrower_business_profile() {
        return borrower_business_profile;
    }

    public Borrower_household_finance getBorrower_household_finance() {
        return borrower_household_finance;
    }

    public Borrower_personal_information getBorrower_personal_information() {
        return borrower_personal_information;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public String getId() {
        return id;
    }

    public String getLoan_alias() {
        return loan_alias;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    /**
     * Gson model of one BorrowerBean object in the BorrowerDetail response:
     * keys borrower_user_profile_id, full_name, id, profile_image_url, rating, user.
     */
    public static class BorrowerBean {
        @SerializedName("borrower_user_profile_id")
        @Expose
        private String borrower_user_profile_id;
        @SerializedName("full_name")
        @Expose
        private String full_name;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Uses ProfileImageUrl from the profile package, not the myapplication Profile_image_url
         * type.
         */
        @SerializedName("profile_image_url")
        @Expose
        private ProfileImageUrl profile_image_url;
        /**
         * Primitive float, unlike Borrower's boxed Float: an absent rating reads as 0 here but as
         * null there, so the two classes signal a missing rating differently.
         */
        @SerializedName("rating")
        @Expose
        private float rating;
        /**
         * Typed as the nested BorrowerDetail.User, which holds only a name.
         */
        @SerializedName("user")
        @Expose
        private BorrowerDetail.User user;

        public String getBorrower_user_profile_id() {
            return borrower_user_profile_id;
        }

        /**
         * These setters let a caller overwrite deserialized values in place; they store what they
         * are given without checks.
         */
        public void setBorrower_user_profile_id(String borrower_user_profile_id) {
            this.borrower_user_profile_id = borrower_user_profile_id;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getId() {
            return id;
        }

        public ProfileImageUrl getProfile_image_url() {
            return profile_image_url;
        }

        public void setProfile_image_url(ProfileImageUrl profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public BorrowerDetail.User getUser() {
            return user;
        }
    }

    /**
     * Gson model of one User object in the BorrowerDetail response:
     * keys name.
     */
    public static class User {
        /**
         * Only the name key is mapped; Gson ignores any other keys in that JSON object.
         */
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
