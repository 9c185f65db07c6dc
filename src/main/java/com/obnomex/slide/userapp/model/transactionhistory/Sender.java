package com.obnomex.slide.userapp.model.transactionhistory;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.kycverification.HostAddress;
import com.obnomex.slide.userapp.model.kycverification.MobileNo;

/**
 * Sender details nested in a Result. HostAddress and MobileNo come from the kycverification
 * package, so changes to those types change this model too.
 */
public class Sender {
    @c_2("accountID")
    @a_2
    private String accountID;
    @c_2("host_address")
    @a_2
    private HostAddress hostAddress;
    @c_2("host_country_code")
    @a_2
    private String hostCountryCode;
    /**
     * hostIdentityCard and idType are stored side by side as plain Strings. Nothing here checks
     * the card value against the type or its format.
     */
    @c_2("host_identity_card")
    @a_2
    private String hostIdentityCard;
    @c_2("id_type")
    @a_2
    private String idType;
    @c_2("mobile_no")
    @a_2
    private MobileNo mobileNo;
    @c_2("name")
    @a_2
    private String name;
    @c_2("nationality")
    @a_2
    private String nationality;

    public String getAccountID() {
        return accountID;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public String getHostCountryCode() {
        return hostCountryCode;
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

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setHostCountryCode(String hostCountryCode) {
        this.hostCountryCode = hostCountryCode;
    }

    public void setHostIdentityCard(String hostIdentityCard) {
        this.hostIdentityCard = hostIdentityCard;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setMobileNo(MobileNo mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
