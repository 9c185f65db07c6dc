/*
 * Describes one entry of a billerconfig Result's "biller" list: code, id, name, a LogoImageName_
 * logo record and a list of Product entries, mapped from snake_case JSON keys by Gson.
 */
package com.obnomex.slide.userapp.model.billerconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Biller {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("logo_image_name")
    @Expose
    private LogoImageName_ logoImageName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("product")
    @Expose
    private List<Product> product = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public LogoImageName_ getLogoImageName() {
        return logoImageName;
    }

    public String getName() {
        return name;
    }

    public List<Product> getProduct() {
        return product;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoImageName(LogoImageName_ logoImageName) {
        this.logoImageName = logoImageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

}
