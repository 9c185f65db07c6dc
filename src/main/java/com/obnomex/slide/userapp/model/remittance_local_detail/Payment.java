/*
 * Carries one payment record between JSON and Java through Gson, each field bound to the key in
 * its SerializedName. Getters and setters only read and replace fields; nothing validates,
 * converts or links them, so amount, codes and status stay as the text the payload held. Keys
 * absent from the JSON leave their fields null.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {


    /**
     * Object rather than a fixed type, so Gson keeps any JSON shape: null, String, Double for
     * numbers, Boolean, List or map. This also holds for the other Object fields here.
     */
    @SerializedName("agent_id")
    @Expose
    private Object agentId;
    /**
     * A JSON number or string both land here as text, so 250 becomes "250". Formatting, rounding
     * and currency handling are left to callers, which parse it first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Country code and currency code are separate keys; nothing here checks that they agree with
     * each other.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * Two independent free-text keys, description1 and description2, each null when absent.
     */
    @SerializedName("description1")
    @Expose
    private String description1;
    @SerializedName("description2")
    @Expose
    private String description2;
    /**
     * Untyped like agentId, so a numeric id arrives as a Double, for example 7 becomes 7.0 if the
     * caller prints it directly.
     */
    @SerializedName("ewallet_id")
    @Expose
    private Object ewalletId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("module_code")
    @Expose
    private String moduleCode;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("payment_mode_name")
    @Expose
    private String paymentModeName;
    @SerializedName("payment_request_id")
    @Expose
    private String paymentRequestId;
    /**
     * Object rather than String, so a JSON null, string or other shape is kept as is; check
     * instanceof String before treating it as a link.
     */
    @SerializedName("receipt_url")
    @Expose
    private Object receiptUrl;
    /**
     * Free text with no allowed set of values enforced here, so comparisons must match the
     * payload's exact spelling and case.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Unlike the snake_case keys around it, this key is camelCase "transactionID". Gson matches
     * keys case-sensitively, so a payload sending "transaction_id" leaves this field null.
     */
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    /**
     * Text id kept as sent; no link to any other object is resolved here.
     */
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;
    @SerializedName("user_type")
    @Expose
    private String userType;

    public Object getAgentId() {
        return agentId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCountryCode() {
        return countryCode;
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

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public Object getEwalletId() {
        return ewalletId;
    }

    public String getId() {
        return id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public Object getReceiptUrl() {
        return receiptUrl;
    }

    public String getStatus() {
        return status;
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

    public String getUserProfileId() {
        return userProfileId;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Setters replace the field with the given reference and perform no checks, so null and blank
     * values are stored unchanged.
     */
    public void setAgentId(Object agentId) {
        this.agentId = agentId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setEwalletId(Object ewalletId) {
        this.ewalletId = ewalletId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public void setReceiptUrl(Object receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
