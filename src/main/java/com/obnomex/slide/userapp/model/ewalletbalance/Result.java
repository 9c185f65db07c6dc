/*
 * Describes one e-wallet with its balance, currency code, address text and active and default
 * flags, as parsed by Gson and read through getters.
 */
package com.obnomex.slide.userapp.model.ewalletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the ewalletbalance response:
 * keys balance, country_currency_code, formatted_address, id, is_active, is_default.
 */
public class Result {
    /**
     * A primitive double, so a missing balance key reads as 0.0, which cannot be told apart from a
     * true zero balance.
     */
    @SerializedName("balance")
    @Expose
    private double balance;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("formatted_address")
    @Expose
    private String formatted_address;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Both flags are Strings rather than booleans, so callers compare their text instead of
     * testing them directly.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;
    @SerializedName("is_default")
    @Expose
    private String isDefault;

    public double getBalance() {
        return balance;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getId() {
        return id;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
