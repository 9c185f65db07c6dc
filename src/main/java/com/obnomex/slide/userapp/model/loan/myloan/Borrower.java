package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Borrower object in the myloan response:
 * keys rating, user.
 */
public class Borrower {
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("user")
    @Expose
    private User user;

    public Float getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }
}
