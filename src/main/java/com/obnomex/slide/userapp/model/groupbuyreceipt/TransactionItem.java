/*
 * Models one line of a transaction as Gson reads it from a JSON object, one field per snake_case
 * key. Quantities and money values are kept as Strings rather than numbers, and each getter and
 * setter only passes its field through, so parsing and arithmetic are left to callers. The
 * transaction_id key is stored as a plain String; no field holds a Transaction object.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionItem {

    @Expose
    @SerializedName("agent_id")
    private String agentId;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("item_id")
    private String itemId;
    @Expose
    @SerializedName("item_type")
    private String itemType;
    /**
     * Line number is text, so sorting lines by it compares characters: "10" sorts before "2"
     * unless callers parse it first.
     */
    @Expose
    @SerializedName("line_no")
    private String lineNo;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Gson reads a JSON number into a String field as its literal text, so a net_amount of 12.5
     * becomes "12.5"; turning it back into a number needs a parse such as new
     * BigDecimal(netAmount), which throws on null or non-numeric text.
     */
    @Expose
    @SerializedName("net_amount")
    private String netAmount;
    @Expose
    @SerializedName("quantity")
    private String quantity;
    @Expose
    @SerializedName("ref_transaction_item_id")
    private Object refTransactionItemId;
    /**
     * Kept apart from quantity; nothing here subtracts one from the other or checks that it stays
     * within quantity, so for quantity "3" and refundedQuantity "1" callers work out the remaining
     * 2 themselves.
     */
    @Expose
    @SerializedName("refunded_quantity")
    private String refundedQuantity;
    @Expose
    @SerializedName("transaction_id")
    private String transactionId;
    @Expose
    @SerializedName("unit_price")
    private String unitPrice;
    /**
     * Unlike createdAt, which is a String, updatedAt and updatedBy are typed Object, so they hold
     * whatever Gson reads, such as a String or null, and need a type check before use.
     */
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;

    public String getAgentId() {
        return agentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLineNo() {
        return lineNo;
    }

    public String getName() {
        return name;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getQuantity() {
        return quantity;
    }

    public Object getRefTransactionItemId() {
        return refTransactionItemId;
    }

    public String getRefundedQuantity() {
        return refundedQuantity;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRefTransactionItemId(Object refTransactionItemId) {
        this.refTransactionItemId = refTransactionItemId;
    }

    public void setRefundedQuantity(String refundedQuantity) {
        this.refundedQuantity = refundedQuantity;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
