/*
 * Holds one entry of the result's payment list, as Gson binds it from JSON, each field to the key
 * named in its @SerializedName. Most keys are snake_case, but channelID and transactionID must
 * match exactly as written, case included. Text values stay String, while fields typed Object keep
 * whatever JSON type arrives. The getters and setters only read and replace stored values, without
 * checks.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    /**
     * Typed Object: a JSON string arrives as String, a number as Double (7 becomes 7.0), an object
     * as a map and null as null, so callers check the type before casting.
     */
    @Expose
    @SerializedName("agent_id")
    private Object agentId;
    /**
     * The amount is kept as the sent text, for example "1500.00". A JSON number is stored as its
     * digits, so callers parse it before any arithmetic.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * The key is channelID in camelCase, so a channel_id key would not fill this field and it
     * would stay null.
     */
    @Expose
    @SerializedName("channelID")
    private String channelID;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Read from a separate key than country_code; nothing here ties the two together or checks
     * their format.
     */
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
    /**
     * The two descriptions come from the separate keys description1 and description2, so either
     * may be null on its own.
     */
    @Expose
    @SerializedName("description1")
    private String description1;
    @Expose
    @SerializedName("description2")
    private String description2;
    @Expose
    @SerializedName("ewallet_id")
    private Object ewalletId;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("module_code")
    private String moduleCode;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("payment_mode_name")
    private String paymentModeName;
    @Expose
    @SerializedName("payment_request_id")
    private String paymentRequestId;
    /**
     * Typed Object, so code that uses the value must first check that it is a String. It is null
     * when the key is absent or sent as null.
     */
    @Expose
    @SerializedName("receipt_url")
    private Object receiptUrl;
    /**
     * Raw text. Its possible values are not defined here, so comparisons must use the exact
     * strings found in the JSON.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Same camelCase rule as channelID: only the key transactionID fills this field.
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
    @SerializedName("user_profile_id")
    private String userProfileId;
    @Expose
    @SerializedName("user_type")
    private String userType;

    /**
     * Getters hand back the stored value unchanged, null included, with no conversion from the
     * JSON type.
     */
    public Object getAgentId() {
        return agentId;
    }

    public String getAmount() {
        return amount;
    }

    public String getChannelID() {
        return channelID;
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
     * Setters store the argument without validation; when Gson writes this object back to JSON, a
     * null field is omitted unless serializeNulls is enabled.
     */
    public void setAgentId(Object agentId) {
        this.agentId = agentId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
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
