/*
 * Holds one payroll period summary as Gson maps it from JSON: period labels as strings, salary
 * totals as Doubles, counts as Integers and a nested Statuses breakdown. Every field is boxed, so
 * a missing key reads back as null rather than zero.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayRoll {

    /**
     * An integer flag rather than a Boolean. A JSON true here makes Gson throw
     * JsonSyntaxException, and a null value needs a check before unboxing.
     */
    @SerializedName("is_outstanding")
    @Expose
    private Integer isOutstanding;
    /**
     * Month, period and year stay as text, so numeric comparison or sorting needs parsing first;
     * as strings, "10" sorts before "9".
     */
    @SerializedName("payroll_month")
    @Expose
    private String payrollMonth;
    @SerializedName("payroll_period")
    @Expose
    private String payrollPeriod;
    @SerializedName("payroll_year")
    @Expose
    private String payrollYear;
    @SerializedName("statuses")
    @Expose
    private Statuses statuses;
    /**
     * A Double holds a JSON number such as 1500.5 directly. Adding these values can show binary
     * rounding, for example 0.1 + 0.2 gives 0.30000000000000004, so round them when displaying.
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
    /**
     * An Integer count: a JSON value like 3.0 parses to 3, but 3.5 makes Gson throw
     * JsonSyntaxException.
     */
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
