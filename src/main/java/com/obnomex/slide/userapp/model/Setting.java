package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.countrylist.Language;
import com.obnomex.slide.userapp.model.countrylist.Result;

/**
 * Gson model of one Setting object in the model response:
 * keys country, have_switch, img_res, lang, langcode, name, pos.
 */
public class Setting {
    @SerializedName("country")
    @Expose
    private Result country;
    @SerializedName("have_switch")
    @Expose
    private boolean haveSwitch;
    @SerializedName("img_res")
    @Expose
    private int imgRes;
    @SerializedName("lang")
    @Expose
    private Language lang;
    @SerializedName("langcode")
    @Expose
    private String langcode;
    @SerializedName("name")
    @Expose
    public Object name;
    @SerializedName("pos")
    @Expose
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

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
