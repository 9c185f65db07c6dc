/*
 * Carries the figures of one pay slip as Gson reads them: pay totals, period dates, worked time, a
 * PayComponent shared with the EmployeeDetail model and a list of CollectionInfo entries. Each
 * field is independent, and nothing here derives net pay or any other total from the rest. The
 * field types vary, and each type decides what a missing or fractional JSON value does.
 */
package com.obnomex.slide.userapp.model.salary.employer.BasePaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.PayComponent;

import java.util.List;

public class Result {

    /**
     * Text form of the basic pay, stored apart from basicPay below. The two are not linked, so
     * updating one leaves the other unchanged.
     */
    @SerializedName("actual_basic")
    @Expose
    private String actualBasic;
    /**
     * The only primitive among the numbers, so a missing basic_pay reads as 0.0 while the boxed
     * ones read as null.
     */
    @SerializedName("basic_pay")
    @Expose
    private double basicPay;
    @SerializedName("basic_pay_period")
    @Expose
    private String basicPayPeriod;
    @SerializedName("collection_pay")
    @Expose
    private Double collectionPay;
    @SerializedName("company_id")
    @Expose
    private String companyId;
    /**
     * Currency code string stored as sent; nothing in this class uses it to format the amounts.
     */
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * Integer, like earning, gross_pay, other and the worked days and hours. Gson reads these with
     * nextInt, so a JSON value such as 1500.5 fails the whole parse with JsonSyntaxException,
     * while the Double fields accept it.
     */
    @SerializedName("credit_pay")
    @Expose
    private Integer creditPay;
    @SerializedName("deductible")
    @Expose
    private Double deductible;
    @SerializedName("earning")
    @Expose
    private Integer earning;
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    /**
     * Dates are kept as raw strings and nothing here parses them, so their format is whatever the
     * JSON sends.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("gross_pay")
    @Expose
    private Integer grossPay;
    /**
     * Boxed Double, like collectionPay and deductible; unboxing a missing one throws
     * NullPointerException.
     */
    @SerializedName("net_pay")
    @Expose
    private Double netPay;
    @SerializedName("other")
    @Expose
    private Integer other;
    /**
     * Type taken from the EmployeeDetail package, so changes there alter how this field parses.
     */
    @SerializedName("pay_component")
    @Expose
    private PayComponent payComponent;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("total_worked_days")
    @Expose
    private Integer totalWorkedDays;
    @SerializedName("total_worked_hours")
    @Expose
    private Integer totalWorkedHours;
    /**
     * The explicit null is the same as the default. An absent collection_info yields null, not an
     * empty list, so callers must check before iterating.
     */
    @SerializedName("collection_info")
    @Expose
    private List<CollectionInfo> collectionInfo = null;

    public String getActualBasic() {
        return actualBasic;
    }

    public double getBasicPay() {
        return basicPay;
    }

    public String getBasicPayPeriod() {
        return basicPayPeriod;
    }

    public List<CollectionInfo> getCollectionInfo() {
        return collectionInfo;
    }

    public Double getCollectionPay() {
        return collectionPay;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public Integer getCreditPay() {
        return creditPay;
    }

    public Double getDeductible() {
        return deductible;
    }

    public Integer getEarning() {
        return earning;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getGrossPay() {
        return grossPay;
    }

    public Double getNetPay() {
        return netPay;
    }

    public Integer getOther() {
        return other;
    }

    public PayComponent getPayComponent() {
        return payComponent;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getTotalWorkedDays() {
        return totalWorkedDays;
    }

    public Integer getTotalWorkedHours() {
        return totalWorkedHours;
    }

    public void setActualBasic(String actualBasic) {
        this.actualBasic = actualBasic;
    }

    public void setBasicPay(double basicPay) {
        this.basicPay = basicPay;
    }

    public void setBasicPayPeriod(String basicPayPeriod) {
        this.basicPayPeriod = basicPayPeriod;
    }

    public void setCollectionInfo(List<CollectionInfo> collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setCollectionPay(Double collectionPay) {
        this.collectionPay = collectionPay;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreditPay(Integer creditPay) {
        this.creditPay = creditPay;
    }

    public void setDeductible(Double deductible) {
        this.deductible = deductible;
    }

    public void setEarning(Integer earning) {
        this.earning = earning;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGrossPay(Integer grossPay) {
        this.grossPay = grossPay;
    }

    public void setNetPay(Double netPay) {
        this.netPay = netPay;
    }

    public void setOther(Integer other) {
        this.other = other;
    }

    public void setPayComponent(PayComponent payComponent) {
        this.payComponent = payComponent;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalWorkedDays(Integer totalWorkedDays) {
        this.totalWorkedDays = totalWorkedDays;
    }

    public void setTotalWorkedHours(Integer totalWorkedHours) {
        this.totalWorkedHours = totalWorkedHours;
    }

}
