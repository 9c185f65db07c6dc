package com.obnomex.slide.userapp.model.province;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.io.Serializable;

/**
 * Holds a single province's code and name, despite the List in its name; Result keeps a list of
 * these.
 */
public class ProvinceList implements Serializable {
    private static final long serialVersionUID = -6066276891843003685L;

    @a_2
    @c_2("code")
    private String code;

    @a_2
    @c_2("created_at")
    private String createdAt;

    /**
     * deletedAt and updatedAt are typed as Object and accept any value type. createdAt is a plain
     * String and is not parsed here.
     */
    @a_2
    @c_2("deleted_at")
    private Object deletedAt;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("updated_at")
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
