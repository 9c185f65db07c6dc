/*
 * Holds one shipping address as a plain data object that Gson fills from JSON, and can write back
 * to JSON, with one snake_case key per field. There is no logic: every getter returns its field
 * and every setter overwrites it, so a key missing from the JSON leaves its field null.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingAddress {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * Kept as its own key beside dialing_code and mobile_number; nothing here builds it from them,
     * so the three can disagree.
     */
    @Expose
    @SerializedName("combined_mobile_number")
    private String combinedMobileNumber;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("dialing_code")
    private String dialingCode;
    /**
     * Typed Object, so it keeps whatever JSON type arrives; by default Gson reads a number into an
     * Object field as a Double, so an id of 7 comes back as 7.0 and callers must check the type
     * before casting.
     */
    @Expose
    @SerializedName("id")
    private Object id;
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("postal_code")
    private String postalCode;
    @Expose
    @SerializedName("province")
    private String province;
    /**
     * Same Object typing as id, so a missing or null recipient stays null.
     */
    @Expose
    @SerializedName("recipient_user_profile_id")
    private Object recipientUserProfileId;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCombinedMobileNumber() {
        return combinedMobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public Object getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public Object getRecipientUserProfileId() {
        return recipientUserProfileId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCombinedMobileNumber(String combinedMobileNumber) {
        this.combinedMobileNumber = combinedMobileNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRecipientUserProfileId(Object recipientUserProfileId) {
        this.recipientUserProfileId = recipientUserProfileId;
    }
}
