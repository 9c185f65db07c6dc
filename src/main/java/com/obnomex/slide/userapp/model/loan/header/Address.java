/*
 * Holds a borrower's postal address as Gson reads it from JSON or writes it back, with each field
 * bound to a snake_case key by @SerializedName. The address, city, postal code and province arrive
 * as strings. The city, country and province names and the country value are typed Object, so Gson
 * fills them with whatever JSON type arrives. Getters and setters only read and write the fields,
 * with no checks.
 */
package com.obnomex.slide.userapp.model.loan.header;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Typed Object, so a JSON null leaves it null, a string becomes a String and a nested object
     * becomes a map, and callers must test the type before casting.
     */
    @SerializedName("city_name")
    @Expose
    private Object cityName;
    @SerializedName("country")
    @Expose
    private Object country;
    @SerializedName("country_name")
    @Expose
    private Object countryName;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("province")
    @Expose
    private String province;
    @SerializedName("province_name")
    @Expose
    private Object provinceName;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public Object getCityName() {
        return cityName;
    }

    public Object getCountry() {
        return country;
    }

    public Object getCountryName() {
        return countryName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public Object getProvinceName() {
        return provinceName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public void setCountryName(Object countryName) {
        this.countryName = countryName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(Object provinceName) {
        this.provinceName = provinceName;
    }

}
