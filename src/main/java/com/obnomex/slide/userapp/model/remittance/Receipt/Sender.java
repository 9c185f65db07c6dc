/*
 * Sender details on the Receipt response, filled by Gson; HostAddress and MobileNo resolve to the
 * classes of this Receipt package, not the same-named ones elsewhere, since neither is imported.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Sender object in the Receipt response:
 * keys accountID, host_address, host_identity_card, id_type, mobile_no, name, nationality.
 */
public class Sender {
    @SerializedName("accountID")
    @Expose
    private String accountID;
    /**
     * Only address and country come through here, since those are the only keys
     * Receipt.HostAddress maps.
     */
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    /**
     * host_identity_card and id_type are separate strings; nothing here ties one to the other or
     * checks them.
     */
    @SerializedName("host_identity_card")
    @Expose
    private String hostIdentityCard;
    @SerializedName("id_type")
    @Expose
    private String idType;
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nationality")
    @Expose
    private String nationality;

    public String getAccountID() {
        return accountID;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public String getHostIdentityCard() {
        return hostIdentityCard;
    }

    public String getIdType() {
        return idType;
    }

    public MobileNo getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }
}
