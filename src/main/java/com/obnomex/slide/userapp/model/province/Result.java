package com.obnomex.slide.userapp.model.province;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One country's entry, pairing a country code with its provinces. The qrcode package has a
 * different class with the same simple name.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = -7109120051968947780L;

    @a_2
    @c_2("country_code")
    private String countryCode;

    /**
     * Starts as an empty list rather than null.
     */
    @a_2
    @c_2("province_list")
    private List<ProvinceList> provinceList = new ArrayList<ProvinceList>();

    public String getCountryCode() {
        return countryCode;
    }

    public List<ProvinceList> getProvinceList() {
        return provinceList;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setProvinceList(List<ProvinceList> provinceList) {
        this.provinceList = provinceList;
    }

}
