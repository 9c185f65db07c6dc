/*
 * Holds the paid_at, payslipID and status values that Gson binds from JSON. The paid_at value is
 * Object and may be any JSON type, or null.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payslip {

    @SerializedName("paid_at")
    @Expose
    private Object paidAt;
    @SerializedName("payslipID")
    @Expose
    private String payslipID;
    @SerializedName("status")
    @Expose
    private String status;

    public Object getPaidAt() {
        return paidAt;
    }

    public String getPayslipID() {
        return payslipID;
    }

    public String getStatus() {
        return status;
    }

    public void setPaidAt(Object paidAt) {
        this.paidAt = paidAt;
    }

    public void setPayslipID(String payslipID) {
        this.payslipID = payslipID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
