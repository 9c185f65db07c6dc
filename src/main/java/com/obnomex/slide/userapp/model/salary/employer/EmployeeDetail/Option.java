/*
 * Holds one numeric value per weekday, which Gson binds from the keys mon through sun, each read
 * and replaced through its own getter and setter.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName("fri")
    @Expose
    private Integer fri;
    @SerializedName("mon")
    @Expose
    private Integer mon;
    @SerializedName("sat")
    @Expose
    private Double sat;
    @SerializedName("sun")
    @Expose
    private Integer sun;
    @SerializedName("thu")
    @Expose
    private Integer thu;
    @SerializedName("tue")
    @Expose
    private Integer tue;
    @SerializedName("wed")
    @Expose
    private Integer wed;

    public Integer getFri() {
        return fri;
    }

    public Integer getMon() {
        return mon;
    }

    public Double getSat() {
        return sat;
    }

    public Integer getSun() {
        return sun;
    }

    public Integer getThu() {
        return thu;
    }

    public Integer getTue() {
        return tue;
    }

    public Integer getWed() {
        return wed;
    }

    public void setFri(Integer fri) {
        this.fri = fri;
    }

    public void setMon(Integer mon) {
        this.mon = mon;
    }

    public void setSat(Double sat) {
        this.sat = sat;
    }

    public void setSun(Integer sun) {
        this.sun = sun;
    }

    public void setThu(Integer thu) {
        this.thu = thu;
    }

    public void setTue(Integer tue) {
        this.tue = tue;
    }

    public void setWed(Integer wed) {
        this.wed = wed;
    }

}
