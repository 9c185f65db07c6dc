/*
 * Holds the address where a home collection takes place, read by Gson from the collection_address
 * object and returned by HomeCollection.getCollectionAddress. Contact details come as a country
 * code, a dialing code, a local number and a combined number, alongside province, city and postal
 * code.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionAddress {
    /**
     * Declared Object, so Gson picks the Java type from the JSON token. A string stays a String, a
     * number becomes a Double by default (7 reads back as 7.0), and JSON null leaves the field
     * null.
     */
    @SerializedName("recipient_user_profile_id")
    @Expose
    private Object recipientUserProfileId;
    /**
     * Typed Object like recipientUserProfileId, so take care when comparing ids: 15 sent as a JSON
     * number reads as 15.0, but "15" sent as a string stays "15".
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    /**
     * Stored as sent, not built from dialingCode and mobileNumber. Setting those two does not
     * change it, so a caller that updates one must update this too.
     */
    @SerializedName("combined_mobile_number")
    @Expose
    private String combinedMobileNumber;
    @SerializedName("province")
    @Expose
    private String province;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;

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
