/*
 * Groups the city, country and province lists in one object, with plain getters and setters. Each
 * list is null until it is set, and country entries use the countrylist Result type. OBJ_NAME
 * holds the class name as a constant string.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import java.util.ArrayList;

public class Address {

    public static final String OBJ_NAME = "Address";

    private ArrayList<CityList> city;
    private ArrayList<Result> country;
    private ArrayList<ProvinceList> province;

    public ArrayList<CityList> getCity() {
        return city;
    }

    public ArrayList<Result> getCountry() {
        return country;
    }

    public ArrayList<ProvinceList> getProvince() {
        return province;
    }

    public void setCity(ArrayList<CityList> city) {
        this.city = city;
    }

    public void setCountry(ArrayList<Result> country) {
        this.country = country;
    }

    public void setProvince(ArrayList<ProvinceList> province) {
        this.province = province;
    }
}
