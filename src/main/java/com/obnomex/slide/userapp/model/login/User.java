package com.obnomex.slide.userapp.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one User object in the login response:
 * keys full_name, name.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("full_name")
    @Expose
    private String full_name;
    @SerializedName("name")
    @Expose
    private String name;

    public String getFull_name() {
        return full_name;
    }

    public String getName() {
        return name;
    }
}
