package com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Company object in the Payslip_NoPayComponent response:
 * keys company_name.
 */
public class Company {
    @SerializedName("company_name")
    @Expose
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
