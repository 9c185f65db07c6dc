/*
 * Pairs a name string with a Url______ value, bound by Gson from the "name" and "url" keys; each
 * stays null when its key is missing.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelfieImageUrl_ {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private Url______ url;

    public String getName() {
        return name;
    }

    public Url______ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url______ url) {
        this.url = url;
    }
}
