package com.obnomex.slide.userapp.model.userlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one HomeIdentity object in the userlogin response:
 * keys number.
 */
public class HomeIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("number")
    @Expose
    private Object number;

    public Object getNumber() {
        return number;
    }
}
