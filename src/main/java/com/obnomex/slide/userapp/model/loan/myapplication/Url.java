package com.obnomex.slide.userapp.model.loan.myapplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Url object in the myapplication response:
 * keys m, s.
 */
public class Url {
    @SerializedName("m")
    @Expose
    private String m;
    @SerializedName("s")
    @Expose
    private String s;

    public String getM() {
        return m;
    }

    public String getS() {
        return s;
    }
}
