/*
 * Four String fields bound by Gson to the one-letter JSON keys l, m, o and s, each with a getter
 * and setter. ImageUrl holds an instance under its url key, and a missing key leaves the matching
 * field null.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {

    @SerializedName("l")
    @Expose
    private String l;
    @SerializedName("m")
    @Expose
    private String m;
    @SerializedName("o")
    @Expose
    private String o;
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
