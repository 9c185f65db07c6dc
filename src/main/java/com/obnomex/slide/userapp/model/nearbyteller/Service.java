/*
 * Describes one service a teller offers: its currency codes, minimum fee and percentage fee, plus
 * bookkeeping fields for who created, updated or deleted the record and when. The no-argument
 * constructor leaves every field null, to be filled through the setters. The five-argument
 * constructor fills the service and fee fields and sets every bookkeeping field to an empty
 * string. The class implements Serializable, which ServiceList needs for its List<Service> to be
 * written out.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import java.io.Serializable;

public class Service implements Serializable{
    private String id;
    private String created_at;
    private String created_by;
    private String updated_at;
    private String updated_by;
    private String deleted_at;
    private String deleted_by;
    private String created_by_name;
    private String user_profile_id;
    private String service;
    private String country_currency_code;
    private String currency_code;
    /**
     * Fees are text, so min_fee and percentage_fee must be parsed before use. Nothing here says
     * how the two fees combine.
     */
    private String min_fee;
    private String percentage_fee;

    public Service() {
    }

    public String getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public String getUser_profile_id() {
        return user_profile_id;
    }

    public String getService() {
        return service;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    /**
     * The accessor name differs from its field: getCurrency and setCurrency read and write
     * currency_code. Code that expects a getCurrency_code method will not find one here.
     */
    public String getCurrency() {
        return currency_code;
    }

    public String getMin_fee() {
        return min_fee;
    }

    public String getPercentage_fee() {
        return percentage_fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDeleted_by(String deleted_by) {
        this.deleted_by = deleted_by;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public void setUser_profile_id(String user_profile_id) {
        this.user_profile_id = user_profile_id;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public void setCurrency(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setMin_fee(String min_fee) {
        this.min_fee = min_fee;
    }

    public void setPercentage_fee(String percentage_fee) {
        this.percentage_fee = percentage_fee;
    }

    /**
     * The argument order differs from the field order, with currency_code last. For example, new
     * Service(a, b, c, d, e) stores b as country_currency_code and e as currency_code, which
     * getCurrency() reads back. Swapping those two strings still compiles without error.
     */
    public Service(String service,String country_currency_code,String min_fee,String percentage_fee,String currency_code) {
        // The bookkeeping fields become empty strings, not null, so code that reads them on an
        // object built this way gets "" where the no-argument constructor would give null.
        id = "";
        created_at = "";
        created_by = "";
        updated_at = "";
        updated_by = "";
        deleted_at = "";
        deleted_by = "";
        created_by_name = "";
        user_profile_id = "";
        this.currency_code = currency_code;
        this.service = service;
        this.country_currency_code = country_currency_code;
        this.min_fee = min_fee;
        this.percentage_fee = percentage_fee;
    }
}
