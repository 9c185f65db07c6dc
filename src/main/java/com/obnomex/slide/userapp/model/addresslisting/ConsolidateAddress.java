package com.obnomex.slide.userapp.model.addresslisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ConsolidateAddress object in the addresslisting response:
 * keys consolidate_address.
 */
public class ConsolidateAddress {
    @SerializedName("consolidate_address")
    @Expose
    private ConsolidateAddress_ consolidateAddress;

    public ConsolidateAddress_ getConsolidateAddress() {
        return consolidateAddress;
    }
}
