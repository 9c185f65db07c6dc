/*
 * Carries the resend outcome inside ResendOTP: destination, otp_type and resend_period, each a
 * string bound by Gson to its JSON key.
 */
package com.obnomex.slide.userapp.model.resendotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("destination")
    private String destination;
    @Expose
    @SerializedName("otp_type")
    private String otpType;
    /**
     * resend_period stays a string, so a JSON number such as 60 arrives as the text "60" and
     * callers must parse it before using it as a number.
     */
    @Expose
    @SerializedName("resend_period")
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
