package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Every field here is kept as a String, including isEncrypted, so the flag is never parsed into a
 * boolean. Callers must compare the text themselves.
 */
public class BorrowerQuestion {

    @a_2
    @c_2("country_language_code")
    private String countryLanguageCode;
    @a_2
    @c_2("field_code")
    private String fieldCode;
    @a_2
    @c_2("field_template")
    private String fieldTemplate;
    @a_2
    @c_2("form_value")
    private String formValue;
    /**
     * Unset fields stay null. Getters return null rather than an empty string.
     */
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("is_encrypted")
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
