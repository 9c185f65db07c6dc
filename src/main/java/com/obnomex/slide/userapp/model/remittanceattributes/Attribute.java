/*
 * Describes one attribute definition: a code, display name, description, input type and a
 * selection-only flag. Each is a Gson-bound string with plain accessors.
 */
package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attribute implements Serializable {
    private static final long serialVersionUID = -5133036125005728174L;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Input type is raw text; no set of allowed values is checked here.
     */
    @SerializedName("input_type")
    @Expose
    private String inputType;

    /**
     * Kept as the raw string from JSON rather than a boolean, so callers must compare its text
     * themselves. A missing key leaves it null.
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
