/*
 * Splits a phone number into a dialing code and a number, both strings read from dialing_code and
 * mobile_number. It is Serializable, so it can be Java-serialized on its own.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MobileNo implements Serializable {

    /**
     * The dialing code is kept apart from the number; nothing here joins them, so callers must
     * combine the two themselves.
     */
    @Expose
    @SerializedName("dialing_code")
    private String dialingCode;
    @Expose
    @SerializedName("mobile_number")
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
