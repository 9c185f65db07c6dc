package com.obnomex.slide.userapp.model.dynamic_multiple;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one DynamicMultiple object in the dynamic_multiple response:
 * keys label, options.
 */
public class DynamicMultiple {
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("options")
    @Expose
    private ArrayList options;

    public String getLabel() {
        return label;
    }

    public ArrayList getOptions() {
        return options;
    }
}
