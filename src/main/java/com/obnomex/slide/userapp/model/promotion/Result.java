/*
 * Holds one promotion as Gson reads it, either from an element of PromotionList's array or from
 * Promotion's single result. It nests Country, CurrencyInfo, PromoCodeInfo and PromoRewardInfo
 * objects beside flat strings such as promo_code and the code and reward ids. As a result, the
 * same code can appear both as a string and inside the nested object. Nothing here keeps the two
 * in step, and each getter returns whatever Gson or the last setter stored.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.countrycurrency.CurrencyInfo;

public class Result {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("country")
    @Expose
    private Country country;
    @SerializedName("currency")
    @Expose
    private CurrencyInfo currencyInfo;
    /**
     * Expiry stays an unparsed string, so any comparison with the current time must parse it
     * first.
     */
    @SerializedName("expiry_at")
    @Expose
    private String expiry_at;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("promo_code_info")
    @Expose
    private PromoCodeInfo promoCodeInfo;
    @SerializedName("promo_reward_info")
    @Expose
    private PromoRewardInfo promoRewardInfo;
    @SerializedName("promo_code")
    @Expose
    private String promo_code;
    @SerializedName("promo_code_id")
    @Expose
    private String promo_code_id;
    @SerializedName("promo_reward_id")
    @Expose
    private String promo_reward_id;
    /**
     * quantity and used_quantity are both text and must be parsed before subtracting; for example,
     * "10" and "3" give 7. Nothing here computes that figure.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("used_quantity")
    @Expose
    private String used_quantity;

    public String getAmount() {
        return amount;
    }

    public Country getCountry() {
        return country;
    }

    public CurrencyInfo getCurrencyInfo() {
        return currencyInfo;
    }

    public String getExpiry_at() {
        return expiry_at;
    }

    public String getId() {
        return id;
    }

    public PromoCodeInfo getPromoCodeInfo() {
        return promoCodeInfo;
    }

    public PromoRewardInfo getPromoRewardInfo() {
        return promoRewardInfo;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public String getPromo_code_id() {
        return promo_code_id;
    }

    public String getPromo_reward_id() {
        return promo_reward_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStatus() {
        return status;
    }

    public String getUsed_quantity() {
        return used_quantity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Setters store nested objects by reference without copying, so later changes to the passed
     * object show through this Result.
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCurrencyInfo(CurrencyInfo currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public void setExpiry_at(String expiry_at) {
        this.expiry_at = expiry_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPromoCodeInfo(PromoCodeInfo promoCodeInfo) {
        this.promoCodeInfo = promoCodeInfo;
    }

    public void setPromoRewardInfo(PromoRewardInfo promoRewardInfo) {
        this.promoRewardInfo = promoRewardInfo;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public void setPromo_code_id(String promo_code_id) {
        this.promo_code_id = promo_code_id;
    }

    public void setPromo_reward_id(String promo_reward_id) {
        this.promo_reward_id = promo_reward_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUsed_quantity(String used_quantity) {
        this.used_quantity = used_quantity;
    }
}
