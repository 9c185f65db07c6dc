/*
 * Holds the payroll result object: a total count and the list of PayRoll rows, filled by Gson from
 * the total and payroll keys.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Null when the payroll key is absent. Total is read from its own key and is not derived from
     * this list's size.
     */
    @SerializedName("payroll")
    @Expose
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
