/*
 * Gson mapping of the Salary Send block of a FeePaySlip reply: fee lines, payment modes and
 * service fee totals, under the same keys as EmployeeQuotaLimit but with SalarySendFee and
 * SalarySendPaymentMode as element types.
 */
package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalarySend {

@SerializedName("fee")
@Expose
private List<SalarySendFee> fee = null;
@SerializedName("payment_mode")
@Expose
private List<SalarySendPaymentMode> paymentMode = null;
/**
 * Double here, unlike the Integer in EmployeeQuotaLimit, so a fractional total such as 2.5 parses;
 * an absent key leaves null.
 */
@SerializedName("total_service_fee")
@Expose
private Double totalServiceFee;
@SerializedName("total_service_fee_percentage")
@Expose
private Integer totalServiceFeePercentage;

public List<SalarySendFee> getFee() {
return fee;
}

public List<SalarySendPaymentMode> getPaymentMode() {
return paymentMode;
}

public Double getTotalServiceFee() {
return totalServiceFee;
}

public Integer getTotalServiceFeePercentage() {
return totalServiceFeePercentage;
}

public void setFee(List<SalarySendFee> fee) {
this.fee = fee;
}

public void setPaymentMode(List<SalarySendPaymentMode> paymentMode) {
this.paymentMode = paymentMode;
}

public void setTotalServiceFee(Double totalServiceFee) {
this.totalServiceFee = totalServiceFee;
}

public void setTotalServiceFeePercentage(Integer totalServiceFeePercentage) {
this.totalServiceFeePercentage = totalServiceFeePercentage;
}
}
