package com.obnomex.slide.userapp.model.bankattribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one ValidationRoot object in the bankattribute response:
 * keys validation.
 */
public class ValidationRoot implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("validation")
    @Expose
    private Validation validation;

    public Validation getValidation() {
        return validation;
    }
}
