/*
 * Pairs an image name with a Url holding four string variants under the keys l, m, o and s;
 * Product reaches it through getImageUrl().
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUrl {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private Url url;

    public String getName() {
        return name;
    }

    public Url getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

}
