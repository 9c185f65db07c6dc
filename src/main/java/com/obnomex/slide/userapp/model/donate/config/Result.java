/*
 * Carries the result object of a Config response as four strings, each bound by its annotation to
 * the JSON key of the same name; the accessors only pass values through.
 */
package com.obnomex.slide.userapp.model.donate.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable
{
    @SerializedName("country_currency_code")
    @Expose
    private String country_currency_code;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("unique_code")
    @Expose
    private String unique_code;
    /**
     * Kept as a String, so Gson also accepts a JSON number here and stores its literal text, e.g.
     * 25 becomes "25".
     */
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Changing this constant makes previously Java-serialized instances fail to read back.
     */
    private final static long serialVersionUID = -5006947827252193958L;

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public String getId() {
        return id;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public String getValue() {
        return value;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
