/*
 * Maps an entry with a value string, a code, a country code and an ImageUrl. Every field has a
 * getter and a setter, and a key missing from the JSON leaves its field null because no field has
 * an initializer.
 */
package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Value implements Serializable {


    private static final long serialVersionUID = -6095615077118473243L;

    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Gson builds this ImageUrl, and its nested Url, from the image_url object in the same JSON.
     */
    @SerializedName("image_url")
    @Expose
    private ImageUrl imageUrl;
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ImageUrl getImageUrl() {
        return imageUrl;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setImageUrl(ImageUrl imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
