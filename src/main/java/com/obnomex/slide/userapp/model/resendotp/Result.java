package com.obnomex.slide.userapp.model.resendotp;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

public class Result {

    @a_2
    @c_2("destination")
    private String destination;
    @a_2
    @c_2("otp_type")
    private String otpType;
    /**
     * resendPeriod is kept as a String, so callers must handle null and parse it before using it
     * as a number.
     */
    @a_2
    @c_2("resend_period")
    private String resendPeriod;

    public String getDestination() {
        return destination;
    }

    public String getOtpType() {
        return otpType;
    }

    public String getResendPeriod() {
        return resendPeriod;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public void setResendPeriod(String resendPeriod) {
        this.resendPeriod = resendPeriod;
    }

}
