package com.obnomex.slide.userapp.model.userlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one HomeAddress object in the userlogin response:
 * keys address, city, country, postal_code, province.
 */
public class HomeAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("city")
    @Expose
    private Object city;
    @SerializedName("country")
    @Expose
    private Object country;
    @SerializedName("postal_code")
    @Expose
    private Object postalCode;
    @SerializedName("province")
    @Expose
    private Object province;

    public Object getAddress() {
        return address;
    }

    public Object getCity() {
        return city;
    }

    public Object getCountry() {
        return country;
    }

    public Object getPostalCode() {
        return postalCode;
    }

    public Object getProvince() {
        return province;
    }
}
