/*
 * Carries one delivery-option record deserialized by Gson: six String fields, each bound to a
 * snake_case key, with accessors that only read and write them. A key missing from the JSON leaves
 * its field null.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDelivery {

    /**
     * avg_delivery_time is kept as text exactly as sent. No unit or numeric parsing is applied
     * here, so any arithmetic on it needs the caller to convert it first.
     */
    @Expose
    @SerializedName("avg_delivery_time")
    private String avgDeliveryTime;

    @Expose
    @SerializedName("delivery_mode_code")
    private String deliveryModeCode;

    @Expose
    @SerializedName("delivery_mode_name")
    private String deliveryModeName;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * item_type_id and item_type_name arrive as separate keys, and nothing here checks that they
     * belong to the same item type.
     */
    @Expose
    @SerializedName("item_type_id")
    private String itemTypeId;

    @Expose
    @SerializedName("item_type_name")
    private String itemTypeName;

    public String getAvgDeliveryTime() {
        return avgDeliveryTime;
    }

    public String getDeliveryModeCode() {
        return deliveryModeCode;
    }

    public String getDeliveryModeName() {
        return deliveryModeName;
    }

    public String getId() {
        return id;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setAvgDeliveryTime(String avgDeliveryTime) {
        this.avgDeliveryTime = avgDeliveryTime;
    }

    public void setDeliveryModeCode(String deliveryModeCode) {
        this.deliveryModeCode = deliveryModeCode;
    }

    public void setDeliveryModeName(String deliveryModeName) {
        this.deliveryModeName = deliveryModeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }
}
