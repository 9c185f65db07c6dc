/*
 * Pairs one Attribute with its value lists. The list field's type is this package's List class,
 * not java.util.List.
 */
package com.obnomex.slide.userapp.model.remittanceattributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {
    private static final long serialVersionUID = 3709018381195978998L;
    @SerializedName("attribute")
    @Expose
    private Attribute attribute;
    /**
     * A missing list key leaves this null, so check getList for null before calling its getters.
     */
    @SerializedName("list")
    @Expose
    private List list;

    public Attribute getAttribute() {
        return attribute;
    }

    public List getList() {
        return list;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public void setList(List list) {
        this.list = list;
    }
}
