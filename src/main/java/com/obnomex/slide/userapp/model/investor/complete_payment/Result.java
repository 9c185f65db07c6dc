/*
 * Maps the result object of the complete_payment reply through Gson, each field under its JSON key
 * with a getter and setter. Every value stays in the form the JSON gave, either String or Object,
 * so no amount, rate or date is parsed here. createdBy is Object in this class but String in the
 * check_investor Result, so code handling both must not assume one type.
 */
package com.obnomex.slide.userapp.model.investor.complete_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {



    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private Object createdBy;
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    /**
     * A string, not a number; Gson stores a JSON number here as its literal text, so 1.5 reads as
     * "1.5".
     */
    @Expose
    @SerializedName("display_rate")
    private String displayRate;
    /**
     * Raw JSON text; comparing it with the current time means parsing it first.
     */
    @Expose
    @SerializedName("expired_at")
    private String expiredAt;
    /**
     * Kept as text like toAmount, so arithmetic needs parsing first; for example, new BigDecimal
     * on "100.50" gives 100.50 and keeps its scale of 2.
     */
    @Expose
    @SerializedName("from_amount")
    private String fromAmount;
    @Expose
    @SerializedName("from_country_currency_code")
    private String fromCountryCurrencyCode;
    /**
     * id, loan_id and payment_request_id are separate string keys; nothing here ties them
     * together.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("loan_id")
    private String loanId;
    /**
     * Stored as a plain string; no set of allowed values is checked here.
     */
    @Expose
    @SerializedName("loan_payment_request_type")
    private String loanPaymentRequestType;
    /**
     * Object, so Gson may place null, a String, a Boolean, a List, a Map or a Double here; check
     * its type before casting.
     */
    @Expose
    @SerializedName("paid_at")
    private Object paidAt;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("payment_info")
    private String paymentInfo;
    @Expose
    @SerializedName("payment_request_id")
    private String paymentRequestId;
    @Expose
    @SerializedName("reference_id")
    private String referenceId;
    /**
     * The JSON key keeps its mixed case, reference_transactionID, and must match exactly, since
     * Gson matches serialized names case-sensitively.
     */
    @Expose
    @SerializedName("reference_transactionID")
    private Object referenceTransactionID;
    /**
     * Free text, not an enum, so any comparison must use the exact strings the JSON carries.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("to_amount")
    private String toAmount;
    /**
     * A String, while referenceTransactionID is Object, so the two are read differently.
     */
    @Expose
    @SerializedName("transactionID")
    private String transactionID;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;
    @Expose
    @SerializedName("updated_by_name")
    private Object updatedByName;
    @Expose
    @SerializedName("user_profile_id")
    private String userProfileId;

    /**
     * Getters return stored values as they are, with no defaults; a key absent from the JSON
     * yields null.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public Object getCreatedBy() {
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

    public String getDisplayRate() {
        return displayRate;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public String getId() {
        return id;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getLoanPaymentRequestType() {
        return loanPaymentRequestType;
    }

    public Object getPaidAt() {
        return paidAt;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public Object getReferenceTransactionID() {
        return referenceTransactionID;
    }

    public String getStatus() {
        return status;
    }

    public String getToAmount() {
        return toAmount;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    /**
     * Setters store without checks; Gson does not need them, since it writes the fields directly.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(Object createdBy) {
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

    public void setDisplayRate(String displayRate) {
        this.displayRate = displayRate;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setLoanPaymentRequestType(String loanPaymentRequestType) {
        this.loanPaymentRequestType = loanPaymentRequestType;
    }

    public void setPaidAt(Object paidAt) {
        this.paidAt = paidAt;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferenceTransactionID(Object referenceTransactionID) {
        this.referenceTransactionID = referenceTransactionID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
}
