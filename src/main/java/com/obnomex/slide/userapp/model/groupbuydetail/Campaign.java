/*
 * Holds the campaign block of a group-buy detail reply, filled by Gson, which binds each private
 * field to the snake_case JSON key named in its @SerializedName and exposes it through a plain
 * getter and setter. Every field is a String, prices, quantities and the active flag included, so
 * numbers or booleans in the payload reach callers as text they must parse themselves. An instance
 * is reached through Result.getCampaign().
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign {

    @SerializedName("discounted_price")
    @Expose
    private String discountedPrice;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_active")
    @Expose
    private String isActive;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The three quantity strings are stored independently, and no code here keeps qty_left plus
     * qty_sold equal to original_qty.
     */
    @SerializedName("original_qty")
    @Expose
    private String originalQty;
    @SerializedName("qty_left")
    @Expose
    private String qtyLeft;
    @SerializedName("qty_sold")
    @Expose
    private String qtySold;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    /**
     * The validity bounds stay raw strings with no date parsing, and an absent key leaves null.
     */
    @SerializedName("valid_from")
    @Expose
    private String validFrom;
    @SerializedName("valid_to")
    @Expose
    private String validTo;

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getId() {
        return id;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public String getOriginalQty() {
        return originalQty;
    }

    public String getQtyLeft() {
        return qtyLeft;
    }

    public String getQtySold() {
        return qtySold;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalQty(String originalQty) {
        this.originalQty = originalQty;
    }

    public void setQtyLeft(String qtyLeft) {
        this.qtyLeft = qtyLeft;
    }

    public void setQtySold(String qtySold) {
        this.qtySold = qtySold;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
