/*
 * Holds the shipping address that Gson reads from a Receipt response, with one String per JSON
 * key. It offers getters only, so an instance is filled once during parsing and only read
 * afterwards.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ShippingAddress object in the Receipt response:
 * keys address, city, country_code, name, postal_code, province.
 */
public class ShippingAddress {
    /**
     * Every field is a String, so a key missing from the JSON, or sent as null, leaves it null;
     * callers must check for null before use.
     */
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("province")
    @Expose
    private String province;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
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
}
