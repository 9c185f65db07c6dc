/*
 * Summarises one payroll period as Gson reads it. Period labels are strings, counts are Integer
 * and money totals are Double, with a nested Statuses object for per-status figures. Because every
 * field is a boxed type, a missing key stays null. Unboxing such a getter result into int or
 * double then throws NullPointerException.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayrollView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payroll {

    /**
     * isOutstanding is an Integer rather than a Boolean, and nothing in this code maps its values
     * to a meaning. Callers compare it as a number.
     */
    @SerializedName("is_outstanding")
    @Expose
    private Integer isOutstanding;
    @SerializedName("payroll_month")
    @Expose
    private String payrollMonth;
    @SerializedName("payroll_period")
    @Expose
    private String payrollPeriod;
    @SerializedName("payroll_year")
    @Expose
    private String payrollYear;
    /**
     * statuses is null when the response has no statuses key, so check it before calling its
     * getters.
     */
    @SerializedName("statuses")
    @Expose
    private Statuses statuses;
    /**
     * The totals are binary floating point. Adding them can give results such as 0.1 + 0.2 =
     * 0.30000000000000004, so round before showing them as currency.
     */
    @SerializedName("total_credit_salary")
    @Expose
    private Double totalCreditSalary;
    @SerializedName("total_net_salary")
    @Expose
    private Double totalNetSalary;
    @SerializedName("total_noncredit_salary")
    @Expose
    private Double totalNoncreditSalary;
    @SerializedName("total_payslip")
    @Expose
    private Integer totalPayslip;

    public Integer getIsOutstanding() {
        return isOutstanding;
    }

    public String getPayrollMonth() {
        return payrollMonth;
    }

    public String getPayrollPeriod() {
        return payrollPeriod;
    }

    public String getPayrollYear() {
        return payrollYear;
    }

    public Statuses getStatuses() {
        return statuses;
    }

    public Double getTotalCreditSalary() {
        return totalCreditSalary;
    }

    public Double getTotalNetSalary() {
        return totalNetSalary;
    }

    public Double getTotalNoncreditSalary() {
        return totalNoncreditSalary;
    }

    public Integer getTotalPayslip() {
        return totalPayslip;
    }

    public void setIsOutstanding(Integer isOutstanding) {
        this.isOutstanding = isOutstanding;
    }

    public void setPayrollMonth(String payrollMonth) {
        this.payrollMonth = payrollMonth;
    }

    public void setPayrollPeriod(String payrollPeriod) {
        this.payrollPeriod = payrollPeriod;
    }

    public void setPayrollYear(String payrollYear) {
        this.payrollYear = payrollYear;
    }

    public void setStatuses(Statuses statuses) {
        this.statuses = statuses;
    }

    public void setTotalCreditSalary(Double totalCreditSalary) {
        this.totalCreditSalary = totalCreditSalary;
    }

    public void setTotalNetSalary(Double totalNetSalary) {
        this.totalNetSalary = totalNetSalary;
    }

    public void setTotalNoncreditSalary(Double totalNoncreditSalary) {
        this.totalNoncreditSalary = totalNoncreditSalary;
    }

    public void setTotalPayslip(Integer totalPayslip) {
        this.totalPayslip = totalPayslip;
    }

}
