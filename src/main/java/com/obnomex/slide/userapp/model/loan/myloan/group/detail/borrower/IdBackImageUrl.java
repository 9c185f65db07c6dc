/*
 * Pairs a name string with a nested url object, both decoded by Gson from the name and url keys;
 * its url is typed Url____, whereas IdBackImageUrl_ uses Url________.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBackImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private Url____ url;

    public String getName() {
        return name;
    }

    public Url____ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url____ url) {
        this.url = url;
    }

}
