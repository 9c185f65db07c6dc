/*
 * Holds a transaction's header values and its list of line items, as Gson binds them from JSON.
 * Each field reads the key in its @SerializedName. Typed fields get that type, while the many
 * Object fields keep whatever JSON type arrives. Keys absent from the JSON leave fields null,
 * items included. The getters and setters only read or replace stored values, so any parsing of
 * amounts or dates happens in the caller.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Transaction {

    /**
     * The commission, fee and amount fields typed Object keep the JSON type: a number such as 12.5
     * arrives as Double and a quoted "12.50" as String, so callers check the type before casting.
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
    @SerializedName("confirm_collection_mode")
    private Object confirmCollectionMode;
    @Expose
    @SerializedName("confirm_payment_code")
    private String confirmPaymentCode;
    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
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
    /**
     * Kept as the sent text with no date format enforced, so callers parse it using the format
     * found in the JSON.
     */
    @Expose
    @SerializedName("expired_date")
    private String expiredDate;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("main_agent_commission")
    private Object mainAgentCommission;
    /**
     * Typed Object here while Payment keeps module_code as String, so in this class the same key
     * can come back as String, Double or a map, depending on the JSON.
     */
    @Expose
    @SerializedName("module_code")
    private Object moduleCode;
    @Expose
    @SerializedName("passcode")
    private Object passcode;
    @Expose
    @SerializedName("payment_fee")
    private Object paymentFee;
    /**
     * Also Object here, unlike the String payment_mode_name in Payment, so it needs the same type
     * check before use.
     */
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
     * The only amount with a numeric type. Gson reads a JSON number such as 1500 as 1500.0 and
     * also accepts a quoted number like "1500". A value it cannot read as a double makes parsing
     * of the whole response fail.
     */
    @Expose
    @SerializedName("total_amount")
    private Double totalAmount;
    /**
     * Stays Object while total_amount is Double; they are separate keys and nothing here relates
     * one to the other.
     */
    @Expose
    @SerializedName("transaction_amount")
    private Object transactionAmount;
    /**
     * The camelCase key transactionID sits beside the snake_case id. Both are kept, and only the
     * exact spelling fills each one.
     */
    @Expose
    @SerializedName("transactionID")
    private String transactionID;
    /**
     * Type, type code and type description come from three separate keys; none is derived from
     * another here.
     */
    @Expose
    @SerializedName("transaction_type")
    private String transactionType;
    @Expose
    @SerializedName("transaction_type_code")
    private String transactionTypeCode;
    @Expose
    @SerializedName("transaction_type_desc")
    private String transactionTypeDesc;
    /**
     * Unlike in Item and Payment, updated_at and updated_by are String here. A JSON object or
     * array under these keys makes Gson fail, where an Object field would accept it.
     */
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

    /**
     * Line items of this transaction, each bound by Item's own key mapping. The list is null when
     * the items key is absent and empty when an empty array is sent.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items = null;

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
     * Returns the stored list itself, so edits made through it change this transaction.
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

    /**
     * May return null, so unboxing the result into a double without a check throws
     * NullPointerException.
     */
    public Double getTotalAmount() {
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

    /**
     * Setters store the argument without checks; when Gson writes this object back to JSON, a null
     * field is left out unless serializeNulls is enabled.
     */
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
     * Keeps the given list reference, so later changes to that list show up here.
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

    public void setTotalAmount(Double totalAmount) {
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
