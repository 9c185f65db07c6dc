/*
 * Describes one entry of the collection_info list carried by the payslip Result: an amount, a
 * payment mode and several untyped fields about when and how the collection happened. Gson fills
 * it by reflection, and the accessors pass values through unchanged.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionInfo {

    /**
     * Kept as text: Gson reads a JSON number such as 250.00 as the string "250.00", keeping its
     * exact digits, so callers must parse it themselves.
     */
    @Expose
    @SerializedName(value = "amount")
    private String amount;
    @Expose
    @SerializedName(value = "collected_at")
    private Object collectedAt;
    /**
     * Shares its key name with the list field in Result that holds these objects; here it is an
     * untyped nested value.
     */
    @Expose
    @SerializedName(value = "collection_info")
    private Object collectionInfo;
    @Expose
    @SerializedName(value = "collection_request_id")
    private Object collectionRequestId;
    @Expose
    @SerializedName(value = "out_transaction_id")
    private Object outTransactionId;
    @Expose
    @SerializedName(value = "payment_mode")
    private String paymentMode;

    public String getAmount() {
        return amount;
    }

    public Object getCollectedAt() {
        return collectedAt;
    }

    public Object getCollectionInfo() {
        return collectionInfo;
    }

    public Object getCollectionRequestId() {
        return collectionRequestId;
    }

    public Object getOutTransactionId() {
        return outTransactionId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCollectedAt(Object collectedAt) {
        this.collectedAt = collectedAt;
    }

    public void setCollectionInfo(Object collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setCollectionRequestId(Object collectionRequestId) {
        this.collectionRequestId = collectionRequestId;
    }

    public void setOutTransactionId(Object outTransactionId) {
        this.outTransactionId = outTransactionId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

}
