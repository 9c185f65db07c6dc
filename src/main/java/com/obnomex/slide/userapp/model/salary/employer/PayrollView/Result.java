/*
 * Carries the body of the payroll response: a count plus lists of Payroll summaries and Payslip
 * entries, all filled by Gson and exposed through plain accessors.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayrollView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * total is read independently of the lists, and no code here makes it equal payroll.size() or
     * payslips.size().
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * The explicit null matches Java's default. Gson leaves a list null, not empty, when its key
     * is missing, so iterate only after a null check.
     */
    @SerializedName("payroll")
    @Expose
    private List<Payroll> payroll = null;
    @SerializedName("payslips")
    @Expose
    private List<Payslip> payslips = null;

    public List<Payroll> getPayroll() {
        return payroll;
    }

    public List<Payslip> getPayslips() {
        return payslips;
    }

    public Integer getTotal() {
        return total;
    }

    public void setPayroll(List<Payroll> payroll) {
        this.payroll = payroll;
    }

    public void setPayslips(List<Payslip> payslips) {
        this.payslips = payslips;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
