/*
 * Gson model of a phone number split into dialing code and local number, both kept as strings so
 * leading zeros and plus signs survive.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileNo {

    /**
     * SerializedName maps the snake_case JSON keys onto these camelCase fields.
     */
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    public String getDialingCode() {
        return dialingCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

}
