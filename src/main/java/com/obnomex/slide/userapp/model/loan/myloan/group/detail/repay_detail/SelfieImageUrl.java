/*
 * Pairs a name string with a nested Url object read from the url key, so callers reach its strings
 * through getUrl and must null-check the result when the key is absent.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelfieImageUrl {
    @SerializedName("url")
    @Expose
    private Url url;
    @SerializedName("name")
    @Expose
    private String name;

    public Url getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
