/*
 * Maps an id_back_image_url JSON object to a name string and a url object bound to the Url__
 * class.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBackImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed Url__, unlike the Url_ in IdFrontImageUrl, so the two nested url objects are distinct
     * types and cannot be assigned to each other.
     */
    @SerializedName("url")
    @Expose
    private Url__ url;

    public String getName() {
        return name;
    }

    public Url__ getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url__ url) {
        this.url = url;
    }
}
