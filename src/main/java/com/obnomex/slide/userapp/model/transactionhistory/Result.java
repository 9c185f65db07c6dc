package com.obnomex.slide.userapp.model.transactionhistory;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry in a transaction history list. This is a plain holder: setters store values as given,
 * with no validation or copying.
 */
public class Result {
    /**
     * channel, confirmPaymentCode, deletedAt, deletedBy, refTransactionId and remark are typed
     * Object. Callers must check the runtime type before casting.
     */
    @c_2("channel")
    @a_2
    private Object channel;
    /**
     * commission and totalAmount are primitive doubles, so an unset value reads as 0.0 and cannot
     * be told apart from a real zero.
     */
    @c_2("commission")
    @a_2
    private double commission;
    @c_2("confirm_payment_code")
    @a_2
    private Object confirmPaymentCode;
    @c_2("country_currency_code")
    @a_2
    private String countryCurrencyCode;
    @c_2("created_at")
    @a_2
    private String createdAt;
    @c_2("created_by")
    @a_2
    private String createdBy;
    @c_2("deleted_at")
    @a_2
    private Object deletedAt;
    @c_2("deleted_by")
    @a_2
    private Object deletedBy;
    @c_2("description")
    @a_2
    private String description;

    /**
     * Unlike every other field, type has no annotations. It stays 0 unless setType is called.
     */
    private int type;

    @c_2("expired_date")
    @a_2
    private String expiredDate;
    @c_2("id")
    @a_2
    private String id;
    /**
     * items starts as an empty list, but setItems can replace it with null, so getItems may return
     * null. getItems returns the held list itself, so changes made through it alter this object.
     */
    @c_2("items")
    @a_2
    private List<Object> items = new ArrayList<Object>();
    /**
     * module_code keeps its underscore, and so do getModule_code and setModule_code. Delivery and
     * Payment use moduleCode instead, so code shared across these models cannot rely on one
     * accessor name.
     */
    @c_2("module_code")
    @a_2
    private String module_code;
    @c_2("passcode")
    @a_2
    private Passcode passcode;
    @c_2("recipient")
    @a_2
    private Recipient recipient;
    @c_2("ref_transaction_id")
    @a_2
    private Object refTransactionId;
    @c_2("remark")
    @a_2
    private Object remark;
    @c_2("sender")
    @a_2
    private Sender sender;
    @c_2("status")
    @a_2
    private String status;
    /**
     * totalAmount is a double while transactionAmount is a String. Comparing or adding them needs
     * a parse step, which can fail on empty or non-numeric text.
     */
    @c_2("total_amount")
    @a_2
    private double totalAmount;
    @c_2("transaction_amount")
    @a_2
    private String transactionAmount;
    /**
     * transactionID and id are separate fields, and neither is derived from the other here.
     */
    @c_2("transactionID")
    @a_2
    private String transactionID;
    /**
     * transactionType, transactionTypeCode and transactionTypeDesc are independent Strings, and
     * nothing here keeps them consistent.
     */
    @c_2("transaction_type")
    @a_2
    private String transactionType;
    @c_2("transaction_type_code")
    @a_2
    private String transactionTypeCode;
    @c_2("transaction_type_desc")
    @a_2
    private String transactionTypeDesc;

    @c_2("updated_at")
    @a_2
    private String updatedAt;
    @c_2("updated_by")
    @a_2
    private String updatedBy;
    @c_2("user_name")
    @a_2
    private String userName;
    @c_2("user_profile_id")
    @a_2
    private String userProfileId;

    public Object getChannel() {
        return channel;
    }

    public double getCommission() {
        return commission;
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

    public String getCreatedBy() {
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

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getId() {
        return id;
    }

    public List<Object> getItems() {
        return items;
    }

    public String getModule_code() {
        return module_code;
    }

    public Passcode getPasscode() {
        return passcode;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public Object getRefTransactionId() {
        return refTransactionId;
    }

    public Object getRemark() {
        return remark;
    }

    public Sender getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTransactionAmount() {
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

    public int getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public void setCommission(double commission) {
        this.commission = commission;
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

    public void setCreatedBy(String createdBy) {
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

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setModule_code(String module_code) {
        this.module_code = module_code;
    }

    public void setPasscode(Passcode passcode) {
        this.passcode = passcode;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setRefTransactionId(Object refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
}
