package com.obnomex.slide.userapp.model.salary.employer.PayComponent;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * One pay component row. It shares its simple name with the Result classes in the Notification and
 * PayRoll packages, so check the import when editing code that uses it.
 */
public class Result {

    @c_2("component_name")
    @a_2
    private String componentName;
    @c_2("component_type")
    @a_2
    private String componentType;
    /**
     * createdAt and createdBy are Strings, but updatedAt, deletedAt and the matching by fields are
     * Object, so these need different handling.
     */
    @c_2("created_at")
    @a_2
    private String createdAt;
    @c_2("created_by")
    @a_2
    private String createdBy;
    @c_2("created_by_name")
    @a_2
    private Object createdByName;
    @c_2("deleted_at")
    @a_2
    private Object deletedAt;
    @c_2("deleted_by")
    @a_2
    private Object deletedBy;
    @c_2("direction")
    @a_2
    private String direction;
    /**
     * id is a String here, unlike the Object id in the notification Result.
     */
    @c_2("id")
    @a_2
    private String id;
    /**
     * isAuto and isRate are Strings while option is a Boolean. Compare the strings rather than
     * casting them, and expect null for any of the three when not set.
     */
    @c_2("is_auto")
    @a_2
    private String isAuto;
    @c_2("is_rate")
    @a_2
    private String isRate;
    @c_2("option")
    @a_2
    private Boolean option;
    @c_2("updated_at")
    @a_2
    private Object updatedAt;
    @c_2("updated_by")
    @a_2
    private Object updatedBy;
    @c_2("wage_type")
    @a_2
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
