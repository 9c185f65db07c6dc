/*
 * One address block of the personData response, nested as the address field of this package's
 * Result; Gson fills each field from its snake_case key, and a missing key stays null.
 */
package com.obnomex.slide.userapp.model.personData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Address object in the personData response:
 * keys address, city_code, country_code, postal_code, province_code.
 */
public class Address {
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Codes are kept as the raw strings the server sends; nothing here maps them to names or
     * checks them.
     */
    @SerializedName("city_code")
    @Expose
    private String city_code;
    @SerializedName("country_code")
    @Expose
    private String country_code;
    @SerializedName("postal_code")
    @Expose
    private String postal_code;
    @SerializedName("province_code")
    @Expose
    private String province_code;

    public String getAddress() {
        return address;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getProvince_code() {
        return province_code;
    }
}
