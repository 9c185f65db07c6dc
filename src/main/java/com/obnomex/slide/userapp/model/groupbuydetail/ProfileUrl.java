package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ProfileUrl object in the groupbuydetail response:
 * keys o.
 */
public class ProfileUrl {
    @SerializedName("o")
    @Expose
    private String o;

    public String getO() {
        return o;
    }
}
