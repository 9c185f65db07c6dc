package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * Holds total alongside the payroll list. payroll is null until set, and total is not kept equal
 * to its size.
 */
public class Result {

    @c_2("total")
    @a_2
    private Integer total;
    @c_2("payroll")
    @a_2
    private List<PayRoll> payroll = null;

    public List<PayRoll> getPayroll() {
        return payroll;
    }

    public Integer getTotal() {
        return total;
    }

    public void setPayroll(List<PayRoll> payroll) {
        this.payroll = payroll;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
