package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one Url object in the collection_option response:
 * keys m.
 */
public class Url implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("m")
    @Expose
    private String m;

    public String getM() {
        return m;
    }
}
