/*
 * Groups the provinces of one country: countryCode names the country and provinceList holds its
 * ProvinceList rows; instances sit in the result list of Province.
 */
package com.obnomex.slide.userapp.model.province;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Result implements Serializable {
    private static final long serialVersionUID = -7109120051968947780L;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    /**
     * Starts empty, so a Result whose JSON lacks province_list still gives a non-null list;
     * setProvinceList can replace it, even with null.
     */
    @Expose
    @SerializedName("province_list")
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
