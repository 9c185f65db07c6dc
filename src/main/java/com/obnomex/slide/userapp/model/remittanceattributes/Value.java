/*
 * Describes one attribute value of a remittanceattributes response, with code, id, value, a
 * free-form option and nested Validation rules. It is Serializable, and so are Validation and the
 * classes it holds.
 */
package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Value object in the remittanceattributes response:
 * keys code, id, option, validation, value.
 */
public class Value implements Serializable {
    /**
     * The fixed version id lets a serialized instance be read back as long as later field changes
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option")
    @Expose
    private Object option;
    @SerializedName("validation")
    @Expose
    private Validation validation;
    @SerializedName("value")
    @Expose
    private String value;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public Object getOption() {
        return option;
    }

    public Validation getValidation() {
        return validation;
    }

    /**
     * This is the only setter here, so validation is the one field a caller can replace after
     * parsing.
     */
    public void setValidation(Validation validation) {
        this.validation = validation;
    }

    public String getValue() {
        return value;
    }
}
