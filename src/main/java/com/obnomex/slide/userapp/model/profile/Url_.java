/*
 * Has the same four string fields and JSON keys (l, m, o and s) as Url but is not Serializable;
 * IdFrontImageUrl keeps one as its url.
 */
package com.obnomex.slide.userapp.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url_ {
    /**
     * A missing key leaves its field null; nothing here falls back to one of the other three
     * values.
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
