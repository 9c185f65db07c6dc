/*
 * Gson model for a country entry: its code, name, flag image URL and an effective_at value.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("code")
    @Expose
    private String code;
    /**
     * effective_at is stored as the raw string from the JSON; nothing here parses or compares it
     * as a date.
     */
    @SerializedName("effective_at")
    @Expose
    private String effectiveAt;
    /**
     * Unlike the image objects elsewhere in this package, the flag image URL is a plain String.
     */
    @SerializedName("flag_image_url")
    @Expose
    private String flagImageUrl;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getEffectiveAt() {
        return effectiveAt;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEffectiveAt(String effectiveAt) {
        this.effectiveAt = effectiveAt;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
