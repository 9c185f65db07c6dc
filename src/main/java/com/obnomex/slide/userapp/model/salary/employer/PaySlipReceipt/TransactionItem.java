/*
 * Holds one transaction line as Gson reads it from JSON. Each field is bound to the snake_case key
 * named in its @SerializedName annotation, and the class has only plain getters and setters, with
 * no logic or checks. A key that is absent from the JSON leaves its field null. Amounts,
 * quantities and ids are kept as String, so callers parse them before doing arithmetic. Fields
 * typed Object receive whatever JSON shape Gson finds, for example null, a String, a Double or a
 * map.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionItem {

    @SerializedName("agent_id")
    @Expose
    private Object agentId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    /**
     * deletedAt and deletedBy are Object, so a JSON null stays null and a value keeps Gson's
     * generic type. A caller must check for null and the runtime type before casting either one.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("item_type")
    @Expose
    private String itemType;
    @SerializedName("line_no")
    @Expose
    private String lineNo;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * netAmount, quantity, unitPrice and refundedQuantity keep the raw text of the JSON value, so
     * a value such as "12.50" keeps its trailing zero. This class never checks that netAmount
     * matches quantity times unitPrice.
     */
    @SerializedName("net_amount")
    @Expose
    private String netAmount;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * refTransactionItemId is Object, unlike transactionId and itemId, which are String. A numeric
     * id here would therefore come back from Gson as a Double, so 7 would read as 7.0.
     */
    @SerializedName("ref_transaction_item_id")
    @Expose
    private Object refTransactionItemId;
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
     * Each setter stores the given reference as it is, including null, without validation or
     * conversion.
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
