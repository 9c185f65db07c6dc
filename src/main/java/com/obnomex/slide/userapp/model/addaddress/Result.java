/*
 * Gson builds this object from the result part of an add-address reply, matching each field to the
 * key in its annotation. There are no setters, so the values come from deserialization, and any
 * key missing from the reply leaves its field null.
 */
package com.obnomex.slide.userapp.model.addaddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the addaddress response:
 * keys city, country_code, dialing_code, id, mobile_number, name, postal_code, province ....
 */
public class Result {
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Country code and dialing code arrive as separate keys and are not derived from each other.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("province")
    @Expose
    private String province;
    /**
     * Like id, this identifier is kept as a String, so no number parsing happens here.
     */
    @SerializedName("recipient_user_profile_id")
    @Expose
    private String recipientUserProfileId;

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public String getId() {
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

    public String getRecipientUserProfileId() {
        return recipientUserProfileId;
    }
}
