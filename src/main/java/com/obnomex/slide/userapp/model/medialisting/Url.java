package com.obnomex.slide.userapp.model.medialisting;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * All four fields are plain strings with matching getters and setters. None is checked, converted
 * or given a default, so each stays null until set.
 */
public class Url {

    @a_2
    @c_2("l")
    private String l;
    @a_2
    @c_2("m")
    private String m;
    @a_2
    @c_2("o")
    private String o;
    @a_2
    @c_2("s")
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
