/*
 * Holds one attribute record as a flat bean of string fields: the attribute's code, id and name,
 * its value and value id each with an extra variant, a reference id, a separate value field and
 * audit stamps. The fields are independent, with no constructor, validation or derived getter, so
 * each getter returns whatever a mapper or setter stored.
 */
package com.obnomex.slide.userapp.model.loan;

public class LoanAttribute {
    private String attribute_code;
    private String attribute_id;
    private String attribute_name;
    /**
     * attribute_value and attribute_value_id are kept apart, so one can be set while the other is
     * null; nothing ties a value to its id.
     */
    private String attribute_value;
    /**
     * The _extra fields form a second, independent pair beside the main value and value id;
     * neither pair is ever filled from the other.
     */
    private String attribute_value_extra;
    private String attribute_value_id;
    private String attribute_value_id_extra;
    /**
     * The audit fields are plain strings: timestamps are not parsed, and created_by_name and
     * updated_by_name are stored beside the ids rather than looked up from them.
     */
    private String created_at;
    private String created_by;
    private String created_by_name;
    private String deleted_at;
    private String deleted_by;
    private String id;
    /**
     * An opaque string link to another record; nothing in this class resolves or checks it.
     */
    private String reference_id;
    private String updated_at;
    private String updated_by;
    private String updated_by_name;
    /**
     * value is separate from attribute_value; setValue does not touch attribute_value, so code
     * reading one field does not see changes made through the other.
     */
    private String value;

    public String getAttribute_code() {
        return attribute_code;
    }

    public String getAttribute_id() {
        return attribute_id;
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public String getAttribute_value() {
        return attribute_value;
    }

    public String getAttribute_value_extra() {
        return attribute_value_extra;
    }

    public String getAttribute_value_id() {
        return attribute_value_id;
    }

    public String getAttribute_value_id_extra() {
        return attribute_value_id_extra;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public String getId() {
        return id;
    }

    public String getReference_id() {
        return reference_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getUpdated_by_name() {
        return updated_by_name;
    }

    public String getValue() {
        return value;
    }

    public void setAttribute_code(String attribute_code) {
        this.attribute_code = attribute_code;
    }

    public void setAttribute_id(String attribute_id) {
        this.attribute_id = attribute_id;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
    }

    public void setAttribute_value(String attribute_value) {
        this.attribute_value = attribute_value;
    }

    public void setAttribute_value_extra(String attribute_value_extra) {
        this.attribute_value_extra = attribute_value_extra;
    }

    public void setAttribute_value_id(String attribute_value_id) {
        this.attribute_value_id = attribute_value_id;
    }

    public void setAttribute_value_id_extra(String attribute_value_id_extra) {
        this.attribute_value_id_extra = attribute_value_id_extra;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDeleted_by(String deleted_by) {
        this.deleted_by = deleted_by;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setUpdated_by_name(String updated_by_name) {
        this.updated_by_name = updated_by_name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
