/*
 * Holds one selectable option of a bank attribute, such as a code with its country and display
 * value, read by Gson from the key in each @SerializedName. It is Serializable together with
 * ValidationRoot, Validation and BankAccount, so a Value and its attached validation rules can
 * pass as a whole through Java serialization.
 */
package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Value object in the bankattribute response:
 * keys code, country_code, country_name, id, option, value.
 */
public class Value implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option")
    @Expose
    private String option;
    private ValidationRoot validation;
    @SerializedName("value")
    @Expose
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public ValidationRoot getValidation() {
        return validation;
    }

    public void setValidation(ValidationRoot validation) {
        this.validation = validation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
