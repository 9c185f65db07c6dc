/*
 * Holds four strings that Gson binds to the JSON keys l, m, o and s. Values are read and written
 * through plain getters and setters. There are also with-methods that set one value and return the
 * same instance, so setup can be chained, e.g. new Url().withL(a).withS(b).
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {

    /**
     * Field names match their keys exactly, and any field is null when its key is absent.
     */
    @Expose
    @SerializedName("l")
    private String l;
    @Expose
    @SerializedName("m")
    private String m;
    @Expose
    @SerializedName("o")
    private String o;
    @Expose
    @SerializedName("s")
    private String s;

    /**
     * 
     * @return
     *     The l
     */
    public String getL() {
        return l;
    }

    /**
     * 
     * @return
     *     The m
     */
    public String getM() {
        return m;
    }

    /**
     * 
     * @return
     *     The o
     */
    public String getO() {
        return o;
    }

    /**
     * 
     * @return
     *     The s
     */
    public String getS() {
        return s;
    }

    /**
     * 
     * @param l
     *     The l
     */
    public void setL(String l) {
        this.l = l;
    }

    /**
     * 
     * @param m
     *     The m
     */
    public void setM(String m) {
        this.m = m;
    }

    /**
     * 
     * @param o
     *     The o
     */
    public void setO(String o) {
        this.o = o;
    }

    /**
     * 
     * @param s
     *     The s
     */
    public void setS(String s) {
        this.s = s;
    }

    /**
     * Returns this object, not a copy, so every call in a chain edits one instance.
     */
    public Url withL(String l) {
        this.l = l;
        return this;
    }

    public Url withM(String m) {
        this.m = m;
        return this;
    }

    public Url withO(String o) {
        this.o = o;
        return this;
    }

    public Url withS(String s) {
        this.s = s;
        return this;
    }

}
