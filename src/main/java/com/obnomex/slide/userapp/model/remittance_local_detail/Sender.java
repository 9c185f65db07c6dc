package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Sender side of a remittance. id and accountID are separate fields, and neither getter derives
 * one from the other.
 */
public class Sender {

    @a_2
    @c_2("accountID")
    private String accountID;
    @a_2
    @c_2("country")
    private String country;
    /**
     * Address and mobile number are nested objects, not strings, and either can be null. Check
     * them before reading anything from them.
     */
    @a_2
    @c_2("host_address")
    private HostAddress hostAddress;
    @a_2
    @c_2("host_country_code")
    private String hostCountryCode;
    /**
     * The identity card value and idType sit in two unrelated fields. Nothing here ties a card
     * value to a particular type.
     */
    @a_2
    @c_2("host_identity_card")
    private String hostIdentityCard;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("id_type")
    private String idType;
    @a_2
    @c_2("income_source")
    private String incomeSource;
    @a_2
    @c_2("mobile_no")
    private MobileNo mobileNo;
    @a_2
    @c_2("name")
    private String name;
    @a_2
    @c_2("nationality")
    private String nationality;

    public String getAccountID() {
        return accountID;
    }

    public String getCountry() {
        return country;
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

    public String getId() {
        return id;
    }

    public String getIdType() {
        return idType;
    }

    public String getIncomeSource() {
        return incomeSource;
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

    public void setCountry(String country) {
        this.country = country;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIncomeSource(String incomeSource) {
        this.incomeSource = incomeSource;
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
