package com.obnomex.slide.userapp.model.loan.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one List object in the attributes response:
 * keys none.
 */
public class List {
    @SerializedName("none")
    @Expose
    private java.util.List<CommonResult.ListBean.NoneBean> none;

    public java.util.List<CommonResult.ListBean.NoneBean> getNone() {
        return none;
    }
}
