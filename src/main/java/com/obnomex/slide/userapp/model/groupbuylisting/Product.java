/*
 * Gson data holder for one product JSON object: text fields such as code, name and
 * "original_price" as Strings, two link fields typed Object, and a nested ImageUrl from
 * "image_url". The getters return stored references directly, so a caller reaches image links
 * through getImageUrl().getUrl(), and either step may be null.
 */
package com.obnomex.slide.userapp.model.groupbuylisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

@SerializedName("id")
@Expose
private String id;
@SerializedName("code")
@Expose
private String code;
@SerializedName("name")
@Expose
private String name;
@SerializedName("short_description")
@Expose
private String shortDescription;
/**
 * Typed Object, so Gson picks the runtime type from the JSON: a string stays a String, a number
 * becomes a Double, an object becomes a map and null stays null. The same holds for
 * termsAndConditionUrl, so check the type before casting either one.
 */
@SerializedName("description_detail_url")
@Expose
private Object descriptionDetailUrl;
@SerializedName("terms_and_condition_url")
@Expose
private Object termsAndConditionUrl;
@SerializedName("country_currency_code")
@Expose
private String countryCurrencyCode;
/**
 * The price stays text: a JSON number 19.9 is stored as "19.9", so parse it before doing
 * arithmetic.
 */
@SerializedName("original_price")
@Expose
private String originalPrice;
@SerializedName("image_url")
@Expose
private ImageUrl imageUrl;

public String getId() {
return id;
}

public String getCode() {
return code;
}

public String getName() {
return name;
}

public String getShortDescription() {
return shortDescription;
}

public Object getDescriptionDetailUrl() {
return descriptionDetailUrl;
}

public Object getTermsAndConditionUrl() {
return termsAndConditionUrl;
}

public String getCountryCurrencyCode() {
return countryCurrencyCode;
}

public String getOriginalPrice() {
return originalPrice;
}

public ImageUrl getImageUrl() {
return imageUrl;
}

public void setId(String id) {
this.id = id;
}

public void setCode(String code) {
this.code = code;
}

public void setName(String name) {
this.name = name;
}

public void setShortDescription(String shortDescription) {
this.shortDescription = shortDescription;
}

public void setDescriptionDetailUrl(Object descriptionDetailUrl) {
this.descriptionDetailUrl = descriptionDetailUrl;
}

public void setTermsAndConditionUrl(Object termsAndConditionUrl) {
this.termsAndConditionUrl = termsAndConditionUrl;
}

public void setCountryCurrencyCode(String countryCurrencyCode) {
this.countryCurrencyCode = countryCurrencyCode;
}

public void setOriginalPrice(String originalPrice) {
this.originalPrice = originalPrice;
}

public void setImageUrl(ImageUrl imageUrl) {
this.imageUrl = imageUrl;
}

}
