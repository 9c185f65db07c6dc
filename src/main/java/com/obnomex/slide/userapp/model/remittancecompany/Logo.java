/*
 * Holds one logo entry that Gson reads from JSON, pairing its "name" with a nested Url of size
 * variants. It is Serializable, so it can travel inside a serialized company Result.
 */
package com.obnomex.slide.userapp.model.remittancecompany;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Logo implements Serializable
{

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private Url url;
    private static final long serialVersionUID = -5675776824213777175L;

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
