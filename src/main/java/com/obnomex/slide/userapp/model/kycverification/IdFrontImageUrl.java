/*
 * Gson-mapped pair of a name and a Url_ holder, filled from the id_front_image_url key of Result.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdFrontImageUrl {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Stays null when the url key is absent; Url_ is the holder that is not Serializable.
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
