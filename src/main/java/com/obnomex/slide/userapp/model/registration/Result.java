package com.obnomex.slide.userapp.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the registration response:
 * keys guest, otp_type.
 */
public class Result {
    @SerializedName("guest")
    @Expose
    private Guest guest;
    @SerializedName("otp_type")
    @Expose
    private OtpType otpType;

    public Guest getGuest() {
        return guest;
    }

    public OtpType getOtpType() {
        return otpType;
    }
}
