package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one TransactionItem object in the model response:
 * keys color, created_at, currency, currency_code, date, day, desc, id ....
 */
public class TransactionItem {
    @SerializedName("color")
    @Expose
    private int color;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_ori")
    @Expose
    private String id_ori;
    @SerializedName("module")
    @Expose
    private String module;
    @SerializedName("module_code")
    @Expose
    private String moduleCode;
    @SerializedName("month")
    @Expose
    private String month;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("status_color")
    @Expose
    private int statusColor;
    @SerializedName("this_country_currency")
    @Expose
    private ThisCountryCurrency thisCountryCurrency;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("type_code")
    @Expose
    private String typeCode;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("year")
    @Expose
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public ThisCountryCurrency getThisCountryCurrency() {
        return thisCountryCurrency;
    }

    public void setThisCountryCurrency(ThisCountryCurrency thisCountryCurrency) {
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
