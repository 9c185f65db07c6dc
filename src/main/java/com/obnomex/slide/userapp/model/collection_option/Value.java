package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one Value object in the collection_option response:
 * keys code, country_code, image_url, value.
 */
public class Value implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("image_url")
    @Expose
    private ImageUrl imageUrl;
    @SerializedName("value")
    @Expose
    private List<Value_> value;

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ImageUrl getImageUrl() {
        return imageUrl;
    }

    public List<Value_> getValue() {
        return value;
    }
}
