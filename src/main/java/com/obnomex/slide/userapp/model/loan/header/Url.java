/*
 * Holds four strings read from the JSON keys l, m, o and s, with plain getters and setters.
 * SelfieImageUrl uses this class, while Url_ and Url__ have the same fields and serve the front
 * and back ID images.
 */
package com.obnomex.slide.userapp.model.loan.header;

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
