package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one User object in the borrower response:
 * keys full_name, name.
 */
public class User {
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("name")
    @Expose
    private String name;

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }
}
