package com.obnomex.slide.userapp.model.addresslisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the addresslisting response:
 * keys consolidate_address, dialing_code, mobile_number, name.
 */
public class Result {
    @SerializedName("consolidate_address")
    @Expose
    private ConsolidateAddress consolidateAddress;
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;

    public ConsolidateAddress getConsolidateAddress() {
        return consolidateAddress;
    }

    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }
}
