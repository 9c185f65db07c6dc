/*
 * Gson model of the transaction object in Result, with one field per JSON key and plain accessors
 * that store and return values unchanged. Many fields are typed Object, so their runtime type
 * depends on the JSON sent. Under Gson's default mapping a string stays a String, a number becomes
 * a Double, an object a map and an array a list. totalAmount is the only numeric primitive. items
 * is the only list, and it is created empty so callers get a list when the key is absent.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are built through the implicit no-arg constructor, so field initializers run before
 * Gson copies in the keys present in the JSON.
 */
public class Transaction {

    /**
     * agentId is typed Object, so under Gson's default mapping a numeric ID such as 12 comes back
     * as the Double 12.0, and its toString gives "12.0" rather than "12".
     */
    @Expose
    @SerializedName("agent_id")
    private Object agentId;
    @Expose
    @SerializedName("agent_name")
    private Object agentName;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("commission")
    private Object commission;
    @Expose
    @SerializedName("confirm_collection_mode")
    private Object confirmCollectionMode;
    /**
     * This is held as received from confirm_payment_code, with no format rule applied here.
     */
    @Expose
    @SerializedName("confirm_payment_code")
    private String confirmPaymentCode;
    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
    /**
     * Timestamps are strings as the server sent them, with no parsing or time zone handling here.
     * deletedAt and expiredDate are typed Object and may arrive in another shape or as null.
     */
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
    private Object description;
    @Expose
    @SerializedName("expired_date")
    private Object expiredDate;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The list starts empty and stays that way when the items key is missing. An explicit JSON
     * null or setItems(null) leaves it null, so code iterating it still needs a null check.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items = new ArrayList<>();
    @Expose
    @SerializedName("module_code")
    private Object moduleCode;
    @Expose
    @SerializedName("passcode")
    private Object passcode;
    @Expose
    @SerializedName("payment_mode_name")
    private Object paymentModeName;
    @Expose
    @SerializedName("ref_transaction_id")
    private Object refTransactionId;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * This is a primitive double, so a missing total_amount leaves 0.0 and a zero here cannot be
     * told apart from an absent value. transactionAmount below is typed Object and stays null when
     * absent.
     */
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    /**
     * This may be a Double, a String or a map depending on the JSON, so comparing it with
     * totalAmount needs a type check and a conversion first.
     */
    @Expose
    @SerializedName("transaction_amount")
    private Object transactionAmount;
    /**
     * transactionID and id are separate keys with separate fields; neither is filled from the
     * other.
     */
    @Expose
    @SerializedName("transactionID")
    private String transactionID;
    /**
     * transaction_type, transaction_type_code and transaction_type_desc are three independent
     * fields, and the code does not keep them consistent with each other.
     */
    @Expose
    @SerializedName("transaction_type")
    private String transactionType;
    @Expose
    @SerializedName("transaction_type_code")
    private String transactionTypeCode;
    @Expose
    @SerializedName("transaction_type_desc")
    private Object transactionTypeDesc;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("updated_by")
    private String updatedBy;
    @Expose
    @SerializedName("upline_id")
    private Object uplineId;
    @Expose
    @SerializedName("upline_name")
    private Object uplineName;
    /**
     * user_name and user_profile_id are read independently, and nothing here ties them to the User
     * object in Result.
     */
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("user_profile_id")
    private String userProfileId;

    public Object getAgentId() {
        return agentId;
    }

    public Object getAgentName() {
        return agentName;
    }

    public String getChannel() {
        return channel;
    }

    public Object getCommission() {
        return commission;
    }

    public Object getConfirmCollectionMode() {
        return confirmCollectionMode;
    }

    public String getConfirmPaymentCode() {
        return confirmPaymentCode;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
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

    public Object getDescription() {
        return description;
    }

    public Object getExpiredDate() {
        return expiredDate;
    }

    public String getId() {
        return id;
    }

    /**
     * This returns the stored list itself, so adding or removing items through it changes this
     * transaction.
     */
    public List<Item> getItems() {
        return items;
    }

    public Object getModuleCode() {
        return moduleCode;
    }

    public Object getPasscode() {
        return passcode;
    }

    public Object getPaymentModeName() {
        return paymentModeName;
    }

    public Object getRefTransactionId() {
        return refTransactionId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any sum built from these doubles carries binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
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

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }

    public Object getTransactionTypeDesc() {
        return transactionTypeDesc;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Object getUplineId() {
        return uplineId;
    }

    public Object getUplineName() {
        return uplineName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setAgentId(Object agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(Object agentName) {
        this.agentName = agentName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCommission(Object commission) {
        this.commission = commission;
    }

    public void setConfirmCollectionMode(Object confirmCollectionMode) {
        this.confirmCollectionMode = confirmCollectionMode;
    }

    public void setConfirmPaymentCode(String confirmPaymentCode) {
        this.confirmPaymentCode = confirmPaymentCode;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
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

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setExpiredDate(Object expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This replaces the list reference with the caller's list, so later changes the caller makes
     * to that list show up here too.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setModuleCode(Object moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setPasscode(Object passcode) {
        this.passcode = passcode;
    }

    public void setPaymentModeName(Object paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    public void setRefTransactionId(Object refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * There is no range check: negative, zero and NaN values are all stored as given.
     */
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

    public void setTransactionTypeCode(String transactionTypeCode) {
        this.transactionTypeCode = transactionTypeCode;
    }

    public void setTransactionTypeDesc(Object transactionTypeDesc) {
        this.transactionTypeDesc = transactionTypeDesc;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUplineId(Object uplineId) {
        this.uplineId = uplineId;
    }

    public void setUplineName(Object uplineName) {
        this.uplineName = uplineName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
}
