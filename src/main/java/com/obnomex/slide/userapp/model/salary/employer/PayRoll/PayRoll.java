package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * One payroll period summary. All fields are boxed, so unboxing a null Integer or Double, for
 * example in arithmetic, throws NullPointerException.
 */
public class PayRoll {

    /**
     * isOutstanding is an Integer, not a Boolean. Check it for null before comparing it.
     */
    @c_2("is_outstanding")
    @a_2
    private Integer isOutstanding;
    /**
     * payrollMonth and payrollYear are Strings, so parse them before numeric comparison or
     * sorting. Compared as strings, "10" sorts before "9".
     */
    @c_2("payroll_month")
    @a_2
    private String payrollMonth;
    @c_2("payroll_period")
    @a_2
    private String payrollPeriod;
    @c_2("payroll_year")
    @a_2
    private String payrollYear;
    @c_2("statuses")
    @a_2
    private Statuses statuses;
    /**
     * The three salary totals are separate Doubles, and nothing here ties totalNetSalary to the
     * credit and noncredit totals, so do not assume they add up.
     */
    @c_2("total_credit_salary")
    @a_2
    private Double totalCreditSalary;
    @c_2("total_net_salary")
    @a_2
    private Double totalNetSalary;
    @c_2("total_noncredit_salary")
    @a_2
    private Double totalNoncreditSalary;
    @c_2("total_payslip")
    @a_2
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
