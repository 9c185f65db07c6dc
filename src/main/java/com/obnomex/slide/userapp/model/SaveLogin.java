/*
 * Gson fills these fields from the JSON keys named in their annotations. With no setters in this
 * class, the values come from deserialization, and a key absent from the JSON leaves its field
 * null.
 */
package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one SaveLogin object in the model response:
 * keys country_currency_code, countrycode, emailormobileno.
 */
public class SaveLogin {
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("countrycode")
    @Expose
    private String countrycode;
    @SerializedName("emailormobileno")
    @Expose
    private String emailormobileno;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getEmailormobileno() {
        return emailormobileno;
    }
}
