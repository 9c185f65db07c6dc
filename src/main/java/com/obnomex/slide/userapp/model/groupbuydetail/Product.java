/*
 * Holds the product sold in a group buy, as Gson maps it from Result's product key. It has code,
 * name, short description and an original_price String priced in the currency named by
 * country_currency_code, plus nested objects for the description detail, the image and the terms
 * and conditions. The image is an ImageUrl whose Url carries string variants keyed l, m, o and s.
 * No method converts price or currency, so callers read the strings and parse them.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * The nested objects stay null when their keys are absent, so each needs a check before its
     * own getters are called.
     */
    @SerializedName("description_detail_url")
    @Expose
    private DescriptionDetailUrl descriptionDetailUrl;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image_url")
    @Expose
    private ImageUrl imageUrl;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Campaign's discounted_price is also a String and Campaign stores no currency of its own, so
     * comparing the two prices needs both parsed, with this product's currency code applied to
     * both.
     */
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("terms_and_condition_url")
    @Expose
    private TermsAndConditionUrl termsAndConditionUrl;

    public String getCode() {
        return code;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public DescriptionDetailUrl getDescriptionDetailUrl() {
        return descriptionDetailUrl;
    }

    public String getId() {
        return id;
    }

    public ImageUrl getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public TermsAndConditionUrl getTermsAndConditionUrl() {
        return termsAndConditionUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setDescriptionDetailUrl(DescriptionDetailUrl descriptionDetailUrl) {
        this.descriptionDetailUrl = descriptionDetailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(ImageUrl imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTermsAndConditionUrl(TermsAndConditionUrl termsAndConditionUrl) {
        this.termsAndConditionUrl = termsAndConditionUrl;
    }
}
