/*
 * Holds one saved address from the address listing response, with a nested ConsolidateAddress
 * object and plain string fields for contact and location data. Gson fills each field by
 * reflection from the key given in its @SerializedName, not from the Java field name. Callers then
 * read the values through the getters or overwrite most of them through the setters. Any key
 * absent from the JSON leaves its field null, since every field here is an object type.
 */
package com.obnomex.slide.userapp.model.addresslisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.ConsolidateAddress;

/**
 * Gson model of one Result object in the addresslisting response:
 * keys address, city, consolidate_address, country_code, created_at, dialing_code, id,
 * mobile_number ....
 */
public class Result {
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Parsed from a nested JSON object into ConsolidateAddress; a missing or null key leaves this
     * null, so callers check it before reading from it.
     */
    @SerializedName("consolidate_address")
    @Expose
    private ConsolidateAddress consolidateAddress;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    /**
     * Has a getter but no setter, so its value comes only from deserialization.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;
    /**
     * Held as text rather than a number, so it is compared as a string.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Held as text, so a code such as "01234" keeps its leading zero.
     */
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("province")
    @Expose
    private String province;
    /**
     * Set by Gson or by setUserProfileId, but this class has no getter that reads it back.
     */
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ConsolidateAddress getConsolidateAddress() {
        return consolidateAddress;
    }

    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
}
