package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * Mixes String, Double and Object fields for related values (totalAmount, transactionAmount,
 * paymentFee), so each one needs its own null and type handling before arithmetic.
 */
public class Transaction {

    /**
     * The commission fields are Object, not numbers; check their runtime type before casting,
     * since a wrong cast throws ClassCastException.
     */
    @a_2
    @c_2("agent_commission")
    private Object agentCommission;
    @a_2
    @c_2("agent_id")
    private Object agentId;
    @a_2
    @c_2("agent_name")
    private Object agentName;
    @a_2
    @c_2("channel")
    private Object channel;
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
    private String description;
    /**
     * expiredDate, createdAt and updatedAt are plain Strings; this class fixes no format, so a
     * parser must handle text it cannot read.
     */
    @a_2
    @c_2("expired_date")
    private String expiredDate;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("main_agent_commission")
    private Object mainAgentCommission;
    @a_2
    @c_2("module_code")
    private Object moduleCode;
    /**
     * passcode is typed Object, so it has no fixed type; check for null and test its type before
     * use.
     */
    @a_2
    @c_2("passcode")
    private Object passcode;
    @a_2
    @c_2("payment_fee")
    private Object paymentFee;
    @a_2
    @c_2("payment_mode_name")
    private Object paymentModeName;
    @a_2
    @c_2("ref_transaction_id")
    private Object refTransactionId;
    @a_2
    @c_2("remark")
    private Object remark;
    @a_2
    @c_2("status")
    private String status;
    /**
     * totalAmount is a boxed Double and may be null; unboxing a null throws NullPointerException.
     * As a binary floating-point value, 0.1 + 0.2 gives 0.30000000000000004, so compare amounts
     * with a tolerance or convert to BigDecimal.
     */
    @a_2
    @c_2("total_amount")
    private Double totalAmount;
    /**
     * transactionAmount is an Object, unlike totalAmount, so it cannot be used in arithmetic
     * without a type check and conversion.
     */
    @a_2
    @c_2("transaction_amount")
    private Object transactionAmount;
    @a_2
    @c_2("transactionID")
    private String transactionID;
    /**
     * transactionType, transactionTypeCode and transactionTypeDesc are three separate Strings;
     * nothing here keeps them consistent with each other.
     */
    @a_2
    @c_2("transaction_type")
    private String transactionType;
    @a_2
    @c_2("transaction_type_code")
    private String transactionTypeCode;
    @a_2
    @c_2("transaction_type_desc")
    private String transactionTypeDesc;
    /**
     * updatedAt and updatedBy are String here but Object in Item and Payment, so helpers shared
     * across these classes must accept both.
     */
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

    /**
     * items starts as null, not an empty list, and the getter returns the same reference, so check
     * for null before looping, and note that changes made through the returned list change this
     * Transaction.
     */
    @a_2
    @c_2("items")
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
