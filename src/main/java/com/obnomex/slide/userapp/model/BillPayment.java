/*
 * Describes one bill payment option: its name, an image given as a resource id or as an image URL,
 * a hint id, a position, and the biller-config Result behind it. The int fields default to 0 and
 * the others to null until set. Nothing checks which of the two image sources is filled in.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.billerconfig.Result;

public class BillPayment {

    public static final String OBJ_NAME="BillPayment";

    private int imgResourceId,position;
    private String name,imageurl,hintID;
    private Result billData;


    public Result getBillData() {
        return billData;
    }

    public String getHintID() {
        return hintID;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setBillData(Result billData) {
        this.billData = billData;
    }

    public void setHintID(String hintID) {
        this.hintID = hintID;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
