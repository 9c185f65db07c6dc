/*
 * Gson mapping of the Employee Quota Limit block of a FeePaySlip reply: fee lines, payment modes
 * and service fee totals. It uses Fee and PaymentMode as list elements, while SalarySend uses the
 * SalarySend-prefixed classes for the same keys.
 */
package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeQuotaLimit {

@SerializedName("fee")
@Expose
private List<Fee> fee = null;
@SerializedName("payment_mode")
@Expose
private List<PaymentMode> paymentMode = null;
/**
 * Boxed Integer: a fractional total such as 2.5 makes Gson fail the whole parse, and an absent key
 * leaves null.
 */
@SerializedName("total_service_fee")
@Expose
private Integer totalServiceFee;
@SerializedName("total_service_fee_percentage")
@Expose
private Integer totalServiceFeePercentage;

public List<Fee> getFee() {
return fee;
}

public List<PaymentMode> getPaymentMode() {
return paymentMode;
}

public Integer getTotalServiceFee() {
return totalServiceFee;
}

public Integer getTotalServiceFeePercentage() {
return totalServiceFeePercentage;
}

public void setFee(List<Fee> fee) {
this.fee = fee;
}

public void setPaymentMode(List<PaymentMode> paymentMode) {
this.paymentMode = paymentMode;
}

public void setTotalServiceFee(Integer totalServiceFee) {
this.totalServiceFee = totalServiceFee;
}

public void setTotalServiceFeePercentage(Integer totalServiceFeePercentage) {
this.totalServiceFeePercentage = totalServiceFeePercentage;
}

}
