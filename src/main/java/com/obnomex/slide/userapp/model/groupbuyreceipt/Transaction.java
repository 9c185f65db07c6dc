/*
 * Models one transaction record that Gson reads from JSON, with its line items nested under the
 * items key and read into a list. Each field is bound to its JSON key by @SerializedName; most are
 * Strings, many are typed Object and keep whatever JSON type arrives, and totalAmount is the only
 * primitive. Getters and setters only pass fields through with no checks, so any agreement between
 * totalAmount, the items and the other amounts rests on the JSON and on callers.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Transaction {

    /**
     * Object fields like this one hold whatever Gson produces for the value: a String, a Double
     * for a number by default, a map for an object, a list for an array, or null; a commission of
     * 5 therefore arrives as the Double 5.0 and needs a type check before casting.
     */
    @Expose
    @SerializedName("agent_commission")
    private Object agentCommission;
    @Expose
    @SerializedName("agent_id")
    private Object agentId;
    @Expose
    @SerializedName("agent_name")
    private Object agentName;
    @Expose
    @SerializedName("channel")
    private Object channel;
    @Expose
    @SerializedName("commission")
    private Object commission;
    @Expose
    @SerializedName("confirm_payment_code")
    private String confirmPaymentCode;
    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
    /**
     * Timestamps stay as the raw JSON strings; nothing here parses them, so callers handle date
     * formats.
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
    private String description;
    @Expose
    @SerializedName("expired_date")
    private String expiredDate;
    /**
     * Separate keys fill id and transactionID, so they are independent values and neither getter
     * stands in for the other.
     */
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Starts as an empty ArrayList, so a Transaction made with new, or read from JSON without an
     * items key, returns an empty list rather than null; an explicit null in the JSON still
     * replaces it with null.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items = new ArrayList<>();
    @Expose
    @SerializedName("main_agent_commission")
    private Object mainAgentCommission;
    @Expose
    @SerializedName("module_code")
    private Object moduleCode;
    @Expose
    @SerializedName("passcode")
    private Object passcode;
    @Expose
    @SerializedName("payment_fee")
    private Object paymentFee;
    @Expose
    @SerializedName("payment_mode_name")
    private Object paymentModeName;
    @Expose
    @SerializedName("ref_transaction_id")
    private Object refTransactionId;
    @Expose
    @SerializedName("remark")
    private Object remark;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * As a primitive it defaults to 0.0 when the key is missing, and Gson leaves it at 0.0 when
     * the JSON value is null, so a zero total cannot be told apart from an absent one.
     */
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    /**
     * Unlike totalAmount this is typed Object, so the two can arrive as different JSON types and
     * should be compared only after both are turned into numbers.
     */
    @Expose
    @SerializedName("transaction_amount")
    private Object transactionAmount;
    /**
     * The key is transactionID in camelCase, unlike its snake_case neighbours; changing it to
     * match them would stop Gson from filling this field.
     */
    @Expose
    @SerializedName("transactionID")
    private String transactionID;
    @Expose
    @SerializedName("transaction_type")
    private String transactionType;
    /**
     * Type, its code and its description are three separate keys; nothing here keeps them in step.
     */
    @Expose
    @SerializedName("transaction_type_code")
    private String transactionTypeCode;
    @Expose
    @SerializedName("transaction_type_desc")
    private String transactionTypeDesc;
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
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("user_profile_id")
    private String userProfileId;

    public Object getAgentCommission() {
        return agentCommission;
    }

    public Object getAgentId() {
        return agentId;
    }

    public Object getAgentName() {
        return agentName;
    }

    public Object getChannel() {
        return channel;
    }

    public Object getCommission() {
        return commission;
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

    public String getDescription() {
        return description;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing elements through it changes this
     * Transaction.
     */
    public List<Item> getItems() {
        return items;
    }

    public Object getMainAgentCommission() {
        return mainAgentCommission;
    }

    public Object getModuleCode() {
        return moduleCode;
    }

    public Object getPasscode() {
        return passcode;
    }

    public Object getPaymentFee() {
        return paymentFee;
    }

    public Object getPaymentModeName() {
        return paymentModeName;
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

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }

    public String getTransactionTypeDesc() {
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

    public void setAgentCommission(Object agentCommission) {
        this.agentCommission = agentCommission;
    }

    public void setAgentId(Object agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(Object agentName) {
        this.agentName = agentName;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public void setCommission(Object commission) {
        this.commission = commission;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * getItems, and passing null makes getItems return null.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setMainAgentCommission(Object mainAgentCommission) {
        this.mainAgentCommission = mainAgentCommission;
    }

    public void setModuleCode(Object moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setPasscode(Object passcode) {
        this.passcode = passcode;
    }

    public void setPaymentFee(Object paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setPaymentModeName(Object paymentModeName) {
        this.paymentModeName = paymentModeName;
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

    /**
     * Accepts any double, including negative values or NaN, with no check against the items.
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

    public void setTransactionTypeDesc(String transactionTypeDesc) {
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
