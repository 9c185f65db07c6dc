/*
 * Holds up to four URLs for one image, read from the short JSON keys l, m, o and s.
 */
package com.obnomex.slide.userapp.model.newuserlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable{
    private static final long serialVersionUID = -5940784364609056971L;
    /**
     * Any key missing from the JSON leaves its field null.
     */
    @SerializedName("l")
    @Expose
    private String large;
    @SerializedName("m")
    @Expose
    private String medium;
    @SerializedName("o")
    @Expose
    private String original;
    @SerializedName("s")
    @Expose
    private String small;

    /**
     * Getter and setter names follow the JSON keys, not the field names: getL returns large, getM
     * returns medium, getO returns original and getS returns small.
     */
    public String getL() {
        return large;
    }

    public String getM() {
        return medium;
    }

    public String getO() {
        return original;
    }

    public String getS() {
        return small;
    }

    public void setL(String large) {
        this.large = large;
    }

    public void setM(String medium) {
        this.medium = medium;
    }

    public void setO(String original) {
        this.original = original;
    }

    public void setS(String small) {
        this.small = small;
    }

}
