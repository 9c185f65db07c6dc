/*
 * Holds one v2 entry: an id plus separate code strings for the sending and receiving side. Gson
 * binds each to its own snake_case key, and its getter returns it unchanged. Unlike the v1 entry,
 * it carries no limits or rate.
 */
package com.obnomex.slide.userapp.model.remittance_service_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The trailing underscore is needed because a class named Result already exists in this package,
 * and that Result holds a list of these.
 */
public class Result_ implements Serializable {
    private static final long serialVersionUID = 8158218166150529789L;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("from_country_currency_code")
    @Expose
    private String fromCountryCurrencyCode;
    /**
     * from_currency_code and from_country_currency_code are separate keys stored in separate
     * fields. Neither is filled from the other, so one can be null while the other is set; the
     * same holds for the to side.
     */
    @SerializedName("from_currency_code")
    @Expose
    private String fromCurrencyCode;
    @SerializedName("to_country_currency_code")
    @Expose
    private String toCountryCurrencyCode;
    @SerializedName("to_currency_code")
    @Expose
    private String toCurrencyCode;
    /**
     * Country codes are plain strings with no case or length check.
     */
    @SerializedName("to_country_code")
    @Expose
    private String toCountryCode;
    @SerializedName("from_country_code")
    @Expose
    private String fromCountryCode;

    public String getFromCountryCode() {
        return fromCountryCode;
    }

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public String getId() {
        return id;
    }

    public String getToCountryCode() {
        return toCountryCode;
    }

    public String getToCountryCurrencyCode() {
        return toCountryCurrencyCode;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public void setFromCountryCode(String fromCountryCode) {
        this.fromCountryCode = fromCountryCode;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    public void setFromCurrencyCode(String fromCurrencyCode) {
        this.fromCurrencyCode = fromCurrencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToCountryCode(String toCountryCode) {
        this.toCountryCode = toCountryCode;
    }

    public void setToCountryCurrencyCode(String toCountryCurrencyCode) {
        this.toCountryCurrencyCode = toCountryCurrencyCode;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        this.toCurrencyCode = toCurrencyCode;
    }
}
