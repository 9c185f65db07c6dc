/*
 * Holds a name and value pair from the myloan response together with a rating number and a flag.
 * It has setters as well as getters, so an object can be filled from JSON by Gson or built by
 * hand.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one AboutOrganiser object in the myloan response:
 * keys name, ratbar_num, show_rating_bar, value.
 */
public class AboutOrganiser {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Primitive float, so an absent key gives 0. The class does not tie it to showRatingBar, which
     * is a separate flag that defaults to false.
     */
    @SerializedName("ratbar_num")
    @Expose
    private float ratbarNum;
    @SerializedName("show_rating_bar")
    @Expose
    private boolean showRatingBar;
    @SerializedName("value")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRatbarNum() {
        return ratbarNum;
    }

    public void setRatbarNum(float ratbarNum) {
        this.ratbarNum = ratbarNum;
    }

    public boolean isShowRatingBar() {
        return showRatingBar;
    }

    public void setShowRatingBar(boolean showRatingBar) {
        this.showRatingBar = showRatingBar;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
