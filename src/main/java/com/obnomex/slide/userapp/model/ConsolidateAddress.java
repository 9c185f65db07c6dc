/*
 * Holds an address as separate country, province, city and postal codes plus a free address text
 * and a combined display line. Each value is set and read through its own accessor pair. Nothing
 * derives one field from another, so a caller that changes a part must also set the combined line.
 * Every field is null until its setter is called.
 */
package com.obnomex.slide.userapp.model;

/**
 * An address taken apart into its country, province, city and postal codes, with the
 * whole address as one display line.
 */
public class ConsolidateAddress {
    private String address;
    private String cityCode;
    /**
     * Stored as given and never rebuilt from the code fields.
     */
    private String consolidateAddress;
    private String countryCode;
    private String postalCode;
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
