/*
 * Gson model of a logo's image links in four sizes, read from one-letter JSON keys into
 * descriptively named fields, while the getters and setters keep the one-letter names.
 */
package com.obnomex.slide.userapp.model.remittancecompany;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable {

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
     * Changing this value breaks deserializing Url objects saved under the old one.
     */
    private static final long serialVersionUID = 2230554247017000557L;

    /**
     * Returns the field filled from key "l", or null if that key was absent.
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
