/*
 * Holds one entry of the v1 response list: a from/to currency code pair with min and max limits
 * and a display rate. Gson fills it from snake_case keys, and it is read through plain accessors.
 */
package com.obnomex.slide.userapp.model.remittance_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {
    /**
     * An explicit serialVersionUID stops Java serialization from computing one from the class
     * shape. Keep it unchanged while stored objects must still read back.
     */
    private static final long serialVersionUID = -5653118538956352515L;
    @SerializedName("from_country_currency_code")
    @Expose
    private String fromCountryCurrencyCode;
    @SerializedName("to_country_currency_code")
    @Expose
    private String toCountryCurrencyCode;
    /**
     * Limits are strings and must be parsed before they are compared with an amount. Compared as
     * text, "900" would sort after "1000".
     */
    @SerializedName("min_limit")
    @Expose
    private String minLimit;
    @SerializedName("max_limit")
    @Expose
    private String maxLimit;
    /**
     * A primitive double, so a response without display_rate leaves it at 0.0 instead of null. A
     * zero rate cannot be told apart from a missing one.
     */
    @SerializedName("display_rate")
    @Expose
    private double displayRate;
    @SerializedName("id")
    @Expose
    private String id;

    public double getDisplayRate() {
        return displayRate;
    }

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public String getId() {
        return id;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public String getMinLimit() {
        return minLimit;
    }

    public String getToCountryCurrencyCode() {
        return toCountryCurrencyCode;
    }

    public void setDisplayRate(double displayRate) {
        this.displayRate = displayRate;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public void setToCountryCurrencyCode(String toCountryCurrencyCode) {
        this.toCountryCurrencyCode = toCountryCurrencyCode;
    }
}
