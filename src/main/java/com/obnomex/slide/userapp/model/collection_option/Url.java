/*
 * Holds four strings read from the JSON keys l, o, m and s, each with a matching getter and
 * setter, and is reached through ImageUrl's url key.
 */
package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable {


    private static final long serialVersionUID = -3195464591466677127L;

    /**
     * Each field name here equals its JSON key, so the SerializedName annotations change no
     * mapping.
     */
    @SerializedName("l")
    @Expose
    private String l;

    @SerializedName("o")
    @Expose
    private String o;

    @SerializedName("m")
    @Expose
    private String m;

    @SerializedName("s")
    @Expose
    private String s;

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public String getO() {
        return o;
    }

    public String getS() {
        return s;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setS(String s) {
        this.s = s;
    }
}
