/*
 * Describes one employee payslip as Gson reads it, covering pay amounts, contact details, status
 * and timestamps. It also nests a ProfileImageUrl object taken from the agent model package. All
 * values are stored exactly as received, with no parsing or checks, and any absent key leaves its
 * field null.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayrollView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.agent.ProfileImageUrl;

public class Payslip {

    /**
     * basicPay, creditPay and netPay are text, and countryCurrencyCode sits beside them for
     * display. Nothing here checks that netPay relates to basicPay or creditPay.
     */
    @SerializedName("basic_pay")
    @Expose
    private String basicPay;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("credit_pay")
    @Expose
    private String creditPay;
    @SerializedName("employee_alias")
    @Expose
    private String employeeAlias;
    /**
     * The dialing code and mobile number are kept as separate strings. Joining them is up to the
     * caller, for example a code "65" and a number "91234567" would give "6591234567".
     */
    @SerializedName("employee_dialing_code")
    @Expose
    private String employeeDialingCode;
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    @SerializedName("employee_mobile_number")
    @Expose
    private String employeeMobileNumber;
    @SerializedName("expired_at")
    @Expose
    private String expiredAt;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("net_pay")
    @Expose
    private String netPay;
    /**
     * paidAt is Object while expiredAt is String. A JSON null for an unpaid slip therefore reads
     * as null, and any other value keeps Gson's generic type.
     */
    @SerializedName("paid_at")
    @Expose
    private Object paidAt;
    /**
     * profileImageUrl is a nested object, and it is null when the key is absent or holds a JSON
     * null.
     */
    @SerializedName("profile_image_url")
    @Expose
    private ProfileImageUrl profileImageUrl;
    @SerializedName("status")
    @Expose
    private String status;

    public String getBasicPay() {
        return basicPay;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreditPay() {
        return creditPay;
    }

    public String getEmployeeAlias() {
        return employeeAlias;
    }

    public String getEmployeeDialingCode() {
        return employeeDialingCode;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getId() {
        return id;
    }

    public String getNetPay() {
        return netPay;
    }

    public Object getPaidAt() {
        return paidAt;
    }

    public ProfileImageUrl getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setBasicPay(String basicPay) {
        this.basicPay = basicPay;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreditPay(String creditPay) {
        this.creditPay = creditPay;
    }

    public void setEmployeeAlias(String employeeAlias) {
        this.employeeAlias = employeeAlias;
    }

    public void setEmployeeDialingCode(String employeeDialingCode) {
        this.employeeDialingCode = employeeDialingCode;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeMobileNumber(String employeeMobileNumber) {
        this.employeeMobileNumber = employeeMobileNumber;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNetPay(String netPay) {
        this.netPay = netPay;
    }

    public void setPaidAt(Object paidAt) {
        this.paidAt = paidAt;
    }

    public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
