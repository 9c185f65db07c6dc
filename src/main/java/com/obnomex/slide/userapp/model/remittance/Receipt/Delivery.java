/*
 * Records one delivery transaction of a receipt: its ids, who scheduled and completed it and when,
 * its cancellation details, status and module code, and its create and update times. Gson fills it
 * from the delivery object nested in DeliveryInfo. All times stay as the JSON strings, so no
 * parsing or time zone handling happens here.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Delivery {
    /**
     * Three separate ids come from the keys id, deliveryID and transactionID. Nothing here ties
     * them together, so use the one the consuming code expects.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("deliveryID")
    @Expose
    private String deliveryID;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    /**
     * Gson matches keys case-sensitively, so only the exact spelling delivery_TransactionID fills
     * this field. A reply spelled any other way leaves it null.
     */
    @SerializedName("delivery_TransactionID")
    @Expose
    private String deliveryTransactionID;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("scheduled_by")
    @Expose
    private String scheduledBy;
    @SerializedName("scheduled_by_accountID")
    @Expose
    private String scheduledByAccountID;
    @SerializedName("scheduled_by_name")
    @Expose
    private String scheduledByName;
    /**
     * Timestamps stay strings, and sorting them as text matches time order only when every value
     * has the same fixed-width format.
     */
    @SerializedName("scheduled_at")
    @Expose
    private String scheduledAt;
    @SerializedName("completed_by")
    @Expose
    private String completedBy;
    @SerializedName("completed_at")
    @Expose
    private String completedAt;
    /**
     * The three cancellation fields are Object. Depending on the JSON, Gson gives a String,
     * Double, Boolean, map, list or null, so callers must test the type before casting.
     */
    @SerializedName("cancelled_by")
    @Expose
    private Object cancelledBy;
    @SerializedName("cancelled_at")
    @Expose
    private Object cancelledAt;
    @SerializedName("cancelled_reason")
    @Expose
    private Object cancelledReason;
    /**
     * Status is free text from the server; nothing here limits it to known values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("module_code")
    @Expose
    private String moduleCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Returns whatever Gson stored in the Object field, and null when the key was absent or null.
     */
    public Object getCancelledAt() {
        return cancelledAt;
    }

    public Object getCancelledBy() {
        return cancelledBy;
    }

    public Object getCancelledReason() {
        return cancelledReason;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getCompletedBy() {
        return completedBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeliveryID() {
        return deliveryID;
    }

    public String getDeliveryTransactionID() {
        return deliveryTransactionID;
    }

    public String getId() {
        return id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getScheduledAt() {
        return scheduledAt;
    }

    public String getScheduledBy() {
        return scheduledBy;
    }

    public String getScheduledByAccountID() {
        return scheduledByAccountID;
    }

    public String getScheduledByName() {
        return scheduledByName;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Accepts any Object. Gson serialization writes it back according to its runtime type.
     */
    public void setCancelledAt(Object cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setCancelledBy(Object cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public void setCancelledReason(Object cancelledReason) {
        this.cancelledReason = cancelledReason;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public void setCompletedBy(String completedBy) {
        this.completedBy = completedBy;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeliveryID(String deliveryID) {
        this.deliveryID = deliveryID;
    }

    public void setDeliveryTransactionID(String deliveryTransactionID) {
        this.deliveryTransactionID = deliveryTransactionID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScheduledAt(String scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public void setScheduledBy(String scheduledBy) {
        this.scheduledBy = scheduledBy;
    }

    public void setScheduledByAccountID(String scheduledByAccountID) {
        this.scheduledByAccountID = scheduledByAccountID;
    }

    public void setScheduledByName(String scheduledByName) {
        this.scheduledByName = scheduledByName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
