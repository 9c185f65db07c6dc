/*
 * Has the same four one-letter string keys as Url and Url_ and is held by IdBackImageUrl; it is
 * not Serializable.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url__ {

    /**
     * Keys must match the reply's letters exactly; an absent or renamed key leaves the field null.
     */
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

    /**
     * Returns the stored value unchanged, null included.
     */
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
