package com.obnomex.slide.userapp.model.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one MobileNo object in the otp response:
 * keys mobile_number.
 */
public class MobileNo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    public String getMobileNumber() {
        return mobileNumber;
    }
}
