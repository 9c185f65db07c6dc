/*
 * Describes one employee entry in the result array, filled by Gson through the key named in each
 * @SerializedName. Fields typed Object take whatever JSON value arrives. With default Gson
 * settings a string stays a String, a number becomes a Double, an object becomes a map and an
 * array becomes a list, so callers must test the type before casting. The profile image is parsed
 * into the ProfileImageUrl type from the agent model package.
 */
package com.obnomex.slide.userapp.model.salary.employer.ListEmployee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.agent.ProfileImageUrl;

public class Result {

    /**
     * Example: "basic_pay": 1500 arrives as the Double 1500.0, while "basic_pay": "1500" arrives
     * as the String "1500". Casting straight to one type can therefore throw ClassCastException.
     */
    @SerializedName("basic_pay")
    @Expose
    private Object basicPay;
    @SerializedName("company_id")
    @Expose
    private String companyId;
    /**
     * A JSON true or false sets this directly. A quoted string goes through Boolean.parseBoolean,
     * so "true" gives true and any other text gives false. A missing key leaves null, which must
     * not be auto-unboxed.
     */
    @SerializedName("completed_profile")
    @Expose
    private Boolean completedProfile;
    @SerializedName("country_currency_code")
    @Expose
    private Object countryCurrencyCode;
    @SerializedName("employee_alias")
    @Expose
    private String employeeAlias;
    @SerializedName("employee_dialing_code")
    @Expose
    private String employeeDialingCode;
    /**
     * Kept apart from employee_dialing_code; nothing here joins the two into one number.
     */
    @SerializedName("employee_mobile_number")
    @Expose
    private String employeeMobileNumber;
    @SerializedName("employee_user_profile_id")
    @Expose
    private String employeeUserProfileId;
    @SerializedName("end_date")
    @Expose
    private Object endDate;
    @SerializedName("frequency_of_payout")
    @Expose
    private Object frequencyOfPayout;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("job_type")
    @Expose
    private Object jobType;
    @SerializedName("last_paid_at")
    @Expose
    private Object lastPaidAt;
    /**
     * A JSON object here is parsed field by field into ProfileImageUrl; null or an absent key
     * leaves this field null.
     */
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;
    /**
     * Like the other Object fields, its runtime type depends on the JSON value: for example a
     * Double for 250, or null when the key holds null.
     */
    @SerializedName("salary_due")
    @Expose
    private Object salaryDue;
    @SerializedName("start_date")
    @Expose
    private Object startDate;
    /**
     * String fields also accept JSON numbers and booleans, which Gson turns into their text, so 1
     * becomes "1". An object or array here makes parsing fail.
     */
    @SerializedName("status")
    @Expose
    private String status;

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
