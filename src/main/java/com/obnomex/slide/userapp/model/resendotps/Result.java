/*
 * Holds the delivery details nested in an OTP resend reply as three strings, which Gson reads from
 * destination, otp_type and resend_period.
 */
package com.obnomex.slide.userapp.model.resendotps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("otp_type")
    @Expose
    private String otpType;
    /**
     * Kept as a String, so a numeric period has to be parsed by the caller, and a missing key
     * leaves it null.
     */
    @SerializedName("resend_period")
    @Expose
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
