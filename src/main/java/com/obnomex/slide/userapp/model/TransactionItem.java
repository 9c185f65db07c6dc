/*
 * Stores one history row as independent fields filled through setters. Nothing links them: the
 * date parts, the creation time, the text value and the currency fields are each kept as set, so
 * callers must keep them consistent. Unset strings are null and unset ints are 0.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.countrycurrency.Result;

/**
 * One row of the transaction history, with what the receipt screen shows for it.
 */
public class TransactionItem {
    /**
     * This colour and statusColor are separate ints, and setting one leaves the other unchanged.
     */
    private int color;
    /**
     * Held apart from date, day, month and year, and none of them is parsed from the others.
     */
    private String createdAt;
    private String currency;
    private String currencyCode;
    private String date;
    private String day;
    private String desc;
    /**
     * id and id_ori are separate identifiers, and setting one does not touch the other.
     */
    private String id;
    private String id_ori;
    private String module;
    private String moduleCode;
    private String month;
    private String name;
    private int statusColor;
    /**
     * This Result is the one imported from countrycurrency. It holds a currency record alongside
     * the plain currency and currencyCode strings.
     */
    private Result thisCountryCurrency;
    /**
     * The int type and the String typeCode are stored apart and never converted into each other.
     */
    private int type;
    private String typeCode;
    /**
     * The amount stays text, so any arithmetic needs parsing outside this class.
     */
    private String value;
    private String year;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_ori() {
        return id_ori;
    }

    public void setId_ori(String id_ori) {
        this.id_ori = id_ori;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public Result getThisCountryCurrency() {
        return thisCountryCurrency;
    }

    public void setThisCountryCurrency(Result thisCountryCurrency) {
        this.thisCountryCurrency = thisCountryCurrency;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
