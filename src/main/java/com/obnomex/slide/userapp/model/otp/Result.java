package com.obnomex.slide.userapp.model.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the otp response:
 * keys effective_at, ref_id, token, user.
 */
public class Result {
    @SerializedName("effective_at")
    @Expose
    private String effective_at;
    @SerializedName("ref_id")
    @Expose
    private String refID;
    @SerializedName("token")
    @Expose
    private Object token;
    @SerializedName("user")
    @Expose
    private User user;

    public String getEffective_at() {
        return effective_at;
    }

    public String getRefID() {
        return refID;
    }

    public Object getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
