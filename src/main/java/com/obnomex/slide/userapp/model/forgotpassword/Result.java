/*
 * Holds the forgotpassword result object as five raw strings that Gson reads under their keys. A
 * key missing from the JSON leaves its field null, and each getter returns the field unchanged.
 */
package com.obnomex.slide.userapp.model.forgotpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the forgotpassword response:
 * keys destination, effective_at, otp_type, ref_id, resend_period.
 */
public class Result {
    @SerializedName("destination")
    @Expose
    private String destination;
    /**
     * Kept as text; nothing here parses it into a date or time.
     */
    @SerializedName("effective_at")
    @Expose
    private String effective_at;
    @SerializedName("otp_type")
    @Expose
    private String otpType;
    @SerializedName("ref_id")
    @Expose
    private String refID;
    @SerializedName("resend_period")
    @Expose
    private String resendPeriod;

    public String getDestination() {
        return destination;
    }

    public String getEffective_at() {
        return effective_at;
    }

    public String getOtpType() {
        return otpType;
    }

    public String getRefID() {
        return refID;
    }

    public String getResendPeriod() {
        return resendPeriod;
    }
}
