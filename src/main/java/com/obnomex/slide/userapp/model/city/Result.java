/*
 * Groups the cities of one province, a province code with its list of CityList entries, and is the
 * element type of City's result list. It shares its simple name with collection_option.Result, so
 * imports must name the right package.
 */
package com.obnomex.slide.userapp.model.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Result implements Serializable{


    private static final long serialVersionUID = 6648645456498836492L;

    @SerializedName("province_code")
    @Expose
    private String provinceCode;

    @SerializedName("city_list")
    @Expose
    private List<CityList> cityList = new ArrayList<>();

    public List<CityList> getCityList() {
        return cityList;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setCityList(List<CityList> cityList) {
        this.cityList = cityList;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
