/*
 * Holds the home address block of a profile, read from the keys address, city, country,
 * postal_code and province; Result in this package keeps one in homeAddress.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeAddress {
    /**
     * Every field here is Object, so Gson stores whatever the JSON carries: null, a String, a
     * Double for a number or a map for a nested object. Callers must check the type before
     * casting.
     */
    @Expose
    @SerializedName("address")
    private Object address;
    @Expose
    @SerializedName("city")
    private Object city;
    @Expose
    @SerializedName("country")
    private Object country;
    @Expose
    @SerializedName("postal_code")
    private Object postalCode;
    @Expose
    @SerializedName("province")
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

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public void setPostalCode(Object postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(Object province) {
        this.province = province;
    }
}
