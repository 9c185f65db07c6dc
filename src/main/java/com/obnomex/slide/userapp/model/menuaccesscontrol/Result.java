/*
 * Describes one menu entry of the access response, whose fields Gson binds to the snake-case keys
 * given in each annotation. Most values are strings, but four are declared Object, so their
 * runtime type depends on the incoming JSON. It implements Serializable so that entries can travel
 * inside MenuAccessControl.
 */
package com.obnomex.slide.userapp.model.menuaccesscontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable
{

    /**
     * Because these fields are declared Object, Gson fills them with its generic types, such as a
     * String, a Double for numbers, a list or a map, or null. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("access_type")
    @Expose
    private Object accessType;
    @SerializedName("child")
    @Expose
    private Object child;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * This is held as a string, so ordering by it directly is lexical: "10" sorts before "9".
     * Parse it to an integer to order entries numerically.
     */
    @SerializedName("display_order")
    @Expose
    private String displayOrder;
    @SerializedName("display_type")
    @Expose
    private String displayType;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("parent_id")
    @Expose
    private Object parentId;
    @SerializedName("url")
    @Expose
    private Object url;
    /**
     * A fixed serialVersionUID keeps Java serialization compatible between builds while the fields
     * stay the same. Gson skips static fields by default.
     */
    private final static long serialVersionUID = 9175539361478717814L;

    public Object getAccessType() {
        return accessType;
    }

    public Object getChild() {
        return child;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getParentId() {
        return parentId;
    }

    public Object getUrl() {
        return url;
    }

    public void setAccessType(Object accessType) {
        this.accessType = accessType;
    }

    public void setChild(Object child) {
        this.child = child;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Object parentId) {
        this.parentId = parentId;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

}
