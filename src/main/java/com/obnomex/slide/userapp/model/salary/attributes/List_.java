package com.obnomex.slide.userapp.model.salary.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one List_ object in the attributes response:
 * keys none.
 */
public class List_ implements Serializable {
    @SerializedName("none")
    @Expose
    private List<None> none;

    public List<None> getNone() {
        return none;
    }
}
