package com.obnomex.slide.userapp.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Guest object in the registration response:
 * keys email, id.
 */
public class Guest {
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("id")
    @Expose
    private String id;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }
}
