/*
 * Describes one target of a rate lookup as Gson fills it: a target currency code, a display rate,
 * and a list of Channel__ entries that each carry their own limits. The two exchange-rate
 * timestamps are left as Object. The accessors hand out the fields directly, without copying.
 */
package com.obnomex.slide.userapp.model.countryrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class To implements Serializable {
    private static final long serialVersionUID = 6961984506315796145L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("to_country_currency_code")
    private String toCountryCurrencyCode;

    /**
     * A primitive double, so a missing display_rate gives 0.0.
     */
    @Expose
    @SerializedName("display_rate")
    private double displayRate;

    /**
     * Initialised empty, so an absent channel key leaves no null; an explicit JSON null still sets
     * it to null. getChannel returns this same list, so changes made by callers show in the
     * object.
     */
    @Expose
    @SerializedName("channel")
    private List<Channel__> channel = new ArrayList<>();

    /**
     * The field keeps the snake_case name of its key, and its getter and setter carry that name
     * too.
     */
    @Expose
    @SerializedName("exchange_rate_last_updated_at")
    private Object exchange_rate_last_updated_at;

    @Expose
    @SerializedName("exchange_rate_expiry_date")
    private Object exchangeRateExpiryDate;

    public List<Channel__> getChannel() {
        return channel;
    }

    public void setChannel(List<Channel__> channel) {
        this.channel = channel;
    }

    public double getDisplayRate() {
        return displayRate;
    }

    public void setDisplayRate(int rate) {
        this.displayRate = rate;
    }

    public Object getExchangeRateExpiryDate() {
        return exchangeRateExpiryDate;
    }

    public void setExchangeRateExpiryDate(Object exchangeRateExpiryDate) {
        this.exchangeRateExpiryDate = exchangeRateExpiryDate;
    }

    public Object getExchange_rate_last_updated_at() {
        return exchange_rate_last_updated_at;
    }

    public void setExchange_rate_last_updated_at(Object exchange_rate_last_updated_at) {
        this.exchange_rate_last_updated_at = exchange_rate_last_updated_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToCountryCurrencyCode() {
        return toCountryCurrencyCode;
    }

    public void setToCountryCurrencyCode(String toCountryCurrencyCode) {
        this.toCountryCurrencyCode = toCountryCurrencyCode;
    }
}
