/*
 * Holds one payment record that Gson binds from JSON. Each private field is tied to a JSON key by
 * @SerializedName, and @Expose keeps it in play when the Gson instance is built to skip fields
 * without that annotation. Gson fills the fields by reflection through the implicit no-argument
 * constructor, so deserialization never goes through the setters. The setters serve code that
 * builds or edits a Payment by hand. Every field is a String, including the amount and the
 * timestamps, and a key missing from the JSON leaves its field null.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    @SerializedName("agent_id")
    @Expose
    private String agentId;

    /**
     * The amount stays as raw text, such as "250.00"; nothing here parses or rounds it. Arithmetic
     * or comparison needs an explicit conversion by the caller, and a null must be handled when
     * the key is missing.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("country_code")
    @Expose
    private String countryCode;

    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;

    /**
     * No date parsing happens for created_at, updated_at or deleted_at, so their format is
     * whatever the JSON carries and ordering by them is plain string handling.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("created_by")
    @Expose
    private String createdBy;

    /**
     * deleted_at and deleted_by are null both when the JSON omits them and when it sends null, so
     * a null here cannot tell those two cases apart.
     */
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;

    @SerializedName("deleted_by")
    @Expose
    private String deletedBy;

    @SerializedName("description1")
    @Expose
    private String description1;

    @SerializedName("description2")
    @Expose
    private String description2;

    @SerializedName("ewallet_id")
    @Expose
    private String ewalletId;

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

    @SerializedName("receipt_url")
    @Expose
    private String receiptUrl;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Unlike the snake_case keys around it, this key is matched exactly as "transactionID". Gson
     * matches keys case-sensitively, so a payload sending "transaction_id" would leave this field
     * null.
     */
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("updated_by")
    @Expose
    private String updatedBy;

    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;

    /**
     * The field keeps the JSON spelling user_type, which is why its accessors are getUser_type and
     * setUser_type rather than camel case.
     */
    @SerializedName("user_type")
    @Expose
    private String user_type;

    /**
     * Each getter returns the field exactly as Gson or a setter left it, possibly null; none of
     * them substitutes a default.
     */
    public String getAgentId() {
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

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getDeletedBy() {
        return deletedBy;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getEwalletId() {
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

    public String getReceiptUrl() {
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

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public String getUser_type() {
        return user_type;
    }

    /**
     * Setters overwrite the field without validation, so they accept any string, including an
     * empty one or null.
     */
    public void setAgentId(String agentId) {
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

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setEwalletId(String ewalletId) {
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

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;

    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
