/*
 * Holds a meeting location's address parts as Gson reads them from JSON, with every field typed
 * Object and mapped to its snake_case key. Getters and setters pass values through unchanged.
 * Result holds one of these beside a separate full-address string.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingPoint {

    /**
     * Object typing means a JSON string comes back as String, a number as Double, and a nested
     * object or array as Gson's map or list form; code that shows these values must check the type
     * rather than cast straight to String.
     */
    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("city")
    @Expose
    private Object city;
    @SerializedName("city_name")
    @Expose
    private Object cityName;
    /**
     * City, country and province each have a matching _name field; both halves of a pair are
     * stored as received and nothing here derives one from the other.
     */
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

    /**
     * Setters accept any Object, including null, without conversion.
     */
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
