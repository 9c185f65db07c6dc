package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one modelTwo object in the model response:
 * keys left, right.
 */
public class modelTwo {
    @SerializedName("left")
    @Expose
    private String left;
    @SerializedName("right")
    @Expose
    private String right;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }
}
