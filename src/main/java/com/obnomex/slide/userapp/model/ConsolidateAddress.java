package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ConsolidateAddress object in the model response:
 * keys address, city_code, consolidate_address, country_code, postal_code, province_code.
 */
public class ConsolidateAddress {
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city_code")
    @Expose
    private String cityCode;
    @SerializedName("consolidate_address")
    @Expose
    private String consolidateAddress;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("province_code")
    @Expose
    private String provinceCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getConsolidateAddress() {
        return consolidateAddress;
    }

    public void setConsolidateAddress(String consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
