/*
 * Describes a home collection set up for a receipt: delivery ids, status, delivery mode code and
 * name, remarks, scheduling data, the collection address, a fee and an average delivery time. Gson
 * fills every field from its @SerializedName key and builds the nested CollectionAddress the same
 * way.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeCollection {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("deliveryID")
    @Expose
    private String deliveryID;
    /**
     * The key is delivery_transactionID with a lower-case t, while Delivery uses
     * delivery_TransactionID. Gson keys are case-sensitive, so each class fills only from its own
     * spelling.
     */
    @SerializedName("delivery_transactionID")
    @Expose
    private String deliveryTransactionID;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("delivery_mode_code")
    @Expose
    private String deliveryModeCode;
    @SerializedName("delivery_mode_name")
    @Expose
    private String deliveryModeName;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    /**
     * scheduledBy, scheduledAt and updatedAt are Object, unlike the matching String fields of
     * Delivery. Gson returns a String, Double, map, list or null depending on the JSON token, so
     * cast only after an instanceof check.
     */
    @SerializedName("scheduled_by")
    @Expose
    private Object scheduledBy;
    @SerializedName("scheduled_at")
    @Expose
    private Object scheduledAt;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("collection_address")
    @Expose
    private CollectionAddress collectionAddress;
    /**
     * Fee is text: a JSON 25.5 arrives as "25.5". Summing fees means parsing each one, for example
     * with BigDecimal, and handling a null fee first.
     */
    @SerializedName("fee")
    @Expose
    private String fee;
    /**
     * Also kept as text, and this class attaches no unit to it.
     */
    @SerializedName("avg_delivery_time")
    @Expose
    private String avgDeliveryTime;

    public String getAvgDeliveryTime() {
        return avgDeliveryTime;
    }

    /**
     * Returns the nested address object, or null when collection_address is absent.
     */
    public CollectionAddress getCollectionAddress() {
        return collectionAddress;
    }

    public String getDeliveryID() {
        return deliveryID;
    }

    public String getDeliveryModeCode() {
        return deliveryModeCode;
    }

    public String getDeliveryModeName() {
        return deliveryModeName;
    }

    public String getDeliveryTransactionID() {
        return deliveryTransactionID;
    }

    public String getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public Object getScheduledAt() {
        return scheduledAt;
    }

    public Object getScheduledBy() {
        return scheduledBy;
    }

    public String getStatus() {
        return status;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setAvgDeliveryTime(String avgDeliveryTime) {
        this.avgDeliveryTime = avgDeliveryTime;
    }

    public void setCollectionAddress(CollectionAddress collectionAddress) {
        this.collectionAddress = collectionAddress;
    }

    public void setDeliveryID(String deliveryID) {
        this.deliveryID = deliveryID;
    }

    public void setDeliveryModeCode(String deliveryModeCode) {
        this.deliveryModeCode = deliveryModeCode;
    }

    public void setDeliveryModeName(String deliveryModeName) {
        this.deliveryModeName = deliveryModeName;
    }

    public void setDeliveryTransactionID(String deliveryTransactionID) {
        this.deliveryTransactionID = deliveryTransactionID;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScheduledAt(Object scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public void setScheduledBy(Object scheduledBy) {
        this.scheduledBy = scheduledBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }
}
