/*
 * Holds one borrower question as Gson reads it from JSON, each field filled from the snake_case
 * key named in its @SerializedName. Every value, including the id and the encryption flag, stays a
 * String, so nothing here parses numbers or booleans, and a key missing from the JSON leaves its
 * field null.
 */
package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BorrowerQuestion {

    @Expose
    @SerializedName("country_language_code")
    private String countryLanguageCode;
    @Expose
    @SerializedName("field_code")
    private String fieldCode;
    @Expose
    @SerializedName("field_template")
    private String fieldTemplate;
    @Expose
    @SerializedName("form_value")
    private String formValue;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Kept as the raw text of the "is_encrypted" key, so callers must compare the string
     * themselves and check for null, because nothing here supplies a default.
     */
    @Expose
    @SerializedName("is_encrypted")
    private String isEncrypted;

    public String getCountryLanguageCode() {
        return countryLanguageCode;
    }

    public void setCountryLanguageCode(String countryLanguageCode) {
        this.countryLanguageCode = countryLanguageCode;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldTemplate() {
        return fieldTemplate;
    }

    public void setFieldTemplate(String fieldTemplate) {
        this.fieldTemplate = fieldTemplate;
    }

    public String getFormValue() {
        return formValue;
    }

    public void setFormValue(String formValue) {
        this.formValue = formValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(String isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

}
