/*
 * Holds four strings that Gson fills from the one-letter JSON keys l, m, o and s; MediaUrl reaches
 * this type.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {

    /**
     * Getters and setters take their names from the JSON key letter, not the field, so getL reads
     * the field mapped from l. A key left out of the JSON leaves its field null.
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
