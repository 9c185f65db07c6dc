/*
 * Describes one item entry inside DeliveryInfo: its id, the id of the item it refers to, a total
 * quantity, a currency code, the fee and total fee, and a nested ProductDelivery object.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item_ {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ref_item_id")
    @Expose
    private String refItemId;
    /**
     * Quantities and fees are text. The code does not compute totalFee from fee and totalQty, so a
     * fee of "2" with a quantity of "3" keeps whatever total_fee the server sent.
     */
    @SerializedName("total_qty")
    @Expose
    private String totalQty;
    /**
     * The currency code only labels the fee strings; no conversion or validation happens here.
     */
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("fee")
    @Expose
    private String fee;
    @SerializedName("total_fee")
    @Expose
    private String totalFee;
    /**
     * Null when product_delivery is absent from the JSON.
     */
    @SerializedName("product_delivery")
    @Expose
    private ProductDelivery productDelivery;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public ProductDelivery getProductDelivery() {
        return productDelivery;
    }

    public String getRefItemId() {
        return refItemId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductDelivery(ProductDelivery productDelivery) {
        this.productDelivery = productDelivery;
    }

    public void setRefItemId(String refItemId) {
        this.refItemId = refItemId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }
}
