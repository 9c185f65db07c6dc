package com.obnomex.slide.userapp.model.transactionhistorydetail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Payment record for a transaction. This is a plain holder: setters store whatever they are given,
 * with no validation.
 */
public class Payment {
    /**
     * amount is a String, unlike the double totals in Result. Parse it before arithmetic and
     * handle empty or malformed text.
     */
    @c_2("amount")
    @a_2
    private String amount;
    /**
     * countryCode and countryCurrencyCode are independent, and nothing here checks that they
     * match.
     */
    @c_2("country_code")
    @a_2
    private String countryCode;
    @c_2("country_currency_code")
    @a_2
    private String countryCurrencyCode;
    /**
     * createdAt and createdBy are Strings, but updatedAt and updatedBy are Object. Code that
     * formats both timestamps cannot treat them alike.
     */
    @c_2("created_at")
    @a_2
    private String createdAt;
    @c_2("created_by")
    @a_2
    private String createdBy;
    /**
     * deletedAt and deletedBy are Object, so check their runtime type before casting.
     */
    @c_2("deleted_at")
    @a_2
    private Object deletedAt;
    @c_2("deleted_by")
    @a_2
    private Object deletedBy;
    /**
     * description1 and description2 are independent Strings with no order or relation enforced
     * here.
     */
    @c_2("description1")
    @a_2
    private String description1;
    @c_2("description2")
    @a_2
    private String description2;
    /**
     * ewalletId is Object, while every other id in this class is a String. Convert it explicitly
     * before comparing it with them.
     */
    @c_2("ewallet_id")
    @a_2
    private Object ewalletId;
    @c_2("id")
    @a_2
    private String id;
    @c_2("module_code")
    @a_2
    private String moduleCode;
    /**
     * paymentCode, paymentRequestId, id and transactionID are separate values. None is derived
     * from another here.
     */
    @c_2("payment_code")
    @a_2
    private String paymentCode;
    @c_2("payment_mode_name")
    @a_2
    private String paymentModeName;
    @c_2("payment_request_id")
    @a_2
    private String paymentRequestId;
    /**
     * receiptUrl is Object, so check that it is a String before treating it as a link.
     */
    @c_2("receipt_url")
    @a_2
    private Object receiptUrl;
    /**
     * status is free text, and no set of allowed values is enforced here.
     */
    @c_2("status")
    @a_2
    private String status;
    /**
     * The blank line below does not detach these annotations; they still apply to transactionID.
     */
    @c_2("transactionID")
    @a_2

    private String transactionID;
    @c_2("updated_at")
    @a_2
    private Object updatedAt;
    @c_2("updated_by")
    @a_2
    private Object updatedBy;
    @c_2("user_profile_id")
    @a_2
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
