package com.obnomex.slide.userapp.model.resendotp;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Pairs an OTP type with its destination. Both are Strings and null until set.
 */
public class OtpType {
    @a_2
    @c_2("destination")
    private String destination;
    @a_2
    @c_2("otp_type")
    private String otpType;

    public String getDestination() {
        return destination;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

}
