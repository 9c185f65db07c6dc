/*
 * Carries four strings that Gson reads from the single-letter keys "l", "m", "o" and "s", each
 * mapped by @SerializedName to a field of the same name. Any key missing from the JSON leaves its
 * field, and so its getter, returning null, so callers that pick one of the four should check it
 * or fall back to another.
 */
package com.obnomex.slide.userapp.model.medialisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {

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

    public void setL(String l) {
        this.l = l;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

}
