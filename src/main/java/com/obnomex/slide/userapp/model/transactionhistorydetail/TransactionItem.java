/*
 * Maps one entry of the transaction_items list in a transaction-detail result. Gson sets each
 * field from its JSON key, and the getters and setters pass values through with no parsing.
 * Amounts and counts therefore stay text, and untyped keys hold whatever Java type Gson picked.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionItem {

    /**
     * agent_id, id, ref_transaction_item_id and the update and delete fields are typed Object.
     * Gson stores a JSON string as a String, a number as a Double, an object as a map and null as
     * null, so callers must check the type before use.
     */
    @SerializedName("agent_id")
    @Expose
    private Object agentId;
    /**
     * created_at is a String but updated_at is an Object, so the two timestamps must be read
     * differently.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Here id is an Object while item_id and transaction_id are Strings. A numeric id of 7 comes
     * back as the Double 7.0, so comparing it with a String id needs a conversion first.
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("item_type")
    @Expose
    private String itemType;
    /**
     * line_no, quantity, refunded_quantity, net_amount and unit_price are Strings, so a JSON
     * number is stored as its text: a quantity of 2 arrives as "2" and a unit_price of 1500.5 as
     * "1500.5". Arithmetic needs parsing first, and a missing key gives null rather than zero.
     */
    @SerializedName("line_no")
    @Expose
    private String lineNo;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * No relation between net_amount, quantity and unit_price is checked or computed here; each
     * field holds only what the payload sent.
     */
    @SerializedName("net_amount")
    @Expose
    private String netAmount;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("ref_transaction_item_id")
    @Expose
    private Object refTransactionItemId;
    /**
     * refunded_quantity is kept separate from quantity and is not subtracted from it here.
     */
    @SerializedName("refunded_quantity")
    @Expose
    private String refundedQuantity;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("unit_price")
    @Expose
    private String unitPrice;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;

    public Object getAgentId() {
        return agentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getCreatedBy() {
        return createdBy;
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

    public Object getId() {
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

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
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

    public void setId(Object id) {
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
