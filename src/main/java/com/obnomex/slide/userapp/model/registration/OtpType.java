package com.obnomex.slide.userapp.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one OtpType object in the registration response:
 * keys otp_type, resend_period.
 */
public class OtpType {
    @SerializedName("otp_type")
    @Expose
    private String otpType;
    @SerializedName("resend_period")
    @Expose
    private String resendPeriod;

    public String getOtpType() {
        return otpType;
    }

    public String getResendPeriod() {
        return resendPeriod;
    }
}
