/*
 * Holds the result body of a Payslip_NoPayComponent response: pay amounts, period dates, status
 * and notes, plus a nested Company, an Employee and a list of CollectionInfo entries. Gson fills
 * every field from the JSON key named in its annotation. The class offers only getters, so a
 * parsed object is read-only. Payslip_NoPayComponent wraps it together with the message and status
 * code.
 */
package com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Result object in the Payslip_NoPayComponent response:
 * keys basic_pay, collection_info, company, country_currency_code, credit_pay, employee,
 * employee_id, end_date ....
 */
public class Result {
    /**
     * The pay amounts basic_pay, credit_pay and net_pay are Strings, so any arithmetic on them
     * needs parsing first. Nothing here checks that they agree with one another.
     */
    @SerializedName("basic_pay")
    @Expose
    private String basicPay;
    /**
     * Holds one CollectionInfo per entry of the JSON array; the list is null, not empty, when the
     * key is absent.
     */
    @SerializedName("collection_info")
    @Expose
    private List<CollectionInfo> collectionInfo;
    @SerializedName("company")
    @Expose
    private Company company;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("credit_pay")
    @Expose
    private String creditPay;
    @SerializedName("employee")
    @Expose
    private Employee employee;
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    /**
     * Dates and timestamps stay as raw text; no format is imposed or parsed here.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("expired_at")
    @Expose
    private String expiredAt;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("memo")
    @Expose
    private String memo;
    @SerializedName("net_pay")
    @Expose
    private String netPay;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * payslipID is separate from id; each comes straight from the JSON under its own key.
     */
    @SerializedName("payslipID")
    @Expose
    private String payslipID;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getBasicPay() {
        return basicPay;
    }

    public List<CollectionInfo> getCollectionInfo() {
        return collectionInfo;
    }

    public Company getCompany() {
        return company;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreditPay() {
        return creditPay;
    }

    public Employee getEmployee() {
        return employee;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getNetPay() {
        return netPay;
    }

    public String getNote() {
        return note;
    }

    public String getPayslipID() {
        return payslipID;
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
}
