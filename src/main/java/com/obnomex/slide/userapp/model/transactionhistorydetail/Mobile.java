package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Phone number kept as two Strings. Leading zeros or a plus sign stay as given, and nothing here
 * joins the dialing code to the number.
 */
public class Mobile {
    @c_2("dialing_code")
    @a_2
    private String dialingCode;
    @c_2("mobile_number")
    @a_2
    private String mobileNumber;

    /**
     * 
     * @return
     *     The dialingCode
     */
    public String getDialingCode() {
        return dialingCode;
    }

    /**
     * 
     * @return
     *     The mobileNumber
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * 
     * @param dialingCode
     *     The dialing_code
     */
    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    /**
     * 
     * @param mobileNumber
     *     The mobile_number
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

}
