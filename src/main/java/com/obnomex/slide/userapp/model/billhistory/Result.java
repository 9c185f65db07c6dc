/*
 * Maps one bill-payment history record from JSON into fields named after its snake_case keys, with
 * getters and setters and no logic of its own. Amounts, counts, ids and timestamps arrive as
 * Strings, so any arithmetic or date handling must parse them first. Four fields are typed Object,
 * letting Gson accept whatever JSON type the server sends there. Every field starts null and stays
 * null when its key is missing.
 */
package com.obnomex.slide.userapp.model.billhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Key "bill_paymentID" mixes underscore and capitals; Gson matches keys case-sensitively, so
     * the annotation value must equal it exactly or the field stays null.
     */
    @SerializedName("bill_paymentID")
    @Expose
    private String billPaymentID;
    @SerializedName("confirm_bill_request_id")
    @Expose
    private String confirmBillRequestId;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Typed Object: Gson stores JSON null as null, a string as String, a number as Double and an
     * object as a map, so callers must check the runtime type before casting.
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
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Object, while the related confirmBillRequestId is a String; a numeric id here would come
     * back as a Double such as 123.0 rather than the text "123".
     */
    @SerializedName("inquiry_bill_request_id")
    @Expose
    private Object inquiryBillRequestId;
    /**
     * Sheet count kept as text: a JSON number 2 is read into the String "2", so counting with it
     * needs Integer.parseInt first.
     */
    @SerializedName("number_of_sheets")
    @Expose
    private String numberOfSheets;
    /**
     * Object like deletedAt, so an unpaid record's null, a timestamp string or a number each reach
     * getPaidAt unchanged in their Gson form.
     */
    @SerializedName("paid_at")
    @Expose
    private Object paidAt;
    /**
     * Held as text, so combining it with totalAdminFee needs both parsed: "10000" + "2500"
     * concatenates to "100002500", while the parsed values add to 12500.
     */
    @SerializedName("payment_amount")
    @Expose
    private String paymentAmount;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("status_id")
    @Expose
    private String statusId;
    @SerializedName("total_admin_fee")
    @Expose
    private String totalAdminFee;
    /**
     * Key "transactionID" keeps its capitalised suffix; changing the annotation value would leave
     * this field null without any error.
     */
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    /**
     * Timestamp kept as the raw string the server sends; no date parsing happens here.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;

    public String getBillPaymentID() {
        return billPaymentID;
    }

    public String getConfirmBillRequestId() {
        return confirmBillRequestId;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCustomerId() {
        return customerId;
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

    public String getId() {
        return id;
    }

    public Object getInquiryBillRequestId() {
        return inquiryBillRequestId;
    }

    public String getNumberOfSheets() {
        return numberOfSheets;
    }

    public Object getPaidAt() {
        return paidAt;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getTotalAdminFee() {
        return totalAdminFee;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setBillPaymentID(String billPaymentID) {
        this.billPaymentID = billPaymentID;
    }

    public void setConfirmBillRequestId(String confirmBillRequestId) {
        this.confirmBillRequestId = confirmBillRequestId;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setInquiryBillRequestId(Object inquiryBillRequestId) {
        this.inquiryBillRequestId = inquiryBillRequestId;
    }

    public void setNumberOfSheets(String numberOfSheets) {
        this.numberOfSheets = numberOfSheets;
    }

    public void setPaidAt(Object paidAt) {
        this.paidAt = paidAt;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setTotalAdminFee(String totalAdminFee) {
        this.totalAdminFee = totalAdminFee;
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

}
