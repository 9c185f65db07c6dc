/*
 * Four strings read from the JSON keys l, m, o and s, reached through Logo's url object.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url_ {

    /**
     * Each accessor takes its letter from the key, so setO writes the field Gson fills from o; any
     * missing key leaves that field null.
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
