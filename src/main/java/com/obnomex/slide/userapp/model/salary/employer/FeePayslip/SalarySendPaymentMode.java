/*
 * Gson mapping of one payment mode entry in the Salary Send block, with the same keys and types as
 * PaymentMode but extending PaymentMode_.
 */
package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalarySendPaymentMode extends PaymentMode_ {

/**
 * Gson fills these private fields from the JSON keys, and every accessor below reads or writes
 * only these, not any field of PaymentMode_.
 */
@SerializedName("corporate_service_id")
@Expose
private String corporateServiceId;
@SerializedName("direction")
@Expose
private String direction;
@SerializedName("is_default")
@Expose
private Boolean isDefault;
@SerializedName("payment_code")
@Expose
private String paymentCode;
/**
 * Untyped: a number arrives as a Double and a string as a String.
 */
@SerializedName("role_id")
@Expose
private Object roleId;

public String getCorporateServiceId() {
return corporateServiceId;
}

public String getDirection() {
return direction;
}

public Boolean getIsDefault() {
return isDefault;
}

public String getPaymentCode() {
return paymentCode;
}

public Object getRoleId() {
return roleId;
}

public void setCorporateServiceId(String corporateServiceId) {
this.corporateServiceId = corporateServiceId;
}

public void setDirection(String direction) {
this.direction = direction;
}

public void setIsDefault(Boolean isDefault) {
this.isDefault = isDefault;
}

public void setPaymentCode(String paymentCode) {
this.paymentCode = paymentCode;
}

public void setRoleId(Object roleId) {
this.roleId = roleId;
}

}
