/*
 * Gson data holder for one JSON object with keys such as "valid_from", "qty_left" and
 * "discounted_price". Every value, including dates, flags and counts, is kept as a String, and the
 * getters and setters do no parsing or checks.
 */
package com.obnomex.slide.userapp.model.groupbuylisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign {

@SerializedName("id")
@Expose
private String id;
@SerializedName("name")
@Expose
private String name;
@SerializedName("valid_from")
@Expose
private String validFrom;
@SerializedName("valid_to")
@Expose
private String validTo;
/**
 * Kept as text, so callers decide how to read the flag. Gson's String adapter turns a JSON boolean
 * true into the String "true".
 */
@SerializedName("is_active")
@Expose
private String isActive;
/**
 * Gson's String adapter also accepts JSON numbers, so 12 arrives as "12". Any arithmetic, such as
 * sold plus left, needs Integer.parseInt first, and nothing here checks how the three quantity
 * fields relate to each other.
 */
@SerializedName("qty_sold")
@Expose
private String qtySold;
@SerializedName("qty_left")
@Expose
private String qtyLeft;
@SerializedName("original_qty")
@Expose
private String originalQty;
@SerializedName("discounted_price")
@Expose
private String discountedPrice;

public String getId() {
return id;
}

public String getName() {
return name;
}

public String getValidFrom() {
return validFrom;
}

public String getValidTo() {
return validTo;
}

public String getIsActive() {
return isActive;
}

public String getQtySold() {
return qtySold;
}

public String getQtyLeft() {
return qtyLeft;
}

public String getOriginalQty() {
return originalQty;
}

public String getDiscountedPrice() {
return discountedPrice;
}

public void setId(String id) {
this.id = id;
}

public void setName(String name) {
this.name = name;
}

public void setValidFrom(String validFrom) {
this.validFrom = validFrom;
}

public void setValidTo(String validTo) {
this.validTo = validTo;
}

public void setIsActive(String isActive) {
this.isActive = isActive;
}

public void setQtySold(String qtySold) {
this.qtySold = qtySold;
}

public void setQtyLeft(String qtyLeft) {
this.qtyLeft = qtyLeft;
}

public void setOriginalQty(String originalQty) {
this.originalQty = originalQty;
}

public void setDiscountedPrice(String discountedPrice) {
this.discountedPrice = discountedPrice;
}

}
