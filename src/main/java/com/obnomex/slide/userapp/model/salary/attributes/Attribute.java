/*
 * Describes one attribute definition as five strings read by Gson. It is Serializable so it can
 * travel inside a serialized Attributes response.
 */
package com.obnomex.slide.userapp.model.salary.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape. Adding or renaming
 * a field therefore breaks reading objects that were serialized before the change.
 */
public class Attribute implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("input_type")
    @Expose
    private String inputType;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A string, not a boolean, so any comparison against it is left to the caller; a missing key
     * leaves it null.
     */
    @SerializedName("selection_only")
    @Expose
    private String selectionOnly;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getInputType() {
        return inputType;
    }

    public String getName() {
        return name;
    }

    public String getSelectionOnly() {
        return selectionOnly;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectionOnly(String selectionOnly) {
        this.selectionOnly = selectionOnly;
    }

}
