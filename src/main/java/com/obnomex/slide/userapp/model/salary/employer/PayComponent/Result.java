/*
 * Holds one pay component as Gson maps it from JSON. Values sent as text use String, audit fields
 * that may be null or of varying shape use Object, and option is the only Boolean. Each field is
 * filled by its key name and left null when the key is absent, and the setters store values
 * without checks.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("component_name")
    @Expose
    private String componentName;
    @SerializedName("component_type")
    @Expose
    private String componentType;
    /**
     * The timestamp is kept as the server's text; nothing here parses it or checks its format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Typed Object, so a string name arrives as a String and JSON null as null. Other shapes come
     * through as Gson's default maps, lists or Doubles.
     */
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * Free text; this class does not limit it to any fixed set of values.
     */
    @SerializedName("direction")
    @Expose
    private String direction;
    /**
     * Kept as a String, so a numeric JSON id such as 7 is stored as "7" instead of failing to
     * parse.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * is_auto and is_rate are Strings, so a JSON true lands as the text "true" and a JSON 1 as
     * "1". Compare them as strings rather than casting them to Boolean.
     */
    @SerializedName("is_auto")
    @Expose
    private String isAuto;
    @SerializedName("is_rate")
    @Expose
    private String isRate;
    /**
     * A boxed Boolean that is null when missing. Write Boolean.TRUE.equals(getOption()) instead of
     * unboxing it, which would throw NullPointerException.
     */
    @SerializedName("option")
    @Expose
    private Boolean option;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("wage_type")
    @Expose
    private String wageType;

    public String getComponentName() {
        return componentName;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getDirection() {
        return direction;
    }

    public String getId() {
        return id;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public String getIsRate() {
        return isRate;
    }

    public Boolean getOption() {
        return option;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public String getWageType() {
        return wageType;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public void setIsRate(String isRate) {
        this.isRate = isRate;
    }

    public void setOption(Boolean option) {
        this.option = option;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setWageType(String wageType) {
        this.wageType = wageType;
    }

}
