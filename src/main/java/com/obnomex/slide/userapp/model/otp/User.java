/*
 * One user record from the otp response, filled by Gson through reflection from each
 * @SerializedName key; with no setters it is read-only to callers, and a key absent from the JSON
 * leaves its field null.
 */
package com.obnomex.slide.userapp.model.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one User object in the otp response:
 * keys accountID, id, mobile_no, name, user_status, user_type.
 */
public class User implements Serializable {
    /**
     * Keeps earlier Java-serialized copies of this object readable across builds; changing the
     * value makes those copies fail to load.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("accountID")
    @Expose
    private String accountID;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("user_type")
    @Expose
    private String userType;

    public String getAccountID() {
        return accountID;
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

    public String getUserStatus() {
        return userStatus;
    }

    public String getUserType() {
        return userType;
    }
}
