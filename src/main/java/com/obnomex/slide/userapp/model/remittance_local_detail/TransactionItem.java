/*
 * Holds one transaction line as Gson reads it from JSON. Each field is bound to a snake_case key
 * by @SerializedName and reached through a plain getter and setter, with no checks or conversion.
 * Amounts and quantities arrive as strings, and several audit and reference fields are typed
 * Object, so callers must parse or cast them themselves. No state is shared and no call order is
 * required.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionItem {
    /**
     * Typed Object, so Gson stores whatever JSON shape arrives: a string stays a String, a number
     * becomes a Double, an object becomes a map and null stays null. Callers must check the type
     * before casting.
     */
    @SerializedName("agent_id")
    @Expose
    private Object agentId;
    @SerializedName("item_type")
    @Expose
    private String itemType;
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("line_no")
    @Expose
    private String lineNo;
    /**
     * Quantity, price and amount fields are kept as raw strings, so a value such as "2.50" must be
     * parsed before any arithmetic. Nothing here checks that netAmount matches quantity times
     * unitPrice.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("unit_price")
    @Expose
    private String unitPrice;
    @SerializedName("net_amount")
    @Expose
    private String netAmount;
    /**
     * Stored separately from quantity; any relation between the two is left to the caller.
     */
    @SerializedName("refunded_quantity")
    @Expose
    private String refundedQuantity;
    @SerializedName("ref_transaction_item_id")
    @Expose
    private Object refTransactionItemId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The deletion and update audit fields are Object because their JSON type is not fixed here. A
     * missing key leaves them null, since none has an initial value.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Kept as the server's text and not parsed into a date, so sorting or comparing it depends on
     * the string format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;

    /**
     * Returns the stored reference without copying or converting it; the same holds for every
     * getter and setter below.
     */
    public Object getAgentId() {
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

    public void setAgentId(Object agentId) {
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
