/*
 * Holds destination and otp_type strings that Gson maps to JSON keys. These match the first two
 * fields of the resendotp Result, without resend_period, and absent keys leave the fields null.
 */
package com.obnomex.slide.userapp.model.resendotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpType {
    @Expose
    @SerializedName("destination")
    private String destination;
    @Expose
    @SerializedName("otp_type")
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
