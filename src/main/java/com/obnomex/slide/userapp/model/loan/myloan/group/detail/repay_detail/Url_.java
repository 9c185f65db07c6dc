/*
 * Has the same four string fields as Url, under keys l, m, o and s, declared in another order.
 * Gson matches JSON by key, so declaration order does not change what is read.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url_ {
    /**
     * A missing key leaves the field null, and the getter returns it unchecked.
     */
    @SerializedName("m")
    @Expose
    private String m;
    @SerializedName("l")
    @Expose
    private String l;
    @SerializedName("o")
    @Expose
    private String o;
    @SerializedName("s")
    @Expose
    private String s;

    public String getM() {
        return m;
    }

    public String getL() {
        return l;
    }

    public String getO() {
        return o;
    }

    public String getS() {
        return s;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setS(String s) {
        this.s = s;
    }
}
