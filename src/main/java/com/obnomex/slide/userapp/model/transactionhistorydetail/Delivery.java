/*
 * Models the delivery record inside a transaction detail, which DeliveryInfo holds next to the
 * shipping address and items. Gson fills each field from the JSON key in its @SerializedName. The
 * created, scheduled, completed and updated values are kept as raw strings, not parsed dates. The
 * three cancellation fields are typed Object, so their runtime type follows whatever JSON token
 * arrives, and the accessors copy values in and out without checks.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Delivery {
    /**
     * cancelled_at, cancelled_by and cancelled_reason are Object: a JSON string arrives as String,
     * a number as Double, an object as a map, and a JSON null or a missing key as null, so callers
     * must check the type before casting.
     */
    @SerializedName("cancelled_at")
    @Expose
    private Object cancelledAt;
    @SerializedName("cancelled_by")
    @Expose
    private Object cancelledBy;
    @SerializedName("cancelled_reason")
    @Expose
    private Object cancelledReason;
    /**
     * Stored as the raw text from the JSON; no date parsing happens in this class, so any format
     * check or conversion is up to the caller.
     */
    @SerializedName("completed_at")
    @Expose
    private String completedAt;
    /**
     * completed_by and completed_at are Strings while the cancelled_* fields are Object, so a JSON
     * object at completed_by would fail to parse as a String.
     */
    @SerializedName("completed_by")
    @Expose
    private String completedBy;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Several identifier keys coexist, namely id, deliveryID, delivery_TransactionID and
     * transactionID further down; each maps to its own field, so a value in one is not copied to
     * the others.
     */
    @SerializedName("deliveryID")
    @Expose
    private String deliveryID;
    @SerializedName("delivery_TransactionID")
    @Expose
    private String deliveryTransactionID;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The JSON key module_code maps to the camel-case field moduleCode here, whereas Result keeps
     * its field named module_code.
     */
    @SerializedName("module_code")
    @Expose
    private String moduleCode;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    /**
     * scheduled_at, scheduled_by, scheduled_by_accountID and scheduled_by_name are four separate
     * keys; Gson sets each one on its own, so one can be present while another stays null.
     */
    @SerializedName("scheduled_at")
    @Expose
    private String scheduledAt;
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
     * status is free text from the JSON, and this class enforces no set of allowed values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    /**
     * updated_at is a String here, while Payment types its updated_at as Object, so the two
     * classes do not read the same key name the same way.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * 
     * @return
     *     The cancelledAt
     */
    public Object getCancelledAt() {
        return cancelledAt;
    }

    /**
     * 
     * @return
     *     The cancelledBy
     */
    public Object getCancelledBy() {
        return cancelledBy;
    }

    /**
     * 
     * @return
     *     The cancelledReason
     */
    public Object getCancelledReason() {
        return cancelledReason;
    }

    /**
     * 
     * @return
     *     The completedAt
     */
    public String getCompletedAt() {
        return completedAt;
    }

    /**
     * 
     * @return
     *     The completedBy
     */
    public String getCompletedBy() {
        return completedBy;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @return
     *     The deliveryID
     */
    public String getDeliveryID() {
        return deliveryID;
    }

    /**
     * 
     * @return
     *     The deliveryTransactionID
     */
    public String getDeliveryTransactionID() {
        return deliveryTransactionID;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The moduleCode
     */
    public String getModuleCode() {
        return moduleCode;
    }

    /**
     * 
     * @return
     *     The remarks
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * 
     * @return
     *     The scheduledAt
     */
    public String getScheduledAt() {
        return scheduledAt;
    }

    /**
     * 
     * @return
     *     The scheduledBy
     */
    public String getScheduledBy() {
        return scheduledBy;
    }

    /**
     * 
     * @return
     *     The scheduledByAccountID
     */
    public String getScheduledByAccountID() {
        return scheduledByAccountID;
    }

    /**
     * 
     * @return
     *     The scheduledByName
     */
    public String getScheduledByName() {
        return scheduledByName;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The transactionID
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param cancelledAt
     *     The cancelled_at
     */
    public void setCancelledAt(Object cancelledAt) {
        // Accepts any Object, so a caller may store a value of a different type than Gson would
        // produce.
        this.cancelledAt = cancelledAt;
    }

    /**
     * 
     * @param cancelledBy
     *     The cancelled_by
     */
    public void setCancelledBy(Object cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    /**
     * 
     * @param cancelledReason
     *     The cancelled_reason
     */
    public void setCancelledReason(Object cancelledReason) {
        this.cancelledReason = cancelledReason;
    }

    /**
     * 
     * @param completedAt
     *     The completed_at
     */
    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    /**
     * 
     * @param completedBy
     *     The completed_by
     */
    public void setCompletedBy(String completedBy) {
        this.completedBy = completedBy;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @param deliveryID
     *     The deliveryID
     */
    public void setDeliveryID(String deliveryID) {
        this.deliveryID = deliveryID;
    }

    /**
     * 
     * @param deliveryTransactionID
     *     The delivery_TransactionID
     */
    public void setDeliveryTransactionID(String deliveryTransactionID) {
        this.deliveryTransactionID = deliveryTransactionID;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param moduleCode
     *     The module_code
     */
    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    /**
     * 
     * @param remarks
     *     The remarks
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 
     * @param scheduledAt
     *     The scheduled_at
     */
    public void setScheduledAt(String scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    /**
     * 
     * @param scheduledBy
     *     The scheduled_by
     */
    public void setScheduledBy(String scheduledBy) {
        this.scheduledBy = scheduledBy;
    }

    /**
     * 
     * @param scheduledByAccountID
     *     The scheduled_by_accountID
     */
    public void setScheduledByAccountID(String scheduledByAccountID) {
        this.scheduledByAccountID = scheduledByAccountID;
    }

    /**
     * 
     * @param scheduledByName
     *     The scheduled_by_name
     */
    public void setScheduledByName(String scheduledByName) {
        this.scheduledByName = scheduledByName;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @param transactionID
     *     The transactionID
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
