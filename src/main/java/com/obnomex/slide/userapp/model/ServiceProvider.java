package com.obnomex.slide.userapp.model;

/**
 * One bill service provider or bill type in the bill form: name, type and icon.
 */
public class ServiceProvider {
    private int imgResourceId;
    private String imgurl;
    private String name;
    private int type;

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
