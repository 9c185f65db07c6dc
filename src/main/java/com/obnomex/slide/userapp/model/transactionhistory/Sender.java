/*
 * Models the sender block nested in each transaction-history Result, filled by Gson from the JSON
 * keys named in @SerializedName. Plain text keys become Strings, while host_address and mobile_no
 * are parsed into HostAddress and MobileNo objects, so Gson applies those classes' own field
 * mappings. Accessors read and write fields without validation, and any key missing from the JSON
 * leaves its field null.
 */
package com.obnomex.slide.userapp.model.transactionhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.kycverification.HostAddress;
import com.obnomex.slide.userapp.model.kycverification.MobileNo;

public class Sender {
    @SerializedName("accountID")
    @Expose
    private String accountID;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("host_country_code")
    @Expose
    private String hostCountryCode;
    @SerializedName("host_identity_card")
    @Expose
    private String hostIdentityCard;
    @SerializedName("id_type")
    @Expose
    private String idType;
    /**
     * mobile_no must be a JSON object, not a string, because Gson parses it into MobileNo; a plain
     * string at this key makes parsing fail.
     */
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
