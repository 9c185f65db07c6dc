/*
 * Gathers the body of a group-buy detail reply under GroupBuyDetail.getResult(): the campaign, its
 * criteria list, the fee breakdown, the merchant and the product, each mapped by Gson from the key
 * in its annotation. The class has only plain accessors, so the object tree is exactly what the
 * reply held.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("campaign")
    @Expose
    private Campaign campaign;
    /**
     * Unlike the lists in FeeDetail, this field has no initializer, so a reply without
     * criteria_setting leaves it null and callers must check before looping.
     */
    @SerializedName("criteria_setting")
    @Expose
    private List<CriteriaSetting> criteria_setting;
    @SerializedName("fee_detail")
    @Expose
    private FeeDetail feeDetail;
    @SerializedName("merchant")
    @Expose
    private Merchant merchant;
    @SerializedName("product")
    @Expose
    private Product product;

    public Campaign getCampaign() {
        return campaign;
    }

    public List<CriteriaSetting> getCriteria_setting() {
        return criteria_setting;
    }

    public FeeDetail getFeeDetail() {
        return feeDetail;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public Product getProduct() {
        return product;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public void setCriteria_setting(List<CriteriaSetting> criteria_setting) {
        this.criteria_setting = criteria_setting;
    }

    public void setFeeDetail(FeeDetail feeDetail) {
        this.feeDetail = feeDetail;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
