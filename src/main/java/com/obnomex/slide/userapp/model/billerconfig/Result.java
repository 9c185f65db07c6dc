/*
 * One top-level entry of BillerConfig's result list, with its own code, id, name and logo plus the
 * Biller entries grouped under it. Each Biller carries its own products, so the data forms a tree
 * from BillerConfig through Result and Biller down to Product. All fields come from Gson through
 * the @SerializedName keys.
 */
package com.obnomex.slide.userapp.model.billerconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

    @SerializedName("biller")
    @Expose
    private List<Biller> biller = new ArrayList<>();
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("logo_image_name")
    @Expose
    private LogoImageName logoImageName;
    @SerializedName("name")
    @Expose
    private String name;

    public List<Biller> getBiller() {
        return biller;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public LogoImageName getLogoImageName() {
        return logoImageName;
    }

    public String getName() {
        return name;
    }

    public void setBiller(List<Biller> biller) {
        this.biller = biller;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoImageName(LogoImageName logoImageName) {
        this.logoImageName = logoImageName;
    }

    public void setName(String name) {
        this.name = name;
    }

}
