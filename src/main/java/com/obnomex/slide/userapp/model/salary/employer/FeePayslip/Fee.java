/*
 * Gson mapping of one fee line in the Employee Quota Limit block, with its ids, name, type,
 * percentage flag and both current and original fee values and currency. Fee amounts arrive as
 * strings and the audit keys as untyped Objects, so any arithmetic or date handling is left to
 * callers after parsing or casting.
 */
package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee {

@SerializedName("corporate_service_id")
@Expose
private String corporateServiceId;
/**
 * From here the audit fields are typed Object: Gson stores a JSON string as String, a number as
 * Double, an object as a Map, and null stays null.
 */
@SerializedName("created_at")
@Expose
private Object createdAt;
@SerializedName("created_by")
@Expose
private Object createdBy;
@SerializedName("created_by_name")
@Expose
private Object createdByName;
@SerializedName("deleted_at")
@Expose
private Object deletedAt;
@SerializedName("deleted_by")
@Expose
private Object deletedBy;
@SerializedName("fee_type_id")
@Expose
private String feeTypeId;
@SerializedName("id")
@Expose
private String id;
/**
 * Boxed Boolean with three states: true, false, or null when is_percentage is absent; unboxing
 * null into a boolean throws.
 */
@SerializedName("is_percentage")
@Expose
private Boolean isPercentage;
@SerializedName("name")
@Expose
private String name;
/**
 * The original code and fee are held as received beside the current ones; this class does no
 * conversion between them.
 */
@SerializedName("original_country_currency_code")
@Expose
private String originalCountryCurrencyCode;
@SerializedName("original_transaction_fee")
@Expose
private String originalTransactionFee;
@SerializedName("service_provider_id")
@Expose
private String serviceProviderId;
/**
 * String, not a number: a JSON value of 1.5 is kept as the text "1.5", so callers parse it, and a
 * non-numeric value passes through unchecked.
 */
@SerializedName("transaction_fee")
@Expose
private String transactionFee;
@SerializedName("updated_at")
@Expose
private Object updatedAt;
@SerializedName("updated_by")
@Expose
private Object updatedBy;

public String getCorporateServiceId() {
return corporateServiceId;
}

/**
 * Check the runtime type with instanceof before casting, since the value can be a String, Double,
 * Map or null.
 */
public Object getCreatedAt() {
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

public String getFeeTypeId() {
return feeTypeId;
}

public String getId() {
return id;
}

public Boolean getIsPercentage() {
return isPercentage;
}

public String getName() {
return name;
}

public String getOriginalCountryCurrencyCode() {
return originalCountryCurrencyCode;
}

public String getOriginalTransactionFee() {
return originalTransactionFee;
}

public String getServiceProviderId() {
return serviceProviderId;
}

public String getTransactionFee() {
return transactionFee;
}

public Object getUpdatedAt() {
return updatedAt;
}

public Object getUpdatedBy() {
return updatedBy;
}

public void setCorporateServiceId(String corporateServiceId) {
this.corporateServiceId = corporateServiceId;
}

public void setCreatedAt(Object createdAt) {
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

public void setFeeTypeId(String feeTypeId) {
this.feeTypeId = feeTypeId;
}

public void setId(String id) {
this.id = id;
}

public void setIsPercentage(Boolean isPercentage) {
this.isPercentage = isPercentage;
}

public void setName(String name) {
this.name = name;
}

public void setOriginalCountryCurrencyCode(String originalCountryCurrencyCode) {
this.originalCountryCurrencyCode = originalCountryCurrencyCode;
}

public void setOriginalTransactionFee(String originalTransactionFee) {
this.originalTransactionFee = originalTransactionFee;
}

public void setServiceProviderId(String serviceProviderId) {
this.serviceProviderId = serviceProviderId;
}

public void setTransactionFee(String transactionFee) {
this.transactionFee = transactionFee;
}

public void setUpdatedAt(Object updatedAt) {
this.updatedAt = updatedAt;
}

public void setUpdatedBy(Object updatedBy) {
this.updatedBy = updatedBy;
}

}
