/*
 * Holds the top-up limits of a topupchannel result: the currency code and the min and max values.
 * It is Serializable with a fixed version id.
 */
package com.obnomex.slide.userapp.model.topupchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Info object in the topupchannel response:
 * keys country_currency_code, max_value, min_value.
 */
public class Info implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * The limits are Strings, so compare them only after parsing; compared as text, "100" sorts
     * before "20".
     */
    @SerializedName("max_value")
    @Expose
    private String maxValue;
    @SerializedName("min_value")
    @Expose
    private String minValue;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }
}
