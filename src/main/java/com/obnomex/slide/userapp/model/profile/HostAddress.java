/*
 * Host address of the profile response, filled by Gson from the annotated keys and held only as
 * strings so Java serialization can write it; the Receipt package's HostAddress is a separate
 * class with only address and country.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one HostAddress object in the profile response:
 * keys address, city, country, postal_code, province.
 */
public class HostAddress implements Serializable {
    /**
     * Keeps earlier serialized copies readable; changing it makes them fail to load.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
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

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }
}
