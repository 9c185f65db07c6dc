/*
 * Gson mapping of the result object in an EmployeeQuota reply, joining the nested
 * EmployeeQuotaRequest and Transaction with the payment_response text. A nested object stays null
 * when its key is absent or JSON null.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

@SerializedName("employee_quota_request")
@Expose
private EmployeeQuotaRequest employeeQuotaRequest;
/**
 * Only a string or scalar JSON value maps to this String; a nested JSON object under this key
 * makes Gson fail the parse.
 */
@SerializedName("payment_response")
@Expose
private String paymentResponse;
@SerializedName("transaction")
@Expose
private Transaction transaction;

public EmployeeQuotaRequest getEmployeeQuotaRequest() {
return employeeQuotaRequest;
}

public String getPaymentResponse() {
return paymentResponse;
}

public Transaction getTransaction() {
return transaction;
}

public void setEmployeeQuotaRequest(EmployeeQuotaRequest employeeQuotaRequest) {
this.employeeQuotaRequest = employeeQuotaRequest;
}

public void setPaymentResponse(String paymentResponse) {
this.paymentResponse = paymentResponse;
}

public void setTransaction(Transaction transaction) {
this.transaction = transaction;
}

}
