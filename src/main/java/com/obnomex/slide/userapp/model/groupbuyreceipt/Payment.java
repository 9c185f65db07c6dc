/*
 * Gson data holder for one payment record. It holds the amount and currency, the payment mode and
 * code, two description lines, links to a transaction, payment request, user profile and e-wallet,
 * a status, a receipt link and audit fields. Scalar values are Strings, or Object for several ids,
 * the receipt link and the audit fields. The getters and setters read and write fields directly
 * and apply no parsing, validation or formatting. A Result carries these records in its payment
 * list.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

@SerializedName("id")
@Expose
private String id;
@SerializedName("payment_request_id")
@Expose
private String paymentRequestId;
@SerializedName("payment_mode_name")
@Expose
private String paymentModeName;
@SerializedName("payment_code")
@Expose
private String paymentCode;
@SerializedName("module_code")
@Expose
private String moduleCode;
/**
 * Kept as text: Gson turns a JSON number 25.5 into "25.5". Parse with BigDecimal before summing
 * several payments, because doubles lose exact cents.
 */
@SerializedName("amount")
@Expose
private String amount;
/**
 * The two free-text lines are stored separately; joining them for display is left to callers.
 */
@SerializedName("description1")
@Expose
private String description1;
@SerializedName("description2")
@Expose
private String description2;
@SerializedName("country_currency_code")
@Expose
private String countryCurrencyCode;
/**
 * Typed Object: Gson stores a JSON string as a String, a number as a Double (12 becomes 12.0), an
 * object as a map and null as null. Check the runtime type before casting.
 */
@SerializedName("agent_id")
@Expose
private Object agentId;
@SerializedName("country_code")
@Expose
private String countryCode;
@SerializedName("transactionID")
@Expose
private String transactionID;
/**
 * Handled like agentId; a null here reads back as null.
 */
@SerializedName("ewallet_id")
@Expose
private Object ewalletId;
@SerializedName("user_profile_id")
@Expose
private String userProfileId;
@SerializedName("user_type")
@Expose
private String userType;
/**
 * Raw status text with no allowed values checked here, so compare it with equals rather than ==.
 */
@SerializedName("status")
@Expose
private String status;
/**
 * Typed Object, so a string link arrives as a String and a missing one as null. Check the type
 * before using it as a URL.
 */
@SerializedName("receipt_url")
@Expose
private Object receiptUrl;
/**
 * Timestamp text as received, with no parsing or time zone handling here.
 */
@SerializedName("created_at")
@Expose
private String createdAt;
@SerializedName("created_by")
@Expose
private String createdBy;
/**
 * Typed Object like the other audit fields below, and null when the JSON omits the key or sets it
 * to null.
 */
@SerializedName("updated_at")
@Expose
private Object updatedAt;
@SerializedName("updated_by")
@Expose
private Object updatedBy;
@SerializedName("deleted_at")
@Expose
private Object deletedAt;
@SerializedName("deleted_by")
@Expose
private Object deletedBy;
@SerializedName("created_by_name")
@Expose
private Object createdByName;

public String getId() {
return id;
}

public String getPaymentRequestId() {
return paymentRequestId;
}

public String getPaymentModeName() {
return paymentModeName;
}

public String getPaymentCode() {
return paymentCode;
}

public String getModuleCode() {
return moduleCode;
}

public String getAmount() {
return amount;
}

public String getDescription1() {
return description1;
}

public String getDescription2() {
return description2;
}

public String getCountryCurrencyCode() {
return countryCurrencyCode;
}

public Object getAgentId() {
return agentId;
}

public String getCountryCode() {
return countryCode;
}

public String getTransactionID() {
return transactionID;
}

public Object getEwalletId() {
return ewalletId;
}

public String getUserProfileId() {
return userProfileId;
}

public String getUserType() {
return userType;
}

public String getStatus() {
return status;
}

public Object getReceiptUrl() {
return receiptUrl;
}

public String getCreatedAt() {
return createdAt;
}

public String getCreatedBy() {
return createdBy;
}

public Object getUpdatedAt() {
return updatedAt;
}

public Object getUpdatedBy() {
return updatedBy;
}

public Object getDeletedAt() {
return deletedAt;
}

public Object getDeletedBy() {
return deletedBy;
}

public Object getCreatedByName() {
return createdByName;
}

public void setId(String id) {
this.id = id;
}

public void setPaymentRequestId(String paymentRequestId) {
this.paymentRequestId = paymentRequestId;
}

public void setPaymentModeName(String paymentModeName) {
this.paymentModeName = paymentModeName;
}

public void setPaymentCode(String paymentCode) {
this.paymentCode = paymentCode;
}

public void setModuleCode(String moduleCode) {
this.moduleCode = moduleCode;
}

public void setAmount(String amount) {
this.amount = amount;
}

public void setDescription1(String description1) {
this.description1 = description1;
}

public void setDescription2(String description2) {
this.description2 = description2;
}

public void setCountryCurrencyCode(String countryCurrencyCode) {
this.countryCurrencyCode = countryCurrencyCode;
}

public void setAgentId(Object agentId) {
this.agentId = agentId;
}

public void setCountryCode(String countryCode) {
this.countryCode = countryCode;
}

public void setTransactionID(String transactionID) {
this.transactionID = transactionID;
}

public void setEwalletId(Object ewalletId) {
this.ewalletId = ewalletId;
}

public void setUserProfileId(String userProfileId) {
this.userProfileId = userProfileId;
}

public void setUserType(String userType) {
this.userType = userType;
}

public void setStatus(String status) {
this.status = status;
}

public void setReceiptUrl(Object receiptUrl) {
this.receiptUrl = receiptUrl;
}

public void setCreatedAt(String createdAt) {
this.createdAt = createdAt;
}

public void setCreatedBy(String createdBy) {
this.createdBy = createdBy;
}

public void setUpdatedAt(Object updatedAt) {
this.updatedAt = updatedAt;
}

public void setUpdatedBy(Object updatedBy) {
this.updatedBy = updatedBy;
}

public void setDeletedAt(Object deletedAt) {
this.deletedAt = deletedAt;
}

public void setDeletedBy(Object deletedBy) {
this.deletedBy = deletedBy;
}

public void setCreatedByName(Object createdByName) {
this.createdByName = createdByName;
}

}
