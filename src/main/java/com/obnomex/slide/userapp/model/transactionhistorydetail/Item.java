/*
 * Models one item line of a delivery detail, filled by Gson from snake_case JSON keys. The money
 * and quantity values (fee, total_fee, total_qty) are kept as Strings, and product_delivery nests
 * a ProductDelivery object that Gson parses with that class's own mappings. The accessors only
 * move values in and out.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * fee, total_fee and total_qty are Strings, so any arithmetic needs parsing first; Gson's
     * String adapter also accepts a bare JSON number at these keys and stores it as text.
     */
    @SerializedName("fee")
    @Expose
    private String fee;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("product_delivery")
    @Expose
    private ProductDelivery productDelivery;
    /**
     * ref_item_id is kept apart from id, and this class does not link the two, so any lookup by
     * reference is up to the caller.
     */
    @SerializedName("ref_item_id")
    @Expose
    private String refItemId;
    /**
     * total_fee arrives as its own key; nothing here computes it from fee and total_qty, so the
     * three values can disagree if the server sends them that way.
     */
    @SerializedName("total_fee")
    @Expose
    private String totalFee;
    @SerializedName("total_qty")
    @Expose
    private String totalQty;

    /**
     * 
     * @return
     *     The countryCurrencyCode
     */
    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    /**
     * 
     * @return
     *     The fee
     */
    public String getFee() {
        return fee;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The productDelivery
     */
    public ProductDelivery getProductDelivery() {
        return productDelivery;
    }

    /**
     * 
     * @return
     *     The refItemId
     */
    public String getRefItemId() {
        return refItemId;
    }

    /**
     * 
     * @return
     *     The totalFee
     */
    public String getTotalFee() {
        return totalFee;
    }

    /**
     * 
     * @return
     *     The totalQty
     */
    public String getTotalQty() {
        return totalQty;
    }

    /**
     * 
     * @param countryCurrencyCode
     *     The country_currency_code
     */
    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    /**
     * 
     * @param fee
     *     The fee
     */
    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param productDelivery
     *     The product_delivery
     */
    public void setProductDelivery(ProductDelivery productDelivery) {
        this.productDelivery = productDelivery;
    }

    /**
     * 
     * @param refItemId
     *     The ref_item_id
     */
    public void setRefItemId(String refItemId) {
        this.refItemId = refItemId;
    }

    /**
     * 
     * @param totalFee
     *     The total_fee
     */
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * 
     * @param totalQty
     *     The total_qty
     */
    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

}
