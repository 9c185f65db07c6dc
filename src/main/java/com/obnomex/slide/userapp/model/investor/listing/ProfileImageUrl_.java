package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same four keys as Url and Url_, but a separate type. Gson builds whichever class the declaring
 * field names, so these classes are not interchangeable. Any key not sent stays null.
 */
public class ProfileImageUrl_ {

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
     * The l
     */
    public String getL() {
        return l;
    }

    /**
     *
     * @return
     * The m
     */
    public String getM() {
        return m;
    }

    /**
     *
     * @return
     * The o
     */
    public String getO() {
        return o;
    }

    /**
     *
     * @return
     * The s
     */
    public String getS() {
        return s;
    }

    /**
     *
     * @param l
     * The l
     */
    public void setL(String l) {
        this.l = l;
    }

    /**
     *
     * @param m
     * The m
     */
    public void setM(String m) {
        this.m = m;
    }

    /**
     *
     * @param o
     * The o
     */
    public void setO(String o) {
        this.o = o;
    }

    /**
     *
     * @param s
     * The s
     */
    public void setS(String s) {
        this.s = s;
    }

}
