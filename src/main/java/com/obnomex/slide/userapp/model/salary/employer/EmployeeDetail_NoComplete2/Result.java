/*
 * Gson-bound body read through EmployeeDetail_NoComplete2, carrying employee pay, probation,
 * leave, contact and job keys with one getter and one setter per field, and no validation,
 * conversion or copying. Because bank_info is typed, Gson builds a BankInfo from that JSON object,
 * where the other Result hands back a LinkedTreeMap. The remaining Object fields still receive
 * Gson's default generic values: a String, a Double for every number, a Boolean, a LinkedTreeMap,
 * an ArrayList, or null when a key is absent or null. Every field carries @Expose, so all of them
 * stay mapped even on a Gson instance built with excludeFieldsWithoutExposeAnnotation.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.BankInfo;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.ProfileImageUrl_;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.UserProfile;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.WorkingHoursInfo;

/**
 * Same field names, @SerializedName strings and types as the Result in EmployeeDetail_NoComplete,
 * except that bankInfo is declared BankInfo instead of Object.
 */
public class Result {
    /**
     * Null when bank_info is missing or null, so callers must check before reading from the
     * BankInfo.
     */
    @SerializedName("bank_info")
    @Expose
    private BankInfo bankInfo;
    /**
     * Still Object: a basic_pay of 2500 is kept as the Double 2500.0 and a quoted "2500" as a
     * String, so arithmetic needs a type check first.
     */
    @SerializedName("basic_pay")
    @Expose
    private Object basicPay;
    @SerializedName("basic_pay_period")
    @Expose
    private Object basicPayPeriod;
    @SerializedName("citizenship")
    @Expose
    private Object citizenship;
    /**
     * A company_id of 7 comes back as the Double 7.0, so Integer.valueOf(7).equals(getCompanyId())
     * is false; convert through Number first.
     */
    @SerializedName("company_id")
    @Expose
    private Object companyId;
    @SerializedName("country_currency_code")
    @Expose
    private Object countryCurrencyCode;
    /**
     * Raw Object: a JSON true gives Boolean.TRUE but a 1 gives the Double 1.0, so a plain cast to
     * Boolean can throw ClassCastException.
     */
    @SerializedName("cpf_required")
    @Expose
    private Object cpfRequired;
    @SerializedName("employee_alias")
    @Expose
    private Object employeeAlias;
    /**
     * Object, so a dialing code sent as the number 12 becomes the Double 12.0 and reads "12.0"
     * through toString.
     */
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
    /**
     * Typed Boolean: a JSON string here is parsed, so only a case-insensitive "true" yields true,
     * and a JSON number makes Gson fail the whole reply.
     */
    @SerializedName("frequency_of_payout")
    @Expose
    private Boolean frequencyOfPayout;
    /**
     * Numeric ids become Doubles, which hold whole numbers exactly only up to 2^53
     * (9007199254740992); a quoted id stays an exact String.
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("job_position")
    @Expose
    private Object jobPosition;
    @SerializedName("job_type")
    @Expose
    private Object jobType;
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
    /**
     * Boolean like frequencyOfPayout, so the same string-parsing and number-failure rules apply.
     */
    @SerializedName("pay_component")
    @Expose
    private Boolean payComponent;
    @SerializedName("place_of_work")
    @Expose
    private Object placeOfWork;
    @SerializedName("probation_end_date")
    @Expose
    private Object probationEndDate;
    /**
     * A probation_length sent as 3 is held as 3.0; integer math needs ((Number) value).intValue().
     */
    @SerializedName("probation_length")
    @Expose
    private Object probationLength;
    @SerializedName("probation_notice_period")
    @Expose
    private Object probationNoticePeriod;
    @SerializedName("probation_start_date")
    @Expose
    private Object probationStartDate;
    /**
     * Same ProfileImageUrl_ type as the Result of EmployeeDetail_NoComplete, so image handling
     * code can take either body's value.
     */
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
    /**
     * A numeric status of 1 arrives as the Double 1.0, so code that switches on an int must
     * convert with intValue first.
     */
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("user_profile")
    @Expose
    private UserProfile userProfile;
    /**
     * Typed like userProfile and profileImageUrl; Gson builds it from the working_hours_info
     * object or leaves null.
     */
    @SerializedName("working_hours_info")
    @Expose
    private WorkingHoursInfo workingHoursInfo;

    /**
     * Hands back the held BankInfo itself, not a copy, so changes made through it alter this
     * Result.
     */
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

    /**
     * Null for an absent key; unboxing into boolean then throws NullPointerException, so test with
     * Boolean.TRUE.equals instead.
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

    /**
     * A numeric salary_due is a Double here, so casting the return value to Integer or Long throws
     * ClassCastException.
     */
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

    /**
     * Returns the raw value, so callers see exactly the Double, String or other type Gson
     * produced.
     */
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
     * Takes any BankInfo or null; a null is left out of Gson output unless serializeNulls is
     * enabled.
     */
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

    /**
     * Stores whatever object is given; on serialization Gson writes it by its runtime type, so a
     * String and a Double render differently.
     */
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

    /**
     * Passing null here makes getPayComponent return null, with the same unboxing risk as a
     * missing key on read.
     */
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

    /**
     * Assigns by reference like every other setter in this class; no setter validates or copies
     * its argument.
     */
    public void setWorkingHoursInfo(WorkingHoursInfo workingHoursInfo) {
        this.workingHoursInfo = workingHoursInfo;
    }
}
