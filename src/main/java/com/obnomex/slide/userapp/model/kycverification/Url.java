/*
 * Four Gson-mapped string slots under one-letter JSON keys. The class is Serializable so that
 * PhotoImageUrl, which holds one, can be serialized.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable {
    /**
     * A fixed version id; changing it makes Url objects serialized earlier unreadable.
     */
    private static final long serialVersionUID = 6878581580813645895L;

    /**
     * Each field's JSON key is its own letter, and any key missing from the reply leaves that
     * field null.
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
