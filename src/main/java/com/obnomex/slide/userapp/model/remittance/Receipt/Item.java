/*
 * Represents one line of a receipt transaction: ids that link it to the transaction, the agent and
 * a referenced item; its name, description and type; quantities and prices; and audit data for
 * creation, update and deletion. Gson reads every value into a String field, so numbers and times
 * reach callers as text.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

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
     * lineNo is a String, so sorting lines as text puts "10" before "2". Parse it to an int before
     * ordering.
     */
    @SerializedName("line_no")
    @Expose
    private String lineNo;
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
     * Quantity, refunded quantity, unit price and net amount all arrive as text. Nothing here
     * checks that net amount equals quantity times unit price; a caller that needs the check must
     * parse and compare, for example 3 times "4.50" against "13.50".
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * Kept separate from quantity and never subtracted from it here, so quantity 5 with refunded 2
     * still reports 5.
     */
    @SerializedName("refunded_quantity")
    @Expose
    private String refundedQuantity;
    @SerializedName("unit_price")
    @Expose
    private String unitPrice;
    @SerializedName("net_amount")
    @Expose
    private String netAmount;
    @SerializedName("item_type")
    @Expose
    private String itemType;
    @SerializedName("agent_id")
    @Expose
    private String agentId;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private String createdByName;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * deletedBy and deletedAt are plain strings that stay null when the JSON omits them or sends
     * null. The class does no filtering of deleted lines.
     */
    @SerializedName("deleted_by")
    @Expose
    private String deletedBy;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    /**
     * Copied as text from ref_transaction_item_id; this class does not resolve the reference.
     */
    @SerializedName("ref_transaction_item_id")
    @Expose
    private String refTransactionItemId;

    public String getAgentId() {
        return agentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getDeletedBy() {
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

    public String getRefTransactionItemId() {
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

    /**
     * Returns Object even though the field and setter use String, so callers get a String or null
     * and must cast to use it as text.
     */
    public Object getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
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

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(String deletedBy) {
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

    public void setRefTransactionItemId(String refTransactionItemId) {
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

    /**
     * Takes a String, matching the field. Reading it back through getUpdatedAt needs a cast.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }
}
