/*
 * Holds one JSON object of delivery-mode and item-type fields, filled by Gson through the
 * @SerializedName keys and read back through plain getters and setters with no checks or
 * conversion.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDelivery {

    /**
     * Every field is a String, so a JSON number such as 3 under avg_delivery_time arrives as the
     * text "3". No unit or parsing is applied here, and a missing key leaves the field null.
     */
    @SerializedName("avg_delivery_time")
    @Expose
    private String avgDeliveryTime;
    @SerializedName("delivery_mode_code")
    @Expose
    private String deliveryModeCode;
    @SerializedName("delivery_mode_name")
    @Expose
    private String deliveryModeName;
    /**
     * Gson matches keys case-sensitively, so only the exact lower-case "id" key fills this field.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("item_type_id")
    @Expose
    private String itemTypeId;
    @SerializedName("item_type_name")
    @Expose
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
