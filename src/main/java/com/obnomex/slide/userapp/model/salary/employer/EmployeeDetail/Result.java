/*
 * Holds the result object that Gson parses from JSON, binding each field to its snake_case key and
 * exposing it through a getter and setter. Five fields are typed classes (BankInfo, PayComponent,
 * ProfileImageUrl_, UserProfile, WorkingHoursInfo) that Gson fills recursively from nested
 * objects. One field is Boolean, and the rest are Object. Under Gson defaults an Object field
 * becomes a String, Double, Boolean, map, list or null, depending on the JSON value, so callers
 * must test the runtime type before casting.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("bank_info")
    @Expose
    private BankInfo bankInfo;
    @SerializedName("basic_pay")
    @Expose
    private Object basicPay;
    @SerializedName("basic_pay_period")
    @Expose
    private Object basicPayPeriod;
    @SerializedName("citizenship")
    @Expose
    private Object citizenship;
    @SerializedName("company_id")
    @Expose
    private Object companyId;
    @SerializedName("country_currency_code")
    @Expose
    private Object countryCurrencyCode;
    @SerializedName("cpf_required")
    @Expose
    private Object cpfRequired;
    @SerializedName("employee_alias")
    @Expose
    private Object employeeAlias;
    @SerializedName("employee_dialing_code")
    @Expose
    private Object employeeDialingCode;
    @SerializedName("employee_mobile_number")
    @Expose
    private Object employeeMobileNumber;
    @SerializedName("employee_user_profile_id")
    @Expose
    private Object employeeUserProfileId;
    @SerializedName("end_date")
    @Expose
    private Object endDate;
    @SerializedName("frequency_of_payout")
    @Expose
    private Boolean frequencyOfPayout;
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("job_position")
    @Expose
    private Object jobPosition;
    @SerializedName("job_type")
    @Expose
    private Object jobType;
    @SerializedName("last_paid_at")
    @Expose
    private Object lastPaidAt;
    @SerializedName("leave_period")
    @Expose
    private Object leavePeriod;
    @SerializedName("occupation")
    @Expose
    private Object occupation;
    @SerializedName("paid_hospitalization_leave")
    @Expose
    private Object paidHospitalizationLeave;
    @SerializedName("paid_leave")
    @Expose
    private Object paidLeave;
    @SerializedName("paid_sick_leave")
    @Expose
    private Object paidSickLeave;
    @SerializedName("pay_component")
    @Expose
    private PayComponent payComponent;
    @SerializedName("place_of_work")
    @Expose
    private Object placeOfWork;
    @SerializedName("probation_end_date")
    @Expose
    private Object probationEndDate;
    @SerializedName("probation_length")
    @Expose
    private Object probationLength;
    @SerializedName("probation_notice_period")
    @Expose
    private Object probationNoticePeriod;
    @SerializedName("probation_start_date")
    @Expose
    private Object probationStartDate;
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl_ profileImageUrl;
    @SerializedName("read")
    @Expose
    private Object read;
    @SerializedName("salary_due")
    @Expose
    private Object salaryDue;
    @SerializedName("sdl_required")
    @Expose
    private Object sdlRequired;
    @SerializedName("shg_required")
    @Expose
    private Object shgRequired;
    @SerializedName("start_date")
    @Expose
    private Object startDate;
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("user_profile")
    @Expose
    private UserProfile userProfile;
    @SerializedName("working_hours_info")
    @Expose
    private WorkingHoursInfo workingHoursInfo;

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public Object getBasicPay() {
        return basicPay;
    }

    public Object getBasicPayPeriod() {
        return basicPayPeriod;
    }

    public Object getCitizenship() {
        return citizenship;
    }

    public Object getCompanyId() {
        return companyId;
    }

    public Object getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public Object getCpfRequired() {
        return cpfRequired;
    }

    public Object getEmployeeAlias() {
        return employeeAlias;
    }

    public Object getEmployeeDialingCode() {
        return employeeDialingCode;
    }

    public Object getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }

    public Object getEmployeeUserProfileId() {
        return employeeUserProfileId;
    }

    public Object getEndDate() {
        return endDate;
    }

    public Boolean getFrequencyOfPayout() {
        return frequencyOfPayout;
    }

    public Object getId() {
        return id;
    }

    public Object getJobPosition() {
        return jobPosition;
    }

    public Object getJobType() {
        return jobType;
    }

    public Object getLastPaidAt() {
        return lastPaidAt;
    }

    public Object getLeavePeriod() {
        return leavePeriod;
    }

    public Object getOccupation() {
        return occupation;
    }

    public Object getPaidHospitalizationLeave() {
        return paidHospitalizationLeave;
    }

    public Object getPaidLeave() {
        return paidLeave;
    }

    public Object getPaidSickLeave() {
        return paidSickLeave;
    }

    public PayComponent getPayComponent() {
        return payComponent;
    }

    public Object getPlaceOfWork() {
        return placeOfWork;
    }

    public Object getProbationEndDate() {
        return probationEndDate;
    }

    public Object getProbationLength() {
        return probationLength;
    }

    public Object getProbationNoticePeriod() {
        return probationNoticePeriod;
    }

    public Object getProbationStartDate() {
        return probationStartDate;
    }

    public ProfileImageUrl_ getProfileImageUrl() {
        return profileImageUrl;
    }

    public Object getRead() {
        return read;
    }

    public Object getSalaryDue() {
        return salaryDue;
    }

    public Object getSdlRequired() {
        return sdlRequired;
    }

    public Object getShgRequired() {
        return shgRequired;
    }

    public Object getStartDate() {
        return startDate;
    }

    public Object getStatus() {
        return status;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public WorkingHoursInfo getWorkingHoursInfo() {
        return workingHoursInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public void setBasicPay(Object basicPay) {
        this.basicPay = basicPay;
    }

    public void setBasicPayPeriod(Object basicPayPeriod) {
        this.basicPayPeriod = basicPayPeriod;
    }

    public void setCitizenship(Object citizenship) {
        this.citizenship = citizenship;
    }

    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }

    public void setCountryCurrencyCode(Object countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCpfRequired(Object cpfRequired) {
        this.cpfRequired = cpfRequired;
    }

    public void setEmployeeAlias(Object employeeAlias) {
        this.employeeAlias = employeeAlias;
    }

    public void setEmployeeDialingCode(Object employeeDialingCode) {
        this.employeeDialingCode = employeeDialingCode;
    }

    public void setEmployeeMobileNumber(Object employeeMobileNumber) {
        this.employeeMobileNumber = employeeMobileNumber;
    }

    public void setEmployeeUserProfileId(Object employeeUserProfileId) {
        this.employeeUserProfileId = employeeUserProfileId;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public void setFrequencyOfPayout(Boolean frequencyOfPayout) {
        this.frequencyOfPayout = frequencyOfPayout;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setJobPosition(Object jobPosition) {
        this.jobPosition = jobPosition;
    }

    public void setJobType(Object jobType) {
        this.jobType = jobType;
    }

    public void setLastPaidAt(Object lastPaidAt) {
        this.lastPaidAt = lastPaidAt;
    }

    public void setLeavePeriod(Object leavePeriod) {
        this.leavePeriod = leavePeriod;
    }

    public void setOccupation(Object occupation) {
        this.occupation = occupation;
    }

    public void setPaidHospitalizationLeave(Object paidHospitalizationLeave) {
        this.paidHospitalizationLeave = paidHospitalizationLeave;
    }

    public void setPaidLeave(Object paidLeave) {
        this.paidLeave = paidLeave;
    }

    public void setPaidSickLeave(Object paidSickLeave) {
        this.paidSickLeave = paidSickLeave;
    }

    /**
     * Stores the given reference without copying, so later changes made through the passed
     * PayComponent show through this Result.
     */
    public void setPayComponent(PayComponent payComponent) {
        this.payComponent = payComponent;
    }

    public void setPlaceOfWork(Object placeOfWork) {
        this.placeOfWork = placeOfWork;
    }

    public void setProbationEndDate(Object probationEndDate) {
        this.probationEndDate = probationEndDate;
    }

    public void setProbationLength(Object probationLength) {
        this.probationLength = probationLength;
    }

    public void setProbationNoticePeriod(Object probationNoticePeriod) {
        this.probationNoticePeriod = probationNoticePeriod;
    }

    public void setProbationStartDate(Object probationStartDate) {
        this.probationStartDate = probationStartDate;
    }

    public void setProfileImageUrl(ProfileImageUrl_ profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRead(Object read) {
        this.read = read;
    }

    public void setSalaryDue(Object salaryDue) {
        this.salaryDue = salaryDue;
    }

    public void setSdlRequired(Object sdlRequired) {
        this.sdlRequired = sdlRequired;
    }

    public void setShgRequired(Object shgRequired) {
        this.shgRequired = shgRequired;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void setWorkingHoursInfo(WorkingHoursInfo workingHoursInfo) {
        this.workingHoursInfo = workingHoursInfo;
    }

}
