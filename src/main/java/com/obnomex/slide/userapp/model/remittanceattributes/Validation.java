package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Validation object in the remittanceattributes response:
 * keys validation.
 */
public class Validation implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("validation")
    @Expose
    private Validation_ validation;

    public Validation_ getValidation() {
        return validation;
    }
}
