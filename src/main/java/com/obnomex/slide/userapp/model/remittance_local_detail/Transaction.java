package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction record nested in Result. Many fields are typed Object, so their concrete type is
 * known only at runtime. Check with instanceof before casting.
 */
public class Transaction {

    @a_2
    @c_2("agent_id")
    private Object agentId;
    @a_2
    @c_2("agent_name")
    private Object agentName;
    @a_2
    @c_2("channel")
    private String channel;
    @a_2
    @c_2("commission")
    private Object commission;
    @a_2
    @c_2("confirm_collection_mode")
    private Object confirmCollectionMode;
    @a_2
    @c_2("confirm_payment_code")
    private String confirmPaymentCode;
    @a_2
    @c_2("country_currency_code")
    private String countryCurrencyCode;
    /**
     * Timestamps are stored as plain strings. Parsing and any time zone handling are left to the
     * reader.
     */
    @a_2
    @c_2("created_at")
    private String createdAt;
    @a_2
    @c_2("created_by")
    private String createdBy;
    @a_2
    @c_2("created_by_name")
    private Object createdByName;
    @a_2
    @c_2("deleted_at")
    private Object deletedAt;
    @a_2
    @c_2("deleted_by")
    private Object deletedBy;
    @a_2
    @c_2("description")
    private Object description;
    @a_2
    @c_2("expired_date")
    private Object expiredDate;
    /**
     * id and transactionID are separate fields; setting one does not change the other.
     */
    @a_2
    @c_2("id")
    private String id;
    /**
     * Starts as an empty list, so getItems returns non-null until setItems stores null. The getter
     * returns the field itself and setItems keeps the caller's list without copying, so later
     * changes on either side show through.
     */
    @a_2
    @c_2("items")
    private List<Item> items = new ArrayList<>();
    @a_2
    @c_2("module_code")
    private Object moduleCode;
    @a_2
    @c_2("passcode")
    private Object passcode;
    @a_2
    @c_2("payment_mode_name")
    private Object paymentModeName;
    @a_2
    @c_2("ref_transaction_id")
    private Object refTransactionId;
    @a_2
    @c_2("remark")
    private String remark;
    /**
     * Status and the transaction type fields are free strings with no allowed set enforced here.
     * Comparisons must match the exact text.
     */
    @a_2
    @c_2("status")
    private String status;
    /**
     * Primitive double, unlike the other numeric-looking fields. It reads 0.0 when never set, so
     * an absent total and a real zero look the same. Binary floating point holds 0.1 inexactly
     * (0.1 + 0.2 gives 0.30000000000000004), so round before showing or comparing money amounts.
     */
    @a_2
    @c_2("total_amount")
    private double totalAmount;
    /**
     * Kept as Object, separately from totalAmount. Nothing here keeps the two in agreement.
     */
    @a_2
    @c_2("transaction_amount")
    private Object transactionAmount;
    @a_2
    @c_2("transactionID")
    private String transactionID;
    @a_2
    @c_2("transaction_type")
    private String transactionType;
    @a_2
    @c_2("transaction_type_code")
    private String transactionTypeCode;
    @a_2
    @c_2("transaction_type_desc")
    private Object transactionTypeDesc;
    @a_2
    @c_2("updated_at")
    private String updatedAt;
    @a_2
    @c_2("updated_by")
    private String updatedBy;
    @a_2
    @c_2("upline_id")
    private Object uplineId;
    @a_2
    @c_2("upline_name")
    private Object uplineName;
    @a_2
    @c_2("user_name")
    private String userName;
    @a_2
    @c_2("user_profile_id")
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
     * Never returns null; a missing total comes back as 0.0.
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
     * Stores the given list as is. Passing null makes getItems return null afterwards.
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
     * Takes a primitive, so passing a null Double unboxes and throws NullPointerException before
     * this runs.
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
