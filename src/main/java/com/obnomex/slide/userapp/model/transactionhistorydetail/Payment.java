/*
 * Models the payment record in a transaction detail, filled by Gson from the JSON key in each
 * @SerializedName. amount stays a String, and deleted_at, deleted_by, ewallet_id, receipt_url,
 * updated_at and updated_by are typed Object, so their Java type depends on the JSON token.
 * Identifiers come in several forms (id, payment_code, payment_request_id, transactionID,
 * user_profile_id), each in a separate field. Accessors copy values without checks or conversion.
 */
package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {
    /**
     * amount is text, not a number; Gson also stores a bare JSON number at this key as a String,
     * so parse it before doing arithmetic and compare the parsed numbers, not the strings.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * country_code and country_currency_code are distinct keys with separate fields, and this
     * class does not derive one from the other.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * created_at is a String while updated_at below is Object, so the two timestamps need
     * different handling when read.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * For these Object fields Gson yields a String for text, a Double for any number, a Boolean, a
     * map for an object, a list for an array, or null; for example, a JSON number 1 comes back as
     * Double 1.0, not as an Integer or Long.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * description1 and description2 are two separate keys, and nothing here merges them.
     */
    @SerializedName("description1")
    @Expose
    private String description1;
    @SerializedName("description2")
    @Expose
    private String description2;
    /**
     * ewallet_id is Object, so a numeric id arrives as a Double and can lose precision beyond
     * 2^53, and reading it as text needs a type check first.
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
    /**
     * payment_mode_name is kept as free text, and this class holds no list of allowed payment
     * modes.
     */
    @SerializedName("payment_mode_name")
    @Expose
    private String paymentModeName;
    /**
     * payment_request_id, payment_code and transactionID are separate keys, and each fills its own
     * field with no cross-checking.
     */
    @SerializedName("payment_request_id")
    @Expose
    private String paymentRequestId;
    /**
     * receipt_url is Object, and a string URL comes back as a String, so cast it only after an
     * instanceof check.
     */
    @SerializedName("receipt_url")
    @Expose
    private Object receiptUrl;
    /**
     * status is a String with no enum or check here, so a new status value from the server parses
     * without error.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The annotations apply to the field after the blank line, so transactionID is still mapped
     * from the transactionID key.
     */
    @SerializedName("transactionID")
    @Expose

    private String transactionID;
    /**
     * updated_at and updated_by are Object, unlike Delivery's String updated_at for the same key
     * name.
     */
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    /**
     * user_profile_id is a String here as in Result, so values from the two classes can be
     * compared directly as text.
     */
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;

    /**
     * 
     * @return
     *     The amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 
     * @return
     *     The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 
     * @return
     *     The countryCurrencyCode
     */
    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @return
     *     The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * 
     * @return
     *     The deletedAt
     */
    public Object getDeletedAt() {
        return deletedAt;
    }

    /**
     * 
     * @return
     *     The deletedBy
     */
    public Object getDeletedBy() {
        return deletedBy;
    }

    /**
     * 
     * @return
     *     The description1
     */
    public String getDescription1() {
        return description1;
    }

    /**
     * 
     * @return
     *     The description2
     */
    public String getDescription2() {
        return description2;
    }

    /**
     * 
     * @return
     *     The ewalletId
     */
    public Object getEwalletId() {
        return ewalletId;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The moduleCode
     */
    public String getModuleCode() {
        return moduleCode;
    }

    /**
     * 
     * @return
     *     The paymentCode
     */
    public String getPaymentCode() {
        return paymentCode;
    }

    /**
     * 
     * @return
     *     The paymentModeName
     */
    public String getPaymentModeName() {
        return paymentModeName;
    }

    /**
     * 
     * @return
     *     The paymentRequestId
     */
    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    /**
     * 
     * @return
     *     The receiptUrl
     */
    public Object getReceiptUrl() {
        return receiptUrl;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The transactionID
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public Object getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @return
     *     The updatedBy
     */
    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     * 
     * @return
     *     The userProfileId
     */
    public String getUserProfileId() {
        return userProfileId;
    }

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 
     * @param countryCode
     *     The country_code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 
     * @param countryCurrencyCode
     *     The country_currency_code
     */
    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @param createdBy
     *     The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * 
     * @param deletedAt
     *     The deleted_at
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * 
     * @param deletedBy
     *     The deleted_by
     */
    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    /**
     * 
     * @param description1
     *     The description1
     */
    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    /**
     * 
     * @param description2
     *     The description2
     */
    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    /**
     * 
     * @param ewalletId
     *     The ewallet_id
     */
    public void setEwalletId(Object ewalletId) {
        // Accepts any Object, so a caller can store a type other than what Gson produces by
        // default, such as a Long instead of a Double, and readers must cope with it.
        this.ewalletId = ewalletId;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param moduleCode
     *     The module_code
     */
    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    /**
     * 
     * @param paymentCode
     *     The payment_code
     */
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    /**
     * 
     * @param paymentModeName
     *     The payment_mode_name
     */
    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    /**
     * 
     * @param paymentRequestId
     *     The payment_request_id
     */
    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    /**
     * 
     * @param receiptUrl
     *     The receipt_url
     */
    public void setReceiptUrl(Object receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @param transactionID
     *     The transactionID
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @param updatedBy
     *     The updated_by
     */
    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * 
     * @param userProfileId
     *     The user_profile_id
     */
    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

}
