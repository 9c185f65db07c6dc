package com.obnomex.slide.userapp.model.salary.employer.ListEmployee;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.agent.ProfileImageUrl;

/**
 * Several classes share the simple name Result in different packages, so the package in the import
 * decides which one a caller gets.
 */
public class Result {

    /**
     * Fields typed Object, like basicPay, salaryDue, the dates, jobType and frequencyOfPayout, can
     * hold any runtime type. Check the type before casting, since a wrong cast throws
     * ClassCastException. Basic pay here is an Object, but it is a String in the payslip Result,
     * so code handling both needs separate conversion.
     */
    @c_2("basic_pay")
    @a_2
    private Object basicPay;
    @c_2("company_id")
    @a_2
    private String companyId;
    /**
     * completedProfile has three states: true, false, or null when it was never set. Using it
     * directly in a condition unboxes it and throws NullPointerException on null.
     */
    @c_2("completed_profile")
    @a_2
    private Boolean completedProfile;
    @c_2("country_currency_code")
    @a_2
    private Object countryCurrencyCode;
    @c_2("employee_alias")
    @a_2
    private String employeeAlias;
    @c_2("employee_dialing_code")
    @a_2
    private String employeeDialingCode;
    @c_2("employee_mobile_number")
    @a_2
    private String employeeMobileNumber;
    @c_2("employee_user_profile_id")
    @a_2
    private String employeeUserProfileId;
    @c_2("end_date")
    @a_2
    private Object endDate;
    @c_2("frequency_of_payout")
    @a_2
    private Object frequencyOfPayout;
    @c_2("id")
    @a_2
    private String id;
    @c_2("job_type")
    @a_2
    private Object jobType;
    @c_2("last_paid_at")
    @a_2
    private Object lastPaidAt;
    /**
     * This list uses ProfileImageUrl from the agent model package, while the employer list uses
     * PhotoImageUrl.
     */
    @c_2("profile_image_url")
    @a_2
    private ProfileImageUrl profileImageUrl;
    @c_2("salary_due")
    @a_2
    private Object salaryDue;
    @c_2("start_date")
    @a_2
    private Object startDate;
    @c_2("status")
    @a_2
    private String status;

    /**
     * This returns Object, not a number, so arithmetic needs a type check and a conversion first.
     * Null is returned when nothing was set.
     */
    public Object getBasicPay() {
        return basicPay;
    }

    public void setBasicPay(Object basicPay) {
        this.basicPay = basicPay;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Boolean getCompletedProfile() {
        return completedProfile;
    }

    public void setCompletedProfile(Boolean completedProfile) {
        this.completedProfile = completedProfile;
    }

    public Object getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public void setCountryCurrencyCode(Object countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public String getEmployeeAlias() {
        return employeeAlias;
    }

    public void setEmployeeAlias(String employeeAlias) {
        this.employeeAlias = employeeAlias;
    }

    public String getEmployeeDialingCode() {
        return employeeDialingCode;
    }

    public void setEmployeeDialingCode(String employeeDialingCode) {
        this.employeeDialingCode = employeeDialingCode;
    }

    public String getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }

    public void setEmployeeMobileNumber(String employeeMobileNumber) {
        this.employeeMobileNumber = employeeMobileNumber;
    }

    public String getEmployeeUserProfileId() {
        return employeeUserProfileId;
    }

    public void setEmployeeUserProfileId(String employeeUserProfileId) {
        this.employeeUserProfileId = employeeUserProfileId;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public Object getFrequencyOfPayout() {
        return frequencyOfPayout;
    }

    public void setFrequencyOfPayout(Object frequencyOfPayout) {
        this.frequencyOfPayout = frequencyOfPayout;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getJobType() {
        return jobType;
    }

    public void setJobType(Object jobType) {
        this.jobType = jobType;
    }

    public Object getLastPaidAt() {
        return lastPaidAt;
    }

    public void setLastPaidAt(Object lastPaidAt) {
        this.lastPaidAt = lastPaidAt;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public Object getSalaryDue() {
        return salaryDue;
    }

    public void setSalaryDue(Object salaryDue) {
        this.salaryDue = salaryDue;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
