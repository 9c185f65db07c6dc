package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one TextCheck object in the model response:
 * keys checked, name.
 */
public class TextCheck {
    @SerializedName("checked")
    @Expose
    private boolean checked;
    @SerializedName("name")
    @Expose
    private String name;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
