/*
 * Holds the employer section of the Profile result, reached through Result.getEmployer(): the
 * employee limit, its remaining balance and the linked profile id.
 */
package com.obnomex.slide.userapp.model.salary.employer.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Employer object in the Profile response:
 * keys employee_limit, employee_limit_balance, user_profile_id.
 */
public class Employer {
    /**
     * Both limits are ints, so a missing key reads as 0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("employee_limit")
    @Expose
    private int employeeLimit;
    @SerializedName("employee_limit_balance")
    @Expose
    private int employeeLimitBalance;
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;

    public int getEmployeeLimit() {
        return employeeLimit;
    }

    public int getEmployeeLimitBalance() {
        return employeeLimitBalance;
    }

    public String getUserProfileId() {
        return userProfileId;
    }
}
