/*
 * Carries one address that Gson reads from JSON, with each field tied to its snake_case key
 * through @SerializedName and exposed by a getter and setter. It uses the same eight keys as
 * HostAddress, but here every field is Object. Any JSON shape is therefore accepted, and the
 * caller must inspect the runtime type (String, Double, Boolean, map, list or null under Gson
 * defaults) before using a value.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeAddress {

    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("city")
    @Expose
    private Object city;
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
    private Object postalCode;
    @SerializedName("province")
    @Expose
    private Object province;
    @SerializedName("province_name")
    @Expose
    private Object provinceName;

    public Object getAddress() {
        return address;
    }

    public Object getCity() {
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

    public Object getPostalCode() {
        return postalCode;
    }

    public Object getProvince() {
        return province;
    }

    public Object getProvinceName() {
        return provinceName;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setCity(Object city) {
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

    public void setPostalCode(Object postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public void setProvinceName(Object provinceName) {
        this.provinceName = provinceName;
    }

}
