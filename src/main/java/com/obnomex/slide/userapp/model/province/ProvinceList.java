/*
 * One province row with its code, its name and its creation, update and deletion timestamps,
 * carried in the provinceList of a Result.
 */
package com.obnomex.slide.userapp.model.province;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProvinceList implements Serializable {
    private static final long serialVersionUID = -6066276891843003685L;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The timestamp is kept as the raw string; nothing here parses it or applies a time zone.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * deletedAt and updatedAt are typed Object while createdAt is a String, so these two may hold
     * null or any JSON value and need a type check before a cast.
     */
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public String getName() {
        return name;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

}
