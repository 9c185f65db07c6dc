package com.obnomex.slide.userapp.model.salary.employer.PaySalary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Item object in the PaySalary response:
 * keys description, name.
 */
public class Item {
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("name")
    @Expose
    private String name;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
