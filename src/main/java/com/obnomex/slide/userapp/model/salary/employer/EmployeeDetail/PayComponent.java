/*
 * Groups the earning and deductible lists that Gson builds from JSON arrays, turning each element
 * into an Earning or a Deductible.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayComponent {

    @SerializedName("earning")
    @Expose
    private List<Earning> earning = null;
    @SerializedName("deductible")
    @Expose
    private List<Deductible> deductible = null;

    public List<Deductible> getDeductible() {
        return deductible;
    }

    public List<Earning> getEarning() {
        return earning;
    }

    public void setDeductible(List<Deductible> deductible) {
        this.deductible = deductible;
    }

    public void setEarning(List<Earning> earning) {
        this.earning = earning;
    }

}
