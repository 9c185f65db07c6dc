package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Validation object in the bankattribute response:
 * keys validation.
 */
public class Validation {
    @SerializedName("validation")
    @Expose
    private Validation_ validation;

    public Validation_ getValidation() {
        return validation;
    }
}
