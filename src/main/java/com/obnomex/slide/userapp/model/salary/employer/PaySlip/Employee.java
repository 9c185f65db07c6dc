/*
 * Holds the employee object nested in a payslip Result. Gson maps each snake_case key onto a field
 * covering pay, contact number, company link, employment dates, payout frequency, status and audit
 * data. Apart from basic_pay_period, which is a Boolean, every value is a String or an untyped
 * Object. Numbers and dates therefore reach callers as raw text or plain values, and any
 * conversion happens outside this class.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee {

    /**
     * Kept as text; Gson stores a JSON number such as 1200.50 as "1200.50" with its digits intact.
     */
    @Expose
    @SerializedName(value = "basic_pay")
    private String basicPay;
    /**
     * The only Boolean here: Gson accepts true or false, reads a JSON string through
     * Boolean.parseBoolean so any text other than a case-insensitive "true" gives false, and fails
     * the parse on a number.
     */
    @Expose
    @SerializedName(value = "basic_pay_period")
    private Boolean basicPayPeriod;
    @Expose
    @SerializedName(value = "citizenship")
    private String citizenship;
    @Expose
    @SerializedName(value = "company_id")
    private String companyId;
    @Expose
    @SerializedName(value = "country_currency_code")
    private String countryCurrencyCode;
    @Expose
    @SerializedName(value = "created_at")
    private String createdAt;
    @Expose
    @SerializedName(value = "created_by")
    private String createdBy;
    /**
     * Untyped like the deletion fields below; Gson leaves it null when the key is missing or null.
     */
    @Expose
    @SerializedName(value = "created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName(value = "deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName(value = "deleted_by")
    private Object deletedBy;
    @Expose
    @SerializedName(value = "employee_alias")
    private String employeeAlias;
    /**
     * Held apart from the mobile number below; nothing here joins the two.
     */
    @Expose
    @SerializedName(value = "employee_dialing_code")
    private String employeeDialingCode;
    @Expose
    @SerializedName(value = "employee_mobile_number")
    private String employeeMobileNumber;
    @Expose
    @SerializedName(value = "employee_user_profile_id")
    private String employeeUserProfileId;
    /**
     * Unlike start_date, typed Object, so a null end date and a date string both fit; under Gson's
     * default handling a string arrives as a String and an object as a Map.
     */
    @Expose
    @SerializedName(value = "end_date")
    private Object endDate;
    /**
     * Raw text; no set of allowed frequencies is enforced here.
     */
    @Expose
    @SerializedName(value = "frequency_of_payout")
    private String frequencyOfPayout;
    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "job_type")
    private String jobType;
    /**
     * Stored as text rather than a Boolean, so a JSON true or 1 arrives as "true" or "1".
     */
    @Expose
    @SerializedName(value = "read")
    private String read;
    /**
     * Text as received, like basic_pay; parse it before any comparison or arithmetic.
     */
    @Expose
    @SerializedName(value = "salary_due")
    private String salaryDue;
    @Expose
    @SerializedName(value = "start_date")
    private String startDate;
    @Expose
    @SerializedName(value = "status")
    private String status;
    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;
    /**
     * Object here while created_by is a String, so the two audit fields need different handling.
     */
    @Expose
    @SerializedName(value = "updated_by")
    private Object updatedBy;

    public String getBasicPay() {
        return basicPay;
    }

    /**
     * Returns the boxed value, which is null when the key was absent; unboxing it straight into a
     * boolean would throw NullPointerException.
     */
    public Boolean getBasicPayPeriod() {
        return basicPayPeriod;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getEmployeeAlias() {
        return employeeAlias;
    }

    public String getEmployeeDialingCode() {
        return employeeDialingCode;
    }

    public String getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }

    public String getEmployeeUserProfileId() {
        return employeeUserProfileId;
    }

    public Object getEndDate() {
        return endDate;
    }

    public String getFrequencyOfPayout() {
        return frequencyOfPayout;
    }

    public String getId() {
        return id;
    }

    public String getJobType() {
        return jobType;
    }

    public String getRead() {
        return read;
    }

    public String getSalaryDue() {
        return salaryDue;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setBasicPay(String basicPay) {
        this.basicPay = basicPay;
    }

    public void setBasicPayPeriod(Boolean basicPayPeriod) {
        this.basicPayPeriod = basicPayPeriod;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setEmployeeAlias(String employeeAlias) {
        this.employeeAlias = employeeAlias;
    }

    public void setEmployeeDialingCode(String employeeDialingCode) {
        this.employeeDialingCode = employeeDialingCode;
    }

    public void setEmployeeMobileNumber(String employeeMobileNumber) {
        this.employeeMobileNumber = employeeMobileNumber;
    }

    public void setEmployeeUserProfileId(String employeeUserProfileId) {
        this.employeeUserProfileId = employeeUserProfileId;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public void setFrequencyOfPayout(String frequencyOfPayout) {
        this.frequencyOfPayout = frequencyOfPayout;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setSalaryDue(String salaryDue) {
        this.salaryDue = salaryDue;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
