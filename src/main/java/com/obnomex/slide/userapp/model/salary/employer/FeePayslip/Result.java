/*
 * Gson mapping of a FeePaySlip result, holding the Employee Quota Limit and Salary Send fee blocks
 * side by side.
 */
package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

/**
 * These keys contain spaces and capitals and must match exactly; a differently spelled key leaves
 * the field null.
 */
@SerializedName("Employee Quota Limit")
@Expose
private EmployeeQuotaLimit employeeQuotaLimit;
@SerializedName("Salary Send")
@Expose
private SalarySend salarySend;

public EmployeeQuotaLimit getEmployeeQuotaLimit() {
return employeeQuotaLimit;
}

public SalarySend getSalarySend() {
return salarySend;
}

public void setEmployeeQuotaLimit(EmployeeQuotaLimit employeeQuotaLimit) {
this.employeeQuotaLimit = employeeQuotaLimit;
}

public void setSalarySend(SalarySend salarySend) {
this.salarySend = salarySend;
}

}
