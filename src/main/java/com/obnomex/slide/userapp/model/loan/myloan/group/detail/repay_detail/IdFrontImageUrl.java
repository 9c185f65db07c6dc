/*
 * Maps an id_front_image_url JSON object to a name string and a url object bound to the Url_
 * class.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdFrontImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed Url_, unlike the Url__ in IdBackImageUrl, so the two nested url objects are distinct
     * types and cannot be assigned to each other.
     */
    @SerializedName("url")
    @Expose
    private Url_ url;

    public String getName() {
        return name;
    }

    public Url_ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url_ url) {
        this.url = url;
    }
}
