package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.ProfileImageUrl_;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.UserProfile;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.WorkingHoursInfo;

/**
 * Most fields are declared Object, so a caller must check the runtime type before casting. Only
 * frequencyOfPayout and payComponent are Boolean. profileImageUrl, userProfile and
 * workingHoursInfo use types imported from the EmployeeDetail package.
 */
public class Result {
    @c_2("bank_info")
    @a_2
    private Object bankInfo;
    @c_2("basic_pay")
    @a_2
    private Object basicPay;
    @c_2("basic_pay_period")
    @a_2
    private Object basicPayPeriod;
    @c_2("citizenship")
    @a_2
    private Object citizenship;
    @c_2("company_id")
    @a_2
    private Object companyId;
    @c_2("country_currency_code")
    @a_2
    private Object countryCurrencyCode;
    @c_2("cpf_required")
    @a_2
    private Object cpfRequired;
    @c_2("employee_alias")
    @a_2
    private Object employeeAlias;
    @c_2("employee_dialing_code")
    @a_2
    private Object employeeDialingCode;
    @c_2("employee_mobile_number")
    @a_2
    private Object employeeMobileNumber;
    @c_2("employee_user_profile_id")
    @a_2
    private Object employeeUserProfileId;
    @c_2("end_date")
    @a_2
    private Object endDate;
    /**
     * Boolean rather than boolean, so null stays distinct from false. Unboxing a null into a
     * boolean throws NullPointerException.
     */
    @c_2("frequency_of_payout")
    @a_2
    private Boolean frequencyOfPayout;
    @c_2("id")
    @a_2
    private Object id;
    @c_2("job_position")
    @a_2
    private Object jobPosition;
    @c_2("job_type")
    @a_2
    private Object jobType;
    @c_2("leave_period")
    @a_2
    private Object leavePeriod;
    @c_2("occupation")
    @a_2
    private Object occupation;
    @c_2("paid_hospitalization_leave")
    @a_2
    private Object paidHospitalizationLeave;
    @c_2("paid_leave")
    @a_2
    private Object paidLeave;
    @c_2("paid_sick_leave")
    @a_2
    private Object paidSickLeave;
    /**
     * Also Boolean, with the same null rule as frequencyOfPayout.
     */
    @c_2("pay_component")
    @a_2
    private Boolean payComponent;
    @c_2("place_of_work")
    @a_2
    private Object placeOfWork;
    @c_2("probation_end_date")
    @a_2
    private Object probationEndDate;
    @c_2("probation_length")
    @a_2
    private Object probationLength;
    @c_2("probation_notice_period")
    @a_2
    private Object probationNoticePeriod;
    @c_2("probation_start_date")
    @a_2
    private Object probationStartDate;
    /**
     * The trailing underscore is part of the imported type name ProfileImageUrl_ and must match
     * the import exactly.
     */
    @c_2("profile_image_url")
    @a_2
    private ProfileImageUrl_ profileImageUrl;
    @c_2("read")
    @a_2
    private Object read;
    @c_2("salary_due")
    @a_2
    private Object salaryDue;
    @c_2("sdl_required")
    @a_2
    private Object sdlRequired;
    @c_2("shg_required")
    @a_2
    private Object shgRequired;
    @c_2("start_date")
    @a_2
    private Object startDate;
    @c_2("status")
    @a_2
    private Object status;
    @c_2("user_profile")
    @a_2
    private UserProfile userProfile;
    @c_2("working_hours_info")
    @a_2
    private WorkingHoursInfo workingHoursInfo;

    /**
     * Getters return the stored reference itself. Changes a caller makes to a mutable object
     * obtained here are seen through this Result as well.
     */
    public Object getBankInfo() {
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

    /**
     * May return null. Boolean.TRUE.equals(getFrequencyOfPayout()) yields false for both null and
     * false without risking an unboxing exception.
     */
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

    /**
     * May return null, like getFrequencyOfPayout; avoid unboxing the result directly.
     */
    public Boolean getPayComponent() {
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

    /**
     * Setters store whatever they are given, including null. The Object-typed setters accept any
     * type, so nothing here checks that a value matches its field name.
     */
    public void setBankInfo(Object bankInfo) {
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

    public void setPayComponent(Boolean payComponent) {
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
