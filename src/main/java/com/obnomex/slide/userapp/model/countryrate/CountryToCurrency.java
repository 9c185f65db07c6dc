/*
 * Pairs one source currency code with the list of target entries parsed from the JSON key "to",
 * each entry a To object, using Gson field binding and plain accessors.
 */
package com.obnomex.slide.userapp.model.countryrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryToCurrency implements Serializable {

    private static final long serialVersionUID = -6682174375994929063L;

    @Expose
    @SerializedName("from_country_currency_code")
    private String fromCountryCurrencyCode;

    /**
     * Starts empty, so an absent key yields an empty list, but an explicit null in the JSON
     * replaces it with null; setTo stores the given list itself.
     */
    @Expose
    @SerializedName("to")
    private List<To> to = new ArrayList<>();

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    public List<To> getTo() {
        return to;
    }

    public void setTo(List<To> to) {
        this.to = to;
    }

}
