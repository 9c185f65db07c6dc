/*
 * Holds a loan organizer's profile as a plain data object: private fields, each with a getter and
 * setter that store or return the value unchanged, with no checks or logic. Both
 * LoanOverView.ResultBean and MyApplication.ResultBean hold one of these, so a change here reaches
 * both responses. The snake_case field names are the keys a field-based mapper such as Gson, which
 * LoanOverView uses, matches against, so renaming a field changes which input key fills it.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

import com.obnomex.slide.userapp.model.loan.LoanAttribute;

import java.util.List;

/**
 * Nothing is filled in by a constructor, so every object field starts as null and fully_filled
 * starts as false until a setter or the mapper assigns them.
 */
public class LoanOriganizer {
    private String alias;
    private CorporateInfo corporate_info;
    private String country_currency_code;
    private String created_by_name;
    private String id;
    /**
     * Stays null, not an empty list, when no value is supplied, so callers that loop over it must
     * check for null first.
     */
    private List<LoanAttribute> loan_organizer_attributes;
    private String loan_organizer_mission;
    private String loan_organizer_story;
    /**
     * The accessors for this field sit among the field declarations; Java ignores member order, so
     * the fields below belong to the same object.
     */
    private PerformanceMetrics performance_metrics;

    /**
     * Stores the given reference as is; passing null clears the metrics.
     */
    public void setPerformance_metrics(PerformanceMetrics performance_metrics) {
        this.performance_metrics = performance_metrics;
    }

    public PerformanceMetrics getPerformance_metrics() {

        return performance_metrics;
    }

    /**
     * Declared after the performance accessors but mapped and stored like every other field.
     */
    private String service_provider_id;
    private String reason_for_collaboration;
    private TermsAndConditionUrl terms_and_condition_url;
    private String timezone;
    /**
     * A primitive boolean, so a missing value reads as false rather than null; there is no way to
     * tell "absent" from "false".
     */
    private boolean fully_filled;


    /**
     * Uses the "is" prefix that bean conventions expect for a primitive boolean getter.
     */
    public boolean isFully_filled() {
        return fully_filled;
    }

    public void setFully_filled(boolean fully_filled) {
        this.fully_filled = fully_filled;
    }

    public String getReason_for_collaboration() {
        return reason_for_collaboration;
    }

    public void setReason_for_collaboration(String reason_for_collaboration) {
        this.reason_for_collaboration = reason_for_collaboration;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public CorporateInfo getCorporate_info() {
        return corporate_info;
    }

    public void setCorporate_info(CorporateInfo corporate_info) {
        this.corporate_info = corporate_info;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list
     * also change this object's state.
     */
    public List<LoanAttribute> getLoan_organizer_attributes() {
        return loan_organizer_attributes;
    }

    /**
     * Keeps the caller's list reference; later edits to that list by the caller show up here.
     */
    public void setLoan_organizer_attributes(List<LoanAttribute> loan_organizer_attributes) {
        this.loan_organizer_attributes = loan_organizer_attributes;
    }

    public String getLoan_organizer_mission() {
        return loan_organizer_mission;
    }

    public void setLoan_organizer_mission(String loan_organizer_mission) {
        this.loan_organizer_mission = loan_organizer_mission;
    }

    public String getLoan_organizer_story() {
        return loan_organizer_story;
    }

    public void setLoan_organizer_story(String loan_organizer_story) {
        this.loan_organizer_story = loan_organizer_story;
    }

    public String getService_provider_id() {
        return service_provider_id;
    }

    public void setService_provider_id(String service_provider_id) {
        this.service_provider_id = service_provider_id;
    }

    public TermsAndConditionUrl getTerms_and_condition_url() {
        return terms_and_condition_url;
    }

    public void setTerms_and_condition_url(TermsAndConditionUrl terms_and_condition_url) {
        this.terms_and_condition_url = terms_and_condition_url;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }


}
