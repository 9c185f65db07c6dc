/*
 * Models one entry of the transaction-history list that Gson builds from a server response, with
 * each field mapped from the snake_case JSON key in its @SerializedName. The nested keys are typed
 * as Passcode, Recipient and Sender, so Gson descends into those classes, while keys declared as
 * Object take whatever JSON shape arrives. Amounts come in two forms: commission and totalAmount
 * are double, and transactionAmount is kept as the raw string. The getters and setters only read
 * and write the fields, with no checks, so every value is exactly what was parsed or last set.
 */
package com.obnomex.slide.userapp.model.transactionhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {
    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: a String for text, a
     * Double for any number, a Boolean, a map for an object, a list for an array, or null.
     */
    @SerializedName("channel")
    @Expose
    private Object channel;
    /**
     * A primitive double, so a missing key leaves the value at 0.0, and a zero here cannot tell an
     * actual zero from an absent key.
     */
    @SerializedName("commission")
    @Expose
    private double commission;
    @SerializedName("confirm_payment_code")
    @Expose
    private Object confirmPaymentCode;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * deletedAt and deletedBy are Object like channel, so a caller must test the runtime type
     * before casting, since a JSON number arrives as Double and text as String.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("description")
    @Expose
    private String description;

    private int type;

    @SerializedName("expired_date")
    @Expose
    private String expiredDate;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Starts as an empty list, so when the items key is missing getItems returns an empty list
     * rather than null, but an explicit JSON null or setItems(null) replaces it with null. The
     * elements are Object, so each JSON element arrives as a map, list, String, Double, Boolean or
     * null.
     */
    @SerializedName("items")
    @Expose
    private List<Object> items = new ArrayList<Object>();
    @SerializedName("module_code")
    @Expose
    private String module_code;
    @SerializedName("passcode")
    @Expose
    private Passcode passcode;
    @SerializedName("recipient")
    @Expose
    private Recipient recipient;
    @SerializedName("ref_transaction_id")
    @Expose
    private Object refTransactionId;
    @SerializedName("remark")
    @Expose
    private Object remark;
    @SerializedName("sender")
    @Expose
    private Sender sender;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * totalAmount is numeric while transactionAmount below is a String, so code that compares or
     * sums the two has to parse the string first.
     */
    @SerializedName("total_amount")
    @Expose
    private double totalAmount;
    @SerializedName("transaction_amount")
    @Expose
    private String transactionAmount;
    /**
     * transactionID and id are different JSON keys, and each feeds its own field.
     */
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("transaction_type_code")
    @Expose
    private String transactionTypeCode;
    @SerializedName("transaction_type_desc")
    @Expose
    private String transactionTypeDesc;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_profile_id")
    @Expose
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

    /**
     * Returns the same list object the field holds, not a copy, so adding to it changes this
     * Result.
     */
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

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getItems.
     */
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

    /**
     * Gives type its value when the JSON mapping skips the field.
     */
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
