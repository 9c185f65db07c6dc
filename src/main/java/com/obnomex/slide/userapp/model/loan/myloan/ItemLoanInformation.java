/*
 * Holds one loan information record as plain mutable data: descriptive text such as area, borrower
 * story and short description, sector and category values, audit fields and two status flags.
 * Getters return what the setters stored, with no checks and no derived values.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

public class ItemLoanInformation {

    private String area;
    private String borrower_story;
    /**
     * Audit timestamps are raw strings with no parsing, so ordering records by them needs a parse
     * by the caller.
     */
    private String created_at;
    private String created_by;
    private String created_by_name;
    private String deleted_at;
    private String deleted_by;
    /**
     * fully_filled and is_empty are primitive booleans, so both read false when unset; nothing
     * here derives them from the text fields, so is_empty can be false while every string is still
     * null.
     */
    private boolean fully_filled;
    private String id;
    private boolean is_empty;
    private String loan_category_id;
    private String loan_information_type;
    /**
     * Sector and sub-sector are plain strings here, unlike the lookup objects in
     * ExchangeRateListing's info record, so no id or country code comes with them.
     */
    private String loan_sector;
    private String loan_sub_sector;
    /**
     * reference_id is text, and nothing in this class resolves or checks what it refers to.
     */
    private String reference_id;
    private String short_description;
    private String updated_at;
    private String updated_by;
    private String updated_by_name;

    public String getArea() {
        return area;
    }

    public String getBorrower_story() {
        return borrower_story;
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

    public String getLoan_category_id() {
        return loan_category_id;
    }

    public String getLoan_information_type() {
        return loan_information_type;
    }

    public String getLoan_sector() {
        return loan_sector;
    }

    public String getLoan_sub_sector() {
        return loan_sub_sector;
    }

    public String getReference_id() {
        return reference_id;
    }

    public String getShort_description() {
        return short_description;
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

    public boolean isFully_filled() {
        return fully_filled;
    }

    /**
     * Returns the is_empty flag; this method name matches the field exactly, while the other flag
     * uses the isFully_filled form.
     */
    public boolean is_empty() {
        return is_empty;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBorrower_story(String borrower_story) {
        this.borrower_story = borrower_story;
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

    /**
     * Sets only the flag; no text field is inspected to confirm the record is complete.
     */
    public void setFully_filled(boolean fully_filled) {
        this.fully_filled = fully_filled;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets only the flag; no other field changes when a record is marked empty or not.
     */
    public void setIs_empty(boolean is_empty) {
        this.is_empty = is_empty;
    }

    public void setLoan_category_id(String loan_category_id) {
        this.loan_category_id = loan_category_id;
    }

    public void setLoan_information_type(String loan_information_type) {
        this.loan_information_type = loan_information_type;
    }

    public void setLoan_sector(String loan_sector) {
        this.loan_sector = loan_sector;
    }

    public void setLoan_sub_sector(String loan_sub_sector) {
        this.loan_sub_sector = loan_sub_sector;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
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

}
