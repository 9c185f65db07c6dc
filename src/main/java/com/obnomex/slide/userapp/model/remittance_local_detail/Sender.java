/*
 * Gson model of the sender object nested in Remittance, holding identity, nationality, income
 * source and contact details, each read from its own JSON key. Every getter and setter passes
 * values through unchanged, and nothing is validated or derived.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sender {

    /**
     * accountID and id come from two different keys and are stored separately; neither is filled
     * from the other.
     */
    @Expose
    @SerializedName("accountID")
    private String accountID;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * HostAddress and MobileNo are nested JSON objects parsed into their own types. A missing key
     * leaves the reference null, so chained calls need a null check.
     */
    @Expose
    @SerializedName("host_address")
    private HostAddress hostAddress;
    /**
     * host_country_code is kept apart from country and nationality; the three are never compared
     * or derived from one another.
     */
    @Expose
    @SerializedName("host_country_code")
    private String hostCountryCode;
    /**
     * The identity card and ID type are plain strings with no format check here, and each is
     * passed on exactly as received.
     */
    @Expose
    @SerializedName("host_identity_card")
    private String hostIdentityCard;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("id_type")
    private String idType;
    @Expose
    @SerializedName("income_source")
    private String incomeSource;
    @Expose
    @SerializedName("mobile_no")
    private MobileNo mobileNo;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("nationality")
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
