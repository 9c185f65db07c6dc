/*
 * Has the same name and url shape as IdBackImageUrl, decoded by Gson, but its url field is typed
 * Url________; a missing url key leaves getUrl returning null.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBackImageUrl_ {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private Url________ url;

    public String getName() {
        return name;
    }

    public Url________ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url________ url) {
        this.url = url;
    }

}
