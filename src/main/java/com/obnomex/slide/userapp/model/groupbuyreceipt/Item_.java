/*
 * Gson data holder for one delivery line. It holds the line's own id and "ref_item_id", quantity
 * and fee values, the delivery mode code, name and average time, and two delivery ids typed
 * Object. Values are stored exactly as Gson reads them and no totals are recomputed, so totalFee
 * is whatever the JSON carried.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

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
 * Typed Object, so Gson may store a String, a Double, a map or null depending on the JSON. Callers
 * must check the type before casting.
 */
@SerializedName("status")
@Expose
private Object status;
@SerializedName("total_qty")
@Expose
private String totalQty;
/**
 * fee and totalFee are independent text fields. Nothing here checks that totalFee matches fee
 * times totalQty (for example "2.50" and "2" against "5.00"), so parse all three values to compare
 * them.
 */
@SerializedName("fee")
@Expose
private String fee;
@SerializedName("total_fee")
@Expose
private String totalFee;
@SerializedName("delivery_mode_code")
@Expose
private String deliveryModeCode;
@SerializedName("delivery_mode_name")
@Expose
private String deliveryModeName;
/**
 * Text as received; no unit is parsed or assumed.
 */
@SerializedName("avg_delivery_time")
@Expose
private String avgDeliveryTime;
/**
 * Both this id and deliveryId are typed Object, so a JSON number such as 42 arrives as the Double
 * 42.0. Turning it into a String id therefore needs care.
 */
@SerializedName("product_delivery_id")
@Expose
private Object productDeliveryId;
@SerializedName("delivery_id")
@Expose
private Object deliveryId;
@SerializedName("country_currency_code")
@Expose
private String countryCurrencyCode;

public String getId() {
return id;
}

public String getRefItemId() {
return refItemId;
}

public Object getStatus() {
return status;
}

public String getTotalQty() {
return totalQty;
}

public String getFee() {
return fee;
}

public String getTotalFee() {
return totalFee;
}

public String getDeliveryModeCode() {
return deliveryModeCode;
}

public String getDeliveryModeName() {
return deliveryModeName;
}

public String getAvgDeliveryTime() {
return avgDeliveryTime;
}

public Object getProductDeliveryId() {
return productDeliveryId;
}

public Object getDeliveryId() {
return deliveryId;
}

public String getCountryCurrencyCode() {
return countryCurrencyCode;
}

public void setId(String id) {
this.id = id;
}

public void setRefItemId(String refItemId) {
this.refItemId = refItemId;
}

public void setStatus(Object status) {
this.status = status;
}

public void setTotalQty(String totalQty) {
this.totalQty = totalQty;
}

public void setFee(String fee) {
this.fee = fee;
}

public void setTotalFee(String totalFee) {
this.totalFee = totalFee;
}

public void setDeliveryModeCode(String deliveryModeCode) {
this.deliveryModeCode = deliveryModeCode;
}

public void setDeliveryModeName(String deliveryModeName) {
this.deliveryModeName = deliveryModeName;
}

public void setAvgDeliveryTime(String avgDeliveryTime) {
this.avgDeliveryTime = avgDeliveryTime;
}

public void setProductDeliveryId(Object productDeliveryId) {
this.productDeliveryId = productDeliveryId;
}

public void setDeliveryId(Object deliveryId) {
this.deliveryId = deliveryId;
}

public void setCountryCurrencyCode(String countryCurrencyCode) {
this.countryCurrencyCode = countryCurrencyCode;
}

}
