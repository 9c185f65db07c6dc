/*
 * Holds one earning pay line that Gson parses from a JSON object, binding each field to the
 * snake_case key named in its @SerializedName and exposing it through a getter and setter. Its
 * keys and types match Deductible one for one, so an item from either list can be handled the same
 * way. All nine fields are Object, so under Gson defaults each one holds a String, Double,
 * Boolean, map, list or null, depending on what the JSON carried.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Earning {

    @SerializedName("amount")
    @Expose
    private Object amount;
    @SerializedName("component_type")
    @Expose
    private Object componentType;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("direction")
    @Expose
    private Object direction;
    @SerializedName("duration")
    @Expose
    private Object duration;
    @SerializedName("is_auto")
    @Expose
    private Object isAuto;
    @SerializedName("is_rate")
    @Expose
    private Object isRate;
    @SerializedName("rate_payout")
    @Expose
    private Object ratePayout;
    @SerializedName("wage_type")
    @Expose
    private Object wageType;

    public Object getAmount() {
        return amount;
    }

    public Object getComponentType() {
        return componentType;
    }

    public Object getDescription() {
        return description;
    }

    public Object getDirection() {
        return direction;
    }

    public Object getDuration() {
        return duration;
    }

    public Object getIsAuto() {
        return isAuto;
    }

    public Object getIsRate() {
        return isRate;
    }

    public Object getRatePayout() {
        return ratePayout;
    }

    public Object getWageType() {
        return wageType;
    }

    public void setAmount(Object amount) {
        this.amount = amount;
    }

    public void setComponentType(Object componentType) {
        this.componentType = componentType;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setDirection(Object direction) {
        this.direction = direction;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public void setIsAuto(Object isAuto) {
        this.isAuto = isAuto;
    }

    public void setIsRate(Object isRate) {
        this.isRate = isRate;
    }

    public void setRatePayout(Object ratePayout) {
        this.ratePayout = ratePayout;
    }

    public void setWageType(Object wageType) {
        this.wageType = wageType;
    }

}
