/*
 * Holds the employee part of a Payslip_NoPayComponent result, which Result returns from
 * getEmployee(). Gson sets every field, and the class offers only getters.
 */
package com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Employee object in the Payslip_NoPayComponent response:
 * keys created_at, employee_alias, employee_dialing_code, employee_mobile_number.
 */
public class Employee {
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("employee_alias")
    @Expose
    private String employeeAlias;
    /**
     * The dialing code and the mobile number arrive as two separate Strings, so a caller building
     * a full phone number must join them itself.
     */
    @SerializedName("employee_dialing_code")
    @Expose
    private String employeeDialingCode;
    @SerializedName("employee_mobile_number")
    @Expose
    private String employeeMobileNumber;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmployeeAlias() {
        return employeeAlias;
    }

    public String getEmployeeDialingCode() {
        return employeeDialingCode;
    }

    public String getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }
}
