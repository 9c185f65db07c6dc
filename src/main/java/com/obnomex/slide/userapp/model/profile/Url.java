/*
 * Holds four string fields bound to the JSON keys l, m, o and s, with plain accessors;
 * PhotoImageUrl and ProfileImageUrl each keep one as their url.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so ProfileImageUrl, which is also Serializable, can carry it through Java
 * serialization.
 */
public class Url implements Serializable {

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
