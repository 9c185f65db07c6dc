/*
 * Address block with the same JSON keys as HomeAddress, decoded by Gson and reached through plain
 * accessors. Here address, city, country, postal_code and province are String, while the three
 * *_name fields stay Object. Code that moves values between the two address classes must adjust
 * the types.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HostAddress {

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * String fields accept a JSON string or number, and Gson keeps a number's literal text (101
     * becomes "101"); a JSON object or array under these keys makes parsing fail.
     */
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * cityName is Object: null or a String as sent, a Double for a number, or a map for a nested
     * object.
     */
    @SerializedName("city_name")
    @Expose
    private Object cityName;
    @SerializedName("country")
    @Expose
    private String country;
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

    public String getCountry() {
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

    public void setCountry(String country) {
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
