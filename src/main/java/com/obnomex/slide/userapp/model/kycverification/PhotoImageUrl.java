/*
 * Gson model of a named photo and its Url holder, which unlike the ID image models is
 * Serializable.
 */
package com.obnomex.slide.userapp.model.kycverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoImageUrl implements Serializable {
    /**
     * Changing this breaks the reading of instances serialized earlier.
     */
    private static final long serialVersionUID = -6942058337872786055L;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Url must stay Serializable, or writing this object throws NotSerializableException.
     */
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
