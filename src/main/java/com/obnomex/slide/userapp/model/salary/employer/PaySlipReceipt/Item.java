/*
 * Holds one line entry of a transaction, as Gson fills it from a JSON object: each field is bound
 * to the exact key in its @SerializedName, and the getters and setters only read or replace the
 * stored value. A key missing from the JSON leaves its field null. Nothing is checked or
 * converted, so callers null-check values and parse the numeric text themselves.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    /**
     * Typed Object, so any JSON value is accepted: a string is stored as String, a number as
     * Double (5 becomes 5.0), an object as a map, an array as a list, and null as null.
     */
    @Expose
    @SerializedName("agent_id")
    private Object agentId;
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
     * Line numbers, quantities and prices are held as text; a JSON number sent for one of these
     * keys is stored as its digits, so 3 arrives as "3".
     */
    @Expose
    @SerializedName("line_no")
    private String lineNo;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Keeps the text as sent, for example "30.00", so any arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("net_amount")
    private String netAmount;
    @Expose
    @SerializedName("quantity")
    private String quantity;
    /**
     * Same Object rule as agentId: a numeric id comes back as Double, not String, so check the
     * type before casting.
     */
    @Expose
    @SerializedName("ref_transaction_item_id")
    private Object refTransactionItemId;
    @Expose
    @SerializedName("refunded_quantity")
    private String refundedQuantity;
    /**
     * Gson matches keys case-sensitively, so only the key transaction_id fills this field; any
     * other spelling leaves it null.
     */
    @Expose
    @SerializedName("transaction_id")
    private String transactionId;
    @Expose
    @SerializedName("unit_price")
    private String unitPrice;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;

    /**
     * Getters return the stored value as is, which is null when the key was absent or sent as
     * null.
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

    /**
     * Setters store the argument without checks; when Gson writes this object back to JSON, a null
     * field is left out unless serializeNulls is enabled.
     */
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
