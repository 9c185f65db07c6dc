/*
 * Gson data holder for one transaction line. It holds ids that link the line to a transaction and
 * an agent, the item's name and description, quantities and money amounts, and audit fields for
 * who created, updated or deleted it. All scalar values are Strings, or Object for the reference
 * id and most audit fields. The getters and setters only read and write fields, with no parsing,
 * validation or derived values.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

@SerializedName("id")
@Expose
private String id;
@SerializedName("transaction_id")
@Expose
private String transactionId;
/**
 * Kept as text, so sorting lines by it as Strings puts "10" before "2". Parse it before ordering.
 */
@SerializedName("line_no")
@Expose
private String lineNo;
@SerializedName("agent_id")
@Expose
private String agentId;
@SerializedName("item_id")
@Expose
private String itemId;
@SerializedName("name")
@Expose
private String name;
@SerializedName("description")
@Expose
private String description;
/**
 * Gson accepts a JSON number here and stores its text, so 3 becomes "3". Any arithmetic, such as
 * "3" minus a refundedQuantity of "1" giving 2, needs both values parsed first.
 */
@SerializedName("quantity")
@Expose
private String quantity;
@SerializedName("refunded_quantity")
@Expose
private String refundedQuantity;
/**
 * Typed Object, so Gson stores a JSON string as a String, a number as a Double (7 becomes 7.0) and
 * null as null. Check with instanceof before casting.
 */
@SerializedName("ref_transaction_item_id")
@Expose
private Object refTransactionItemId;
/**
 * Money values stay as text, so no rounding happens here. Parse with BigDecimal when exact cents
 * matter, because adding 0.1 and 0.2 as doubles gives 0.30000000000000004.
 */
@SerializedName("unit_price")
@Expose
private String unitPrice;
@SerializedName("net_amount")
@Expose
private String netAmount;
@SerializedName("item_type")
@Expose
private String itemType;
/**
 * A timestamp kept as raw text; no format is assumed or checked here.
 */
@SerializedName("created_at")
@Expose
private String createdAt;
@SerializedName("created_by")
@Expose
private String createdBy;
/**
 * Typed Object like the other audit fields below. Each reads back null when its JSON key is absent
 * or null.
 */
@SerializedName("updated_at")
@Expose
private Object updatedAt;
@SerializedName("updated_by")
@Expose
private Object updatedBy;
@SerializedName("deleted_at")
@Expose
private Object deletedAt;
@SerializedName("deleted_by")
@Expose
private Object deletedBy;
@SerializedName("created_by_name")
@Expose
private Object createdByName;

public String getId() {
return id;
}

public String getTransactionId() {
return transactionId;
}

public String getLineNo() {
return lineNo;
}

public String getAgentId() {
return agentId;
}

public String getItemId() {
return itemId;
}

public String getName() {
return name;
}

public String getDescription() {
return description;
}

public String getQuantity() {
return quantity;
}

public String getRefundedQuantity() {
return refundedQuantity;
}

public Object getRefTransactionItemId() {
return refTransactionItemId;
}

public String getUnitPrice() {
return unitPrice;
}

public String getNetAmount() {
return netAmount;
}

public String getItemType() {
return itemType;
}

public String getCreatedAt() {
return createdAt;
}

public String getCreatedBy() {
return createdBy;
}

public Object getUpdatedAt() {
return updatedAt;
}

public Object getUpdatedBy() {
return updatedBy;
}

public Object getDeletedAt() {
return deletedAt;
}

public Object getDeletedBy() {
return deletedBy;
}

public Object getCreatedByName() {
return createdByName;
}

public void setId(String id) {
this.id = id;
}

public void setTransactionId(String transactionId) {
this.transactionId = transactionId;
}

public void setLineNo(String lineNo) {
this.lineNo = lineNo;
}

public void setAgentId(String agentId) {
this.agentId = agentId;
}

public void setItemId(String itemId) {
this.itemId = itemId;
}

public void setName(String name) {
this.name = name;
}

public void setDescription(String description) {
this.description = description;
}

public void setQuantity(String quantity) {
this.quantity = quantity;
}

public void setRefundedQuantity(String refundedQuantity) {
this.refundedQuantity = refundedQuantity;
}

public void setRefTransactionItemId(Object refTransactionItemId) {
this.refTransactionItemId = refTransactionItemId;
}

public void setUnitPrice(String unitPrice) {
this.unitPrice = unitPrice;
}

public void setNetAmount(String netAmount) {
this.netAmount = netAmount;
}

public void setItemType(String itemType) {
this.itemType = itemType;
}

public void setCreatedAt(String createdAt) {
this.createdAt = createdAt;
}

public void setCreatedBy(String createdBy) {
this.createdBy = createdBy;
}

public void setUpdatedAt(Object updatedAt) {
this.updatedAt = updatedAt;
}

public void setUpdatedBy(Object updatedBy) {
this.updatedBy = updatedBy;
}

public void setDeletedAt(Object deletedAt) {
this.deletedAt = deletedAt;
}

public void setDeletedBy(Object deletedBy) {
this.deletedBy = deletedBy;
}

public void setCreatedByName(Object createdByName) {
this.createdByName = createdByName;
}

}
