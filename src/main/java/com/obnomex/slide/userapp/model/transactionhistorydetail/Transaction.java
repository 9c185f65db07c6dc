/*
 * Maps the transaction object inside a transaction-detail result. Gson writes each field from its
 * JSON key, and the accessors pass values through unchanged. Keys whose JSON type varies or is
 * often null are typed Object, so their runtime class depends on the payload. Identifiers,
 * timestamps and status stay Strings, and only total_amount is parsed as a number.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Transaction {

    /**
     * For an Object field Gson picks the Java type from the JSON token: a string gives String, a
     * number gives Double, an object gives a map, an array gives a list and null stays null. Code
     * reading channel or any other Object field here must test the type before casting.
     */
    @SerializedName("channel")
    @Expose
    private Object channel;
    @SerializedName("confirm_payment_code")
    @Expose
    private Object confirmPaymentCode;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * Timestamps are kept as the raw strings from the payload, and no date parsing or time zone
     * handling happens in this class.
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
    @SerializedName("expired_date")
    @Expose
    private Object expiredDate;
    /**
     * id and transactionID come from the distinct keys "id" and "transactionID", and nothing here
     * ties one to the other.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("passcode")
    @Expose
    private Object passcode;
    @SerializedName("ref_transaction_id")
    @Expose
    private Object refTransactionId;
    @SerializedName("remark")
    @Expose
    private Object remark;
    /**
     * status and transaction_type are free strings with no enforced set of values, so comparisons
     * must use the exact text the server sends.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * As a primitive double this stays 0.0 when the key is missing, so 0.0 cannot tell a zero
     * total from an absent one. A JSON value of 15000 is read as 15000.0.
     */
    @SerializedName("total_amount")
    @Expose
    private double totalAmount;
    /**
     * Unlike total_amount, this field is untyped and not converted: a JSON number here becomes a
     * Double, and a quoted amount becomes a String.
     */
    @SerializedName("transaction_amount")
    @Expose
    private Object transactionAmount;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;
    /**
     * Starts as an empty list, so a response without the key still gives an empty list rather than
     * null. The element type is Object, so each element is a map, list, String, Double or Boolean,
     * as Gson reads it.
     */
    @SerializedName("items")
    @Expose
    private List<Object> items = new ArrayList<>();

    public Object getChannel() {
        return channel;
    }

    public Object getConfirmPaymentCode() {
        return confirmPaymentCode;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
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

    public Object getExpiredDate() {
        return expiredDate;
    }

    public String getId() {
        return id;
    }

    public List<Object> getItems() {
        return items;
    }

    public Object getPasscode() {
        return passcode;
    }

    public Object getRefTransactionId() {
        return refTransactionId;
    }

    public Object getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public Object getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public void setConfirmPaymentCode(Object confirmPaymentCode) {
        this.confirmPaymentCode = confirmPaymentCode;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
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

    public void setExpiredDate(Object expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Replaces the list reference outright, and passing null undoes the empty default.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setPasscode(Object passcode) {
        this.passcode = passcode;
    }

    public void setRefTransactionId(Object refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionAmount(Object transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
}
