/*
 * Pairs one Attribute with a List_ value, both read by Gson from the attribute and list keys;
 * either is null when its key is absent.
 */
package com.obnomex.slide.userapp.model.salary.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {

    @SerializedName("attribute")
    @Expose
    private Attribute attribute;
    @SerializedName("list")
    @Expose
    private List_ list;

    public Attribute getAttribute() {
        return attribute;
    }

    public List_ getList() {
        return list;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public void setList(List_ list) {
        this.list = list;
    }

}
