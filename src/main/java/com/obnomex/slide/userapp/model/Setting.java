/*
 * Stores the fields of one settings or language row with no checks. The language code need not
 * match the language object, and unused fields stay null, 0 or false.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.countrylist.Language;
import com.obnomex.slide.userapp.model.countrylist.Result;

/**
 * One row of the settings and language lists: its label and icon, and for a language row the
 * language, its code and the country it belongs to.
 */
public class Setting {
    /**
     * This Result is the country model imported from countrylist, not one of the other Result
     * classes.
     */
    private Result country;
    /**
     * Defaults to false unless setHaveSwitch(true) is called.
     */
    private boolean haveSwitch;
    private int imgRes;
    private Language lang;
    private String langcode;
    private String name;
    /**
     * A plain int stored as given, not checked against any list size.
     */
    private int pos;

    public Result getCountry() {
        return country;
    }

    public void setCountry(Result country) {
        this.country = country;
    }

    public boolean isHaveSwitch() {
        return haveSwitch;
    }

    public void setHaveSwitch(boolean haveSwitch) {
        this.haveSwitch = haveSwitch;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public Language getLang() {
        return lang;
    }

    public void setLang(Language lang) {
        this.lang = lang;
    }

    public String getLangcode() {
        return langcode;
    }

    public void setLangcode(String langcode) {
        this.langcode = langcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
