/*
 * Gson data holder for a delivery JSON object with two separate identifiers, "deliveryID" and
 * "id", a status String and a remarks value typed Object.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Delivery {

@SerializedName("deliveryID")
@Expose
private String deliveryID;
@SerializedName("id")
@Expose
private String id;
/**
 * Typed Object: Gson stores a JSON string as a String, an object as a map, a number as a Double
 * and null as null, so check the type before casting.
 */
@SerializedName("remarks")
@Expose
private Object remarks;
@SerializedName("status")
@Expose
private String status;

public String getDeliveryID() {
return deliveryID;
}

public String getId() {
return id;
}

public Object getRemarks() {
return remarks;
}

public String getStatus() {
return status;
}

public void setDeliveryID(String deliveryID) {
this.deliveryID = deliveryID;
}

public void setId(String id) {
this.id = id;
}

public void setRemarks(Object remarks) {
this.remarks = remarks;
}

public void setStatus(String status) {
this.status = status;
}

}
